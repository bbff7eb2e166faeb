/*
 * Provides a SignupSecondPartPresenter by fetching a SignupSecondPartPresenterImp from
 * pImpProvider and passing it to PresenterModule.provideSignupSecondPartPresenter whenever get()
 * runs.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.SignupSecondPartPresenter;
import melrolio.suamusicaapp.presenter.SignupSecondPartPresenterImp;

public final class PresenterModule_ProvideSignupSecondPartPresenterFactory
    implements Factory<SignupSecondPartPresenter> {
  private final PresenterModule module;

  private final Provider<SignupSecondPartPresenterImp> pImpProvider;

  /**
   * These checks only apply with assertions enabled; otherwise a null argument is accepted here
   * and surfaces later as a failure inside get().
   */
  public PresenterModule_ProvideSignupSecondPartPresenterFactory(
      PresenterModule module, Provider<SignupSecondPartPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * The provider and module are called again on each request, and a null module result throws
   * NullPointerException with the message below.
   */
  @Override
  public SignupSecondPartPresenter get() {
    return Preconditions.checkNotNull(
        module.provideSignupSecondPartPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignupSecondPartPresenter> create(
      PresenterModule module, Provider<SignupSecondPartPresenterImp> pImpProvider) {
    return new PresenterModule_ProvideSignupSecondPartPresenterFactory(module, pImpProvider);
  }
}
