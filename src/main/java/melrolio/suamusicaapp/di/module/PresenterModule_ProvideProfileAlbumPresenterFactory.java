/*
 * Builds a ProfileAlbumPresenter for injection by fetching a ProfileAlbumPresenterImp from
 * pImpProvider and handing it to PresenterModule.provideProfileAlbumPresenter whenever get() runs.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.ProfileAlbumPresenter;
import melrolio.suamusicaapp.presenter.ProfileAlbumPresenterImp;

public final class PresenterModule_ProvideProfileAlbumPresenterFactory
    implements Factory<ProfileAlbumPresenter> {
  private final PresenterModule module;

  private final Provider<ProfileAlbumPresenterImp> pImpProvider;

  /**
   * Asserts only fire with assertions enabled; otherwise nulls pass through here and fail later
   * when get() dereferences them.
   */
  public PresenterModule_ProvideProfileAlbumPresenterFactory(
      PresenterModule module, Provider<ProfileAlbumPresenterImp> pImpProvider) {
    assert module != null;
    this.module = module;
    assert pImpProvider != null;
    this.pImpProvider = pImpProvider;
  }

  /**
   * Each call goes back to the provider and the module, and a null from the module throws
   * NullPointerException with the message below.
   */
  @Override
  public ProfileAlbumPresenter get() {
    return Preconditions.checkNotNull(
        module.provideProfileAlbumPresenter(pImpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileAlbumPresenter> create(
      PresenterModule module, Provider<ProfileAlbumPresenterImp> pImpProvider) {
    return new PresenterModule_ProvideProfileAlbumPresenterFactory(module, pImpProvider);
  }
}
