/*
 * Builds PlaylistsTabPresenterImp instances for Dagger: each get call constructs a new presenter
 * from the remote repository provider, then runs the members injector on it before returning it.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.RemoteRepository;

public final class PlaylistsTabPresenterImp_Factory implements Factory<PlaylistsTabPresenterImp> {

  private final MembersInjector<PlaylistsTabPresenterImp> playlistsTabPresenterImpMembersInjector;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  public PlaylistsTabPresenterImp_Factory(
      MembersInjector<PlaylistsTabPresenterImp> playlistsTabPresenterImpMembersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    // The asserts run only with assertions enabled; otherwise a null is stored and only surfaces
    // when get uses it.
    assert playlistsTabPresenterImpMembersInjector != null;
    this.playlistsTabPresenterImpMembersInjector = playlistsTabPresenterImpMembersInjector;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public PlaylistsTabPresenterImp get() {
    // A new presenter is created on every call, even when the provider hands back the same
    // repository.
    return MembersInjectors.injectMembers(
        playlistsTabPresenterImpMembersInjector,
        new PlaylistsTabPresenterImp(
            remoteRepositoryProvider.get()));
  }

  /**
   * Static entry point that forwards to the constructor and exposes the result only as a Factory.
   */
  public static Factory<PlaylistsTabPresenterImp> create(
      MembersInjector<PlaylistsTabPresenterImp> playlistsTabPresenterImpMembersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    return new PlaylistsTabPresenterImp_Factory(
        playlistsTabPresenterImpMembersInjector, remoteRepositoryProvider);
  }
}
