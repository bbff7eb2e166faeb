/*
 * Dagger Factory for the plain Interceptor binding; each get() calls
 * NetModule.provideLoggingInterceptor again, so every request gets a new logging interceptor.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetModule_ProvideLoggingInterceptorFactory implements Factory<Interceptor> {
  private final NetModule module;

  public NetModule_ProvideLoggingInterceptorFactory(NetModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // provideLoggingInterceptor cannot return null, so this check only guards the non-null
    // contract.
    return Preconditions.checkNotNull(
        module.provideLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create(NetModule module) {
    return new NetModule_ProvideLoggingInterceptorFactory(module);
  }
}
