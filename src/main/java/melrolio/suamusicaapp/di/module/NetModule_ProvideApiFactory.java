/*
 * Dagger Factory that binds MelroLioApi to NetModule.provideApi. The constructor asserts only run
 * when the JVM has assertions enabled; otherwise a null module or provider fails later, on the
 * first get().
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import melrolio.suamusicaapp.remote.MelroLioApi;

/**
 * Builds MelroLioApi from an OkHttpClient fetched at each get() call. Nothing is cached here.
 */
public final class NetModule_ProvideApiFactory implements Factory<MelroLioApi> {
  private final NetModule module;

  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvideApiFactory(NetModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public MelroLioApi get() {
    // A null service from provideApi becomes a NullPointerException with this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideApi(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MelroLioApi> create(
      NetModule module, Provider<OkHttpClient> clientProvider) {
    return new NetModule_ProvideApiFactory(module, clientProvider);
  }
}
