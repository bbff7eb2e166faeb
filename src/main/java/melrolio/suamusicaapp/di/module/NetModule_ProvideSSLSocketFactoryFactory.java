/*
 * Dagger Factory for the TLS socket factory. Each get() fetches a trust manager from its provider
 * and hands it to NetModule.provideSSLSocketFactory, so every call builds a new socket factory
 * around a newly obtained trust manager.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class NetModule_ProvideSSLSocketFactoryFactory implements Factory<SSLSocketFactory> {
  private final NetModule module;

  private final Provider<X509TrustManager> trustManagerProvider;

  public NetModule_ProvideSSLSocketFactoryFactory(
      NetModule module, Provider<X509TrustManager> trustManagerProvider) {
    assert module != null;
    this.module = module;
    assert trustManagerProvider != null;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public SSLSocketFactory get() {
    // provideSSLSocketFactory returns null after catching KeyManagementException or
    // NoSuchAlgorithmException, so those failures surface here as a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideSSLSocketFactory(trustManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SSLSocketFactory> create(
      NetModule module, Provider<X509TrustManager> trustManagerProvider) {
    return new NetModule_ProvideSSLSocketFactoryFactory(module, trustManagerProvider);
  }
}
