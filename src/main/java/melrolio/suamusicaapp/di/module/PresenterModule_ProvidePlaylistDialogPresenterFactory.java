/*
 * Produces a PlaylistDialogPresenter on demand by fetching a PlaylistDialogPresenterImp from
 * pImpProvider and handing it to PresenterModule.providePlaylistDialogPresenter; the module and
 * provider are fixed at construction.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.PlaylistDialogPresenter;
import melrolio.suamusicaapp.presenter.PlaylistDialogPresenterImp;

public final class PresenterModule_ProvidePlaylistDialogPresenterFactory
    implements Factory<PlaylistDialogPresenter> {
  private final PresenterModule module;

  private final Provider<PlaylistDialogPresenterImp> pImpProvider;

  /**
   * The asserts check nothing unless assertions are enabled, in which case a null module or
   * provider would only surface when get() dereferences it.
   */
  public PresenterModule_ProvidePlaylistDialogPresenterFactory(
      PresenterModule module, Provider<PlaylistDialogPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * Each call repeats both lookups, and a null from the module throws NullPointerException with
   * this message.
   */
  @Override
  public PlaylistDialogPresenter get() {
    return Preconditions.checkNotNull(
        module.providePlaylistDialogPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaylistDialogPresenter> create(
      PresenterModule module, Provider<PlaylistDialogPresenterImp> pImpProvider) {
    return new PresenterModule_ProvidePlaylistDialogPresenterFactory(module, pImpProvider);
  }
}
