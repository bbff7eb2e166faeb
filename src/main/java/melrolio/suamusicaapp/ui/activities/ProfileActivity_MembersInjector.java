/*
 * Fills ProfileActivity's injected fields from nine dependency Providers. create wraps the
 * constructor, which stores one Provider per field. ProfileActivity's onCreate runs injectMembers
 * through the application component, which calls get() on each Provider and assigns the result to
 * the matching activity field. The firebaseRemoteConfig Provider feeds two fields, remoteConfig
 * and firebaseRemoteConfig.
 */
package melrolio.suamusicaapp.ui.activities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.AdManager;
import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.remote.NoConnectivityException;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  /**
   * Each Provider is kept and asked for a value on every injectMembers call, not once at
   * construction.
   */
  private final Provider<CompositeTracker> compositeTrackerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AdManager> adManagerProvider;

  private final Provider<FollowingRepository> followingRepositoryProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<PersistenceRepository> persistenceRepositoryProvider;

  private final Provider<MusicDownloader> musicDownloaderProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private final Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider;

  public ProfileActivity_MembersInjector(
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider) {  
    // These checks run only when Java assertions are on. Without them a null Provider is stored
    // and fails at its first get() in injectMembers.
    assert compositeTrackerProvider != null;
    this.compositeTrackerProvider = compositeTrackerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert adManagerProvider != null;
    this.adManagerProvider = adManagerProvider;
    assert followingRepositoryProvider != null;
    this.followingRepositoryProvider = followingRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    assert persistenceRepositoryProvider != null;
    this.persistenceRepositoryProvider = persistenceRepositoryProvider;
    assert musicDownloaderProvider != null;
    this.musicDownloaderProvider = musicDownloaderProvider;
    assert firebaseRemoteConfigProvider != null;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
    assert noConnectivitySubjectProvider != null;
    this.noConnectivitySubjectProvider = noConnectivitySubjectProvider;
  }

  /**
   * Takes the same arguments, in the same order, as the constructor and only forwards them.
   */
  public static MembersInjector<ProfileActivity> create(
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider) {  
    return new ProfileActivity_MembersInjector(
        compositeTrackerProvider,
        settingsProvider,
        adManagerProvider,
        followingRepositoryProvider,
        remoteRepositoryProvider,
        persistenceRepositoryProvider,
        musicDownloaderProvider,
        firebaseRemoteConfigProvider,
        noConnectivitySubjectProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // Fails with a clear message before any Provider is touched, instead of at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // tracker, followingRepository and remoteRepository are the fields ProfileActivity uses for
    // tracking, follow state and loading.
    instance.tracker = compositeTrackerProvider.get();
    instance.settings = settingsProvider.get();
    instance.adManager = adManagerProvider.get();
    instance.followingRepository = followingRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.persistenceRepository = persistenceRepositoryProvider.get();
    instance.musicDownloader = musicDownloaderProvider.get();
    // remoteConfig and firebaseRemoteConfig come from the same provider through two separate get()
    // calls.
    instance.remoteConfig = firebaseRemoteConfigProvider.get();
    instance.noConnectivitySubject = noConnectivitySubjectProvider.get();
    // Assigned last. This is the field ProfileActivity declares itself and reads in
    // trackPushClick.
    instance.firebaseRemoteConfig = firebaseRemoteConfigProvider.get();
  }
}
