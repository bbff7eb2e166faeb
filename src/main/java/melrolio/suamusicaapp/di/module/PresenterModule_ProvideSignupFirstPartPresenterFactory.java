/*
 * Gives Dagger a SignupFirstPartPresenter by taking a SignupFirstPartPresenterImp from
 * pImpProvider and running it through PresenterModule.provideSignupFirstPartPresenter each time
 * get() is called.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.SignupFirstPartPresenter;
import melrolio.suamusicaapp.presenter.SignupFirstPartPresenterImp;

public final class PresenterModule_ProvideSignupFirstPartPresenterFactory
    implements Factory<SignupFirstPartPresenter> {
  private final PresenterModule module;

  private final Provider<SignupFirstPartPresenterImp> pImpProvider;

  /**
   * The asserts only check when assertions are enabled; without them a null module or provider is
   * stored and fails in get().
   */
  public PresenterModule_ProvideSignupFirstPartPresenterFactory(
      PresenterModule module, Provider<SignupFirstPartPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * Both lookups repeat on every call; whether the same object returns depends on pImpProvider,
   * and a null result throws NullPointerException.
   */
  @Override
  public SignupFirstPartPresenter get() {
    return Preconditions.checkNotNull(
        module.provideSignupFirstPartPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignupFirstPartPresenter> create(
      PresenterModule module, Provider<SignupFirstPartPresenterImp> pImpProvider) {
    return new PresenterModule_ProvideSignupFirstPartPresenterFactory(module, pImpProvider);
  }
}
