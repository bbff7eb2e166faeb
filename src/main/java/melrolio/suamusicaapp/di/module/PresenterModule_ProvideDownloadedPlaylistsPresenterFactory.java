/*
 * Dagger Factory for DownloadedPlaylistsPresenter. Each get() takes a
 * DownloadedPlaylistsPresenterImp from its provider and passes it through
 * PresenterModule.provideDownloadedPlaylistsPresenter. The result is the same object typed as the
 * interface, and no instance is kept here.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.DownloadedPlaylistsPresenter;
import melrolio.suamusicaapp.presenter.DownloadedPlaylistsPresenterImp;

public final class PresenterModule_ProvideDownloadedPlaylistsPresenterFactory
    implements Factory<DownloadedPlaylistsPresenter> {
  private final PresenterModule module;

  private final Provider<DownloadedPlaylistsPresenterImp> impProvider;

  public PresenterModule_ProvideDownloadedPlaylistsPresenterFactory(
      PresenterModule module, Provider<DownloadedPlaylistsPresenterImp> impProvider) {
    assert module != null;
    this.module = module;
    assert impProvider != null;
    this.impProvider = impProvider;
  }

  @Override
  public DownloadedPlaylistsPresenter get() {
    // The module method returns its argument, so this check fails only if the Imp provider itself
    // yields null.
    return Preconditions.checkNotNull(
        module.provideDownloadedPlaylistsPresenter(impProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadedPlaylistsPresenter> create(
      PresenterModule module, Provider<DownloadedPlaylistsPresenterImp> impProvider) {
    return new PresenterModule_ProvideDownloadedPlaylistsPresenterFactory(module, impProvider);
  }
}
