/*
 * Dependency injector that fills the nine @Inject fields of BasePlayerActivity from providers
 * given at construction. create wraps the constructor. The activity calls injectMembers, through
 * the application component, in onCreate, and injectMembers calls get() on each provider once per
 * call. The fields are package-private, so this class must share the activity's package.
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

public final class BasePlayerActivity_MembersInjector implements MembersInjector<BasePlayerActivity> {
  private final Provider<CompositeTracker> trackerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AdManager> adManagerProvider;

  private final Provider<FollowingRepository> followingRepositoryProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<PersistenceRepository> persistenceRepositoryProvider;

  private final Provider<MusicDownloader> musicDownloaderProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private final Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider;

  public BasePlayerActivity_MembersInjector(Provider<CompositeTracker> trackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider) {  
    // These asserts are checked only when JVM assertions are enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException at get().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;  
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
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;  
    assert noConnectivitySubjectProvider != null;
    this.noConnectivitySubjectProvider = noConnectivitySubjectProvider;
  }

  @Override
  public void injectMembers(BasePlayerActivity instance) {
    // A null instance fails before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each get() returns a new object or a shared one depends on how that provider is
    // scoped in the component.
    instance.tracker = trackerProvider.get();
    instance.settings = settingsProvider.get();
    instance.adManager = adManagerProvider.get();
    instance.followingRepository = followingRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.persistenceRepository = persistenceRepositoryProvider.get();
    instance.musicDownloader = musicDownloaderProvider.get();
    instance.remoteConfig = remoteConfigProvider.get();
    instance.noConnectivitySubject = noConnectivitySubjectProvider.get();
  }

  /**
   * Static factory with the same nine providers in the same order as the constructor.
   */
  public static MembersInjector<BasePlayerActivity> create(Provider<CompositeTracker> trackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider) {  
      return new BasePlayerActivity_MembersInjector(trackerProvider, settingsProvider, adManagerProvider, followingRepositoryProvider, remoteRepositoryProvider, persistenceRepositoryProvider, musicDownloaderProvider, remoteConfigProvider, noConnectivitySubjectProvider);
  }
}
