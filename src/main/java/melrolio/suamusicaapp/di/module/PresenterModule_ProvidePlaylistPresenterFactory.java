/*
 * Supplies Dagger with a PlaylistPresenter by pulling a PlaylistPresenterImp from pImpProvider and
 * routing it through PresenterModule.providePlaylistPresenter on every get() call.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.PlaylistPresenter;
import melrolio.suamusicaapp.presenter.PlaylistPresenterImp;

public final class PresenterModule_ProvidePlaylistPresenterFactory
    implements Factory<PlaylistPresenter> {
  private final PresenterModule module;

  private final Provider<PlaylistPresenterImp> pImpProvider;

  /**
   * The asserts run only with assertions enabled; without them a null module or provider fails
   * later in get().
   */
  public PresenterModule_ProvidePlaylistPresenterFactory(
      PresenterModule module, Provider<PlaylistPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * Both calls are repeated on each request, and a null module result throws NullPointerException
   * with the message below.
   */
  @Override
  public PlaylistPresenter get() {
    return Preconditions.checkNotNull(
        module.providePlaylistPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaylistPresenter> create(
      PresenterModule module, Provider<PlaylistPresenterImp> pImpProvider) {
    return new PresenterModule_ProvidePlaylistPresenterFactory(module, pImpProvider);
  }
}
