/*
 * Supplies a PlayerControlPresenter to Dagger by taking a PlayerControlPresenterImp from
 * pImpProvider and passing it through PresenterModule.providePlayerControlPresenter, fresh on
 * every get() call.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.PlayerControlPresenter;
import melrolio.suamusicaapp.presenter.PlayerControlPresenterImp;

public final class PresenterModule_ProvidePlayerControlPresenterFactory
    implements Factory<PlayerControlPresenter> {
  private final PresenterModule module;

  private final Provider<PlayerControlPresenterImp> pImpProvider;

  /**
   * The asserts only check when the JVM has assertions enabled; otherwise a null argument is
   * stored and fails at the first get().
   */
  public PresenterModule_ProvidePlayerControlPresenterFactory(
      PresenterModule module, Provider<PlayerControlPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * Nothing is cached here, so each call asks the provider again, and a null from the module
   * throws NullPointerException with the message below.
   */
  @Override
  public PlayerControlPresenter get() {
    return Preconditions.checkNotNull(
        module.providePlayerControlPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerControlPresenter> create(
      PresenterModule module, Provider<PlayerControlPresenterImp> pImpProvider) {
    return new PresenterModule_ProvidePlayerControlPresenterFactory(module, pImpProvider);
  }
}
