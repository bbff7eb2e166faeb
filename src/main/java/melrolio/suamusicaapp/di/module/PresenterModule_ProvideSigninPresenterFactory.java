/*
 * Supplies a SigninPresenter by passing the SigninPresenterImp from pImpProvider through
 * PresenterModule.provideSigninPresenter on every get() call.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.SigninPresenter;
import melrolio.suamusicaapp.presenter.SigninPresenterImp;

public final class PresenterModule_ProvideSigninPresenterFactory
    implements Factory<SigninPresenter> {
  private final PresenterModule module;

  private final Provider<SigninPresenterImp> pImpProvider;

  /**
   * The asserts do nothing unless assertions are enabled, so a null argument may only fail at the
   * first get().
   */
  public PresenterModule_ProvideSigninPresenterFactory(
      PresenterModule module, Provider<SigninPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * There is no caching here, and a null returned by the module throws NullPointerException
   * carrying this message.
   */
  @Override
  public SigninPresenter get() {
    return Preconditions.checkNotNull(
        module.provideSigninPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SigninPresenter> create(
      PresenterModule module, Provider<SigninPresenterImp> pImpProvider) {
    return new PresenterModule_ProvideSigninPresenterFactory(module, pImpProvider);
  }
}
