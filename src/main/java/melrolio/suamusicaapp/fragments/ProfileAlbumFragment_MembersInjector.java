/*
 * Assigns a ProfileAlbumFragment's presenter field from a provider captured at construction, and
 * asks the provider again on every injectMembers call.
 */
package melrolio.suamusicaapp.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.ProfileAlbumPresenter;

public final class ProfileAlbumFragment_MembersInjector implements MembersInjector<ProfileAlbumFragment> {
  private final Provider<ProfileAlbumPresenter> presenterProvider;

  public ProfileAlbumFragment_MembersInjector(Provider<ProfileAlbumPresenter> presenterProvider) {
    // The assert runs only when assertions are enabled, so a null provider can get past it and
    // fail later at injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProfileAlbumFragment> create(Provider<ProfileAlbumPresenter> presenterProvider) {
      return new ProfileAlbumFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProfileAlbumFragment instance) {
    // A null fragment throws before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
