/*
 * Dagger Factory binding MelroLioApiV2 to NetModule.provideApiV2, shaped the same as the
 * MelroLioApi factory. Its constructor asserts are checked only when assertions are enabled.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import melrolio.suamusicaapp.remote.MelroLioApiV2;

/**
 * Builds MelroLioApiV2 from an OkHttpClient fetched at each get() call. Nothing is cached here.
 */
public final class NetModule_ProvideApiV2Factory implements Factory<MelroLioApiV2> {
  private final NetModule module;

  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvideApiV2Factory(NetModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public MelroLioApiV2 get() {
    // A null from provideApiV2 becomes a NullPointerException with this message; otherwise a new
    // service built on the freshly supplied client is returned.
    return Preconditions.checkNotNull(
        module.provideApiV2(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MelroLioApiV2> create(
      NetModule module, Provider<OkHttpClient> clientProvider) {
    return new NetModule_ProvideApiV2Factory(module, clientProvider);
  }
}
