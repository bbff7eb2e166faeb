/*
 * Hands Dagger a PlayerPresenter by passing the PlayerPresenterImp from pImpProvider into
 * PresenterModule.providePlayerPresenter on each get(), with create as the static way to build it.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.PlayerPresenter;
import melrolio.suamusicaapp.presenter.PlayerPresenterImp;

public final class PresenterModule_ProvidePlayerPresenterFactory
    implements Factory<PlayerPresenter> {
  private final PresenterModule module;

  private final Provider<PlayerPresenterImp> pImpProvider;

  /**
   * Assertions only run with assertions enabled, so nulls may get through and fail later inside
   * get().
   */
  public PresenterModule_ProvidePlayerPresenterFactory(
      PresenterModule module, Provider<PlayerPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * The module is called again every time, and a null result becomes a NullPointerException
   * carrying the message below.
   */
  @Override
  public PlayerPresenter get() {
    return Preconditions.checkNotNull(
        module.providePlayerPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerPresenter> create(
      PresenterModule module, Provider<PlayerPresenterImp> pImpProvider) {
    return new PresenterModule_ProvidePlayerPresenterFactory(module, pImpProvider);
  }
}
