/*
 * Dagger Factory for the X509TrustManager; each get() asks NetModule.provideTrustManager to load
 * the default trust store again.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.net.ssl.X509TrustManager;

public final class NetModule_ProvideTrustManagerFactory implements Factory<X509TrustManager> {
  private final NetModule module;

  public NetModule_ProvideTrustManagerFactory(NetModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public X509TrustManager get() {
    // A missing TrustManagerFactory algorithm or keystore error makes provideTrustManager return
    // null, which fails here with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideTrustManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<X509TrustManager> create(NetModule module) {
    return new NetModule_ProvideTrustManagerFactory(module);
  }
}
