/*
 * Hands out the NoConnectivityException PublishSubject from UtilsModule. get() creates a brand-new
 * subject on each call, so sharing one stream depends on the @Singleton scope on the module
 * method.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.remote.NoConnectivityException;

public final class UtilsModule_ProvideNoConnectivityExceptionStreamFactory
    implements Factory<PublishSubject<NoConnectivityException>> {
  private final UtilsModule module;

  public UtilsModule_ProvideNoConnectivityExceptionStreamFactory(UtilsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PublishSubject<NoConnectivityException> get() {
    // A null subject from the module would throw here with the message below rather than be
    // injected.
    return Preconditions.checkNotNull(
        module.provideNoConnectivityExceptionStream(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PublishSubject<NoConnectivityException>> create(UtilsModule module) {
    return new UtilsModule_ProvideNoConnectivityExceptionStreamFactory(module);
  }
}
