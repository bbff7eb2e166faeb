/*
 * Dagger Factory for the CookieJar; each get() returns a new CookieManager-backed jar from
 * NetModule.retrieveCookies.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.CookieJar;

public final class NetModule_RetrieveCookiesFactory implements Factory<CookieJar> {
  private final NetModule module;

  public NetModule_RetrieveCookiesFactory(NetModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CookieJar get() {
    // retrieveCookies always builds a new object, so this check cannot fail in practice.
    return Preconditions.checkNotNull(
        module.retrieveCookies(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CookieJar> create(NetModule module) {
    return new NetModule_RetrieveCookiesFactory(module);
  }
}
