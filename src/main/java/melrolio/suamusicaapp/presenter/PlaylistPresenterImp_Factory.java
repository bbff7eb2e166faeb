/*
 * Builds PlaylistPresenterImp instances for Dagger by pairing one provider per constructor
 * dependency with a members injector. The constructor or the static create method stores the
 * injector and six providers. Each get call then asks every provider for a value, constructs a new
 * presenter with those values in constructor order, and runs the injector on it before returning
 * it.
 */
package melrolio.suamusicaapp.presenter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.repository.LocalPlaylistRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class PlaylistPresenterImp_Factory implements Factory<PlaylistPresenterImp> {

  /**
   * Applied in get only after the presenter is constructed, so any field or method injection it
   * performs sees a fully built object.
   */
  private final MembersInjector<PlaylistPresenterImp> playlistPresenterImpMembersInjector;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<FollowingRepository> followingRepositoryProvider;

  private final Provider<LocalMusicRepository> localMusicRepositoryProvider;

  private final Provider<CompositeTracker> trackerProvider;

  private final Provider<LocalPlaylistRepository> localPlaylistRepositoryProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public PlaylistPresenterImp_Factory(
      MembersInjector<PlaylistPresenterImp> playlistPresenterImpMembersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<LocalMusicRepository> localMusicRepositoryProvider,
      Provider<CompositeTracker> trackerProvider,
      Provider<LocalPlaylistRepository> localPlaylistRepositoryProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, when get dereferences it.
    assert playlistPresenterImpMembersInjector != null;
    this.playlistPresenterImpMembersInjector = playlistPresenterImpMembersInjector;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    assert followingRepositoryProvider != null;
    this.followingRepositoryProvider = followingRepositoryProvider;
    assert localMusicRepositoryProvider != null;
    this.localMusicRepositoryProvider = localMusicRepositoryProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert localPlaylistRepositoryProvider != null;
    this.localPlaylistRepositoryProvider = localPlaylistRepositoryProvider;
    assert firebaseRemoteConfigProvider != null;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  @Override
  public PlaylistPresenterImp get() {
    // The providers are asked again on every call, so each presenter gets whatever scoping each
    // provider applies, and a new presenter object is made each time. The argument order must
    // match the PlaylistPresenterImp constructor: remote, following, local music, tracker, local
    // playlist, remote config.
    return MembersInjectors.injectMembers(
        playlistPresenterImpMembersInjector,
        new PlaylistPresenterImp(
            remoteRepositoryProvider.get(),
            followingRepositoryProvider.get(),
            localMusicRepositoryProvider.get(),
            trackerProvider.get(),
            localPlaylistRepositoryProvider.get(),
            firebaseRemoteConfigProvider.get()));
  }

  /**
   * Static entry point that only forwards to the constructor and hands back the result typed as
   * the Factory interface.
   */
  public static Factory<PlaylistPresenterImp> create(
      MembersInjector<PlaylistPresenterImp> playlistPresenterImpMembersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<LocalMusicRepository> localMusicRepositoryProvider,
      Provider<CompositeTracker> trackerProvider,
      Provider<LocalPlaylistRepository> localPlaylistRepositoryProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new PlaylistPresenterImp_Factory(playlistPresenterImpMembersInjector,
        remoteRepositoryProvider,
        followingRepositoryProvider,
        localMusicRepositoryProvider,
        trackerProvider,
        localPlaylistRepositoryProvider,
        firebaseRemoteConfigProvider);
  }
}
