/*
 * Dagger Factory for the OkHttpClient. It keeps one provider per parameter of
 * NetModule.provideOkHttpClient and, on each get(), pulls a value from every provider and builds a
 * new client from them. Nothing is cached, so each call yields a separate client with its own
 * pins, timeouts and interceptors. A client's connection pool and dispatcher are not shared with
 * clients from earlier calls.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import melrolio.suamusicaapp.remote.ConnectivityInterceptor;

public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<ConnectivityInterceptor> connectivityInterceptorProvider;

  /**
   * In NetModule the plain Interceptor binding is provideLoggingInterceptor, so this supplies the
   * BODY-level logging interceptor.
   */
  private final Provider<Interceptor> interceptorProvider;

  /**
   * Its get() fails with NullPointerException when provideSSLSocketFactory could not create the
   * TLS factory, and this factory's get() then fails too, before any client is built.
   */
  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  private final Provider<CookieJar> cookieJarProvider;

  public NetModule_ProvideOkHttpClientFactory(
      NetModule module,
      Provider<ConnectivityInterceptor> connectivityInterceptorProvider,
      Provider<Interceptor> interceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider,
      Provider<CookieJar> cookieJarProvider) {
    // Each assert runs only with assertions enabled; without them a null provider surfaces later,
    // as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert connectivityInterceptorProvider != null;
    this.connectivityInterceptorProvider = connectivityInterceptorProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert sslSocketFactoryProvider != null;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    assert trustManagerProvider != null;
    this.trustManagerProvider = trustManagerProvider;
    assert cookieJarProvider != null;
    this.cookieJarProvider = cookieJarProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are read in the parameter order of provideOkHttpClient, so a failure in an earlier
    // provider stops the later ones from being asked. A change to that method's parameter list
    // must be mirrored here and in create().
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            connectivityInterceptorProvider.get(),
            interceptorProvider.get(),
            sslSocketFactoryProvider.get(),
            trustManagerProvider.get(),
            cookieJarProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetModule module,
      Provider<ConnectivityInterceptor> connectivityInterceptorProvider,
      Provider<Interceptor> interceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider,
      Provider<CookieJar> cookieJarProvider) {
    return new NetModule_ProvideOkHttpClientFactory(
        module,
        connectivityInterceptorProvider,
        interceptorProvider,
        sslSocketFactoryProvider,
        trustManagerProvider,
        cookieJarProvider);
  }
}
