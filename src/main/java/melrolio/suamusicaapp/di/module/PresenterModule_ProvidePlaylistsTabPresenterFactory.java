/*
 * Gives Dagger a PlaylistsTabPresenter by taking a PlaylistsTabPresenterImp from pImpProvider and
 * passing it to PresenterModule.providePlaylistsTabPresenter each time get() is called.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.PlaylistsTabPresenter;
import melrolio.suamusicaapp.presenter.PlaylistsTabPresenterImp;

public final class PresenterModule_ProvidePlaylistsTabPresenterFactory
    implements Factory<PlaylistsTabPresenter> {
  private final PresenterModule module;

  private final Provider<PlaylistsTabPresenterImp> pImpProvider;

  /**
   * These asserts are skipped unless assertions are enabled, so a null argument may be stored and
   * fail only inside get().
   */
  public PresenterModule_ProvidePlaylistsTabPresenterFactory(
      PresenterModule module, Provider<PlaylistsTabPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * Nothing is cached: the provider and module are consulted on every call, and a null result
   * throws NullPointerException carrying this message.
   */
  @Override
  public PlaylistsTabPresenter get() {
    return Preconditions.checkNotNull(
        module.providePlaylistsTabPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaylistsTabPresenter> create(
      PresenterModule module, Provider<PlaylistsTabPresenterImp> pImpProvider) {
    return new PresenterModule_ProvidePlaylistsTabPresenterFactory(module, pImpProvider);
  }
}
