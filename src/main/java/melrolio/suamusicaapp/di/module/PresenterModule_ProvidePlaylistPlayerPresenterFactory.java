/*
 * Yields a PlaylistPlayerPresenter each time get() runs, by taking a PlaylistPlayerPresenterImp
 * from pImpProvider and passing it to PresenterModule.providePlaylistPlayerPresenter.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.PlaylistPlayerPresenter;
import melrolio.suamusicaapp.presenter.PlaylistPlayerPresenterImp;

public final class PresenterModule_ProvidePlaylistPlayerPresenterFactory
    implements Factory<PlaylistPlayerPresenter> {
  private final PresenterModule module;

  private final Provider<PlaylistPlayerPresenterImp> pImpProvider;

  /**
   * When assertions are disabled these checks are skipped, so a null argument is accepted here and
   * only fails on the first get().
   */
  public PresenterModule_ProvidePlaylistPlayerPresenterFactory(
      PresenterModule module, Provider<PlaylistPlayerPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * No instance is kept between calls; whether the same object comes back depends on pImpProvider,
   * and a null result throws NullPointerException.
   */
  @Override
  public PlaylistPlayerPresenter get() {
    return Preconditions.checkNotNull(
        module.providePlaylistPlayerPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaylistPlayerPresenter> create(
      PresenterModule module, Provider<PlaylistPlayerPresenterImp> pImpProvider) {
    return new PresenterModule_ProvidePlaylistPlayerPresenterFactory(module, pImpProvider);
  }
}
