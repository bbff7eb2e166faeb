/*
 * Builds ProfileAlbumPresenterImp instances for Dagger: each get call constructs a new presenter
 * from the remote repository provider, then runs the members injector on it before returning it.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.RemoteRepository;

public final class ProfileAlbumPresenterImp_Factory implements Factory<ProfileAlbumPresenterImp> {

  private final MembersInjector<ProfileAlbumPresenterImp> profileAlbumPresenterImpMembersInjector;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  public ProfileAlbumPresenterImp_Factory(
      MembersInjector<ProfileAlbumPresenterImp> profileAlbumPresenterImpMembersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    // The asserts run only with assertions enabled; otherwise a null is stored and only surfaces
    // when get uses it.
    assert profileAlbumPresenterImpMembersInjector != null;
    this.profileAlbumPresenterImpMembersInjector = profileAlbumPresenterImpMembersInjector;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public ProfileAlbumPresenterImp get() {
    // A new presenter is created on every call, even when the provider hands back the same
    // repository.
    return MembersInjectors.injectMembers(
        profileAlbumPresenterImpMembersInjector,
        new ProfileAlbumPresenterImp(
            remoteRepositoryProvider.get()));
  }

  /**
   * Static entry point that forwards to the constructor and exposes the result only as a Factory.
   */
  public static Factory<ProfileAlbumPresenterImp> create(
      MembersInjector<ProfileAlbumPresenterImp> profileAlbumPresenterImpMembersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    return new ProfileAlbumPresenterImp_Factory(
        profileAlbumPresenterImpMembersInjector, remoteRepositoryProvider);
  }
}
