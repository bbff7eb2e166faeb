/*
 * Fills the injectable fields of a MyDownloadsActivity from eleven providers. create and the
 * constructor only store the providers. Each injectMembers call asks every provider for a value
 * and writes twelve fields. Nine of those fields are inherited by the activity, and three are
 * declared by MyDownloadsActivity itself. MyDownloadsActivity triggers this through the
 * application component in onCreate, before it reads any injected field.
 */
package melrolio.suamusicaapp.ui.activities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.remote.NoConnectivityException;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.strategies.FlushDownloadedCovers;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class MyDownloadsActivity_MembersInjector implements MembersInjector<MyDownloadsActivity> {
  /**
   * Each provider has a distinct type, so passing arguments in the wrong order to create or the
   * constructor fails to compile rather than wiring the wrong dependency.
   */
  private final Provider<CompositeTracker> compositeTrackerProvider;
  private final Provider<melrolio.suamusicaapp.entities.Settings> settingsProvider;
  private final Provider<melrolio.suamusicaapp.AdManager> adManagerProvider;
  private final Provider<melrolio.suamusicaapp.repository.FollowingRepository> followingRepositoryProvider;
  private final Provider<melrolio.suamusicaapp.repository.RemoteRepository> remoteRepositoryProvider;
  private final Provider<melrolio.suamusicaapp.persistence.PersistenceRepository> persistenceRepositoryProvider;
  private final Provider<melrolio.suamusicaapp.services.MusicDownloader> musicDownloaderProvider;
  /**
   * This single provider serves two fields, remoteConfig and firebaseRemoteConfig.
   */
  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;
  /**
   * Supplies the PublishSubject<NoConnectivityException> that is written to the activity's
   * noConnectivitySubject.
   */
  private final Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider;
  private final Provider<LocalMusicRepository> localMusicRepositoryProvider;
  private final Provider<FlushDownloadedCovers> flushDownloadedCoversProvider;

  public MyDownloadsActivity_MembersInjector(
      Provider<CompositeTracker> compositeTrackerProvider, 
      Provider<melrolio.suamusicaapp.entities.Settings> settingsProvider, 
      Provider<melrolio.suamusicaapp.AdManager> adManagerProvider, 
      Provider<melrolio.suamusicaapp.repository.FollowingRepository> followingRepositoryProvider, 
      Provider<melrolio.suamusicaapp.repository.RemoteRepository> remoteRepositoryProvider, 
      Provider<melrolio.suamusicaapp.persistence.PersistenceRepository> persistenceRepositoryProvider, 
      Provider<melrolio.suamusicaapp.services.MusicDownloader> musicDownloaderProvider, 
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, 
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider, 
      Provider<LocalMusicRepository> localMusicRepositoryProvider, 
      Provider<FlushDownloadedCovers> flushDownloadedCoversProvider) {  
    // These asserts only run when Java assertions are enabled. Without them, a null provider is
    // stored as is and fails only when injectMembers calls get on it.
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
    assert localMusicRepositoryProvider != null;
    this.localMusicRepositoryProvider = localMusicRepositoryProvider;
    assert flushDownloadedCoversProvider != null;
    this.flushDownloadedCoversProvider = flushDownloadedCoversProvider;
  }

  /**
   * A static factory with the same parameters and order as the constructor, returning the result
   * as the MembersInjector interface.
   */
  public static MembersInjector<MyDownloadsActivity> create(
      Provider<CompositeTracker> compositeTrackerProvider, 
      Provider<melrolio.suamusicaapp.entities.Settings> settingsProvider, 
      Provider<melrolio.suamusicaapp.AdManager> adManagerProvider, 
      Provider<melrolio.suamusicaapp.repository.FollowingRepository> followingRepositoryProvider, 
      Provider<melrolio.suamusicaapp.repository.RemoteRepository> remoteRepositoryProvider, 
      Provider<melrolio.suamusicaapp.persistence.PersistenceRepository> persistenceRepositoryProvider, 
      Provider<melrolio.suamusicaapp.services.MusicDownloader> musicDownloaderProvider, 
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, 
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider, 
      Provider<LocalMusicRepository> localMusicRepositoryProvider, 
      Provider<FlushDownloadedCovers> flushDownloadedCoversProvider) {  
    return new MyDownloadsActivity_MembersInjector(compositeTrackerProvider, settingsProvider, adManagerProvider, followingRepositoryProvider, remoteRepositoryProvider, persistenceRepositoryProvider, musicDownloaderProvider, firebaseRemoteConfigProvider, noConnectivitySubjectProvider, localMusicRepositoryProvider, flushDownloadedCoversProvider);
  }

  @Override
  public void injectMembers(MyDownloadsActivity instance) {
    // A null activity is rejected before any provider is asked, so no provider's get runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called anew on every injection. Whether the activity receives a shared or a fresh
    // object depends on how each provider is scoped.
    instance.tracker = compositeTrackerProvider.get();
    instance.settings = settingsProvider.get();
    instance.adManager = adManagerProvider.get();
    instance.followingRepository = followingRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.persistenceRepository = persistenceRepositoryProvider.get();
    instance.musicDownloader = musicDownloaderProvider.get();
    instance.remoteConfig = firebaseRemoteConfigProvider.get();
    instance.noConnectivitySubject = noConnectivitySubjectProvider.get();
    // The last three fields are the ones MyDownloadsActivity declares with @Inject; the earlier
    // ones belong to its base classes.
    instance.localMusicRepository = localMusicRepositoryProvider.get();
    instance.flushDownloadedCovers = flushDownloadedCoversProvider.get();
    // firebaseRemoteConfig asks the same provider as remoteConfig a second time. The two fields hold
    // one object only if that provider returns a shared instance.
    instance.firebaseRemoteConfig = firebaseRemoteConfigProvider.get();
  }
}
