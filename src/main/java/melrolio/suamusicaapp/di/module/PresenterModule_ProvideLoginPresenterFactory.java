/*
 * Dagger Factory for LoginPresenter. Each get() fetches a LoginPresenterImp and passes it through
 * PresenterModule.provideLoginPresenter, which returns that same object; this class keeps no
 * instance.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.LoginPresenter;
import melrolio.suamusicaapp.presenter.LoginPresenterImp;

public final class PresenterModule_ProvideLoginPresenterFactory
    implements Factory<LoginPresenter> {
  private final PresenterModule module;

  private final Provider<LoginPresenterImp> impProvider;

  public PresenterModule_ProvideLoginPresenterFactory(
      PresenterModule module, Provider<LoginPresenterImp> impProvider) {
    assert module != null;
    this.module = module;
    assert impProvider != null;
    this.impProvider = impProvider;
  }

  @Override
  public LoginPresenter get() {
    // Since the module method returns its argument, only a null from the Imp provider can fail
    // this check.
    return Preconditions.checkNotNull(
        module.provideLoginPresenter(impProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginPresenter> create(
      PresenterModule module, Provider<LoginPresenterImp> impProvider) {
    return new PresenterModule_ProvideLoginPresenterFactory(module, impProvider);
  }
}
