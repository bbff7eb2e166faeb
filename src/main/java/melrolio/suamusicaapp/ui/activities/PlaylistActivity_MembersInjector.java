/*
 * Fills the injectable fields of a PlaylistActivity from fifteen Provider objects. A caller builds
 * the injector with create or the constructor, which keeps every provider. It then calls
 * injectMembers once for each activity instance, and that call asks the providers for values and
 * stores them in the matching fields. The injector keeps no state tied to any one activity, so one
 * instance can fill many activities.
 */
package melrolio.suamusicaapp.ui.activities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.AdManager;
import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.presenter.PlaylistPresenter;
import melrolio.suamusicaapp.remote.NoConnectivityException;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.ShareFacebookImp;
import melrolio.suamusicaapp.utils.ShareMessengerImp;
import melrolio.suamusicaapp.utils.ShareNativeImp;
import melrolio.suamusicaapp.utils.ShareTwitterImp;
import melrolio.suamusicaapp.utils.ShareWhatsappImp;

/**
 * Holds providers rather than values, so each injectMembers call gets whatever its providers
 * return at that moment. Whether two activities share an object is decided by each provider, not
 * here.
 */
public final class PlaylistActivity_MembersInjector implements MembersInjector<PlaylistActivity> {
  /**
   * One provider per injected dependency. Each is stored once by the constructor and read only in
   * injectMembers.
   */
  private final Provider<CompositeTracker> compositeTrackerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AdManager> adManagerProvider;

  private final Provider<FollowingRepository> followingRepositoryProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<PersistenceRepository> persistenceRepositoryProvider;

  private final Provider<MusicDownloader> musicDownloaderProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  /**
   * Provides a PublishSubject typed to NoConnectivityException. The activity receives the subject
   * object itself, not its events.
   */
  private final Provider<PublishSubject<NoConnectivityException>>
      noConnectivitySubjectProvider;

  private final Provider<PlaylistPresenter> playlistPresenterProvider;

  private final Provider<ShareFacebookImp> shareFacebookProvider;

  private final Provider<ShareWhatsappImp> shareWhatsappProvider;

  private final Provider<ShareTwitterImp> shareTwitterProvider;

  private final Provider<ShareMessengerImp> shareMessengerProvider;

  private final Provider<ShareNativeImp> shareNativeProvider;

  /**
   * Java assert statements are checked only when assertions are enabled at runtime. Otherwise a
   * null provider is stored without complaint, and the failure shows up later as a
   * NullPointerException when injectMembers calls get on it.
   */
  public PlaylistActivity_MembersInjector(
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider,
      Provider<PlaylistPresenter> playlistPresenterProvider,
      Provider<ShareFacebookImp> shareFacebookProvider,
      Provider<ShareWhatsappImp> shareWhatsappProvider,
      Provider<ShareTwitterImp> shareTwitterProvider,
      Provider<ShareMessengerImp> shareMessengerProvider,
      Provider<ShareNativeImp> shareNativeProvider) {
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
    assert playlistPresenterProvider != null;
    this.playlistPresenterProvider = playlistPresenterProvider;
    assert shareFacebookProvider != null;
    this.shareFacebookProvider = shareFacebookProvider;
    assert shareWhatsappProvider != null;
    this.shareWhatsappProvider = shareWhatsappProvider;
    assert shareTwitterProvider != null;
    this.shareTwitterProvider = shareTwitterProvider;
    assert shareMessengerProvider != null;
    this.shareMessengerProvider = shareMessengerProvider;
    assert shareNativeProvider != null;
    this.shareNativeProvider = shareNativeProvider;
  }

  /**
   * Static factory that takes the same fifteen providers in the same order as the constructor.
   * Every provider has a distinct type argument, so swapping two arguments fails to compile
   * instead of filling the wrong field.
   */
  public static MembersInjector<PlaylistActivity> create(
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider,
      Provider<PlaylistPresenter> playlistPresenterProvider,
      Provider<ShareFacebookImp> shareFacebookProvider,
      Provider<ShareWhatsappImp> shareWhatsappProvider,
      Provider<ShareTwitterImp> shareTwitterProvider,
      Provider<ShareMessengerImp> shareMessengerProvider,
      Provider<ShareNativeImp> shareNativeProvider) {
    return new PlaylistActivity_MembersInjector(
        compositeTrackerProvider,
        settingsProvider,
        adManagerProvider,
        followingRepositoryProvider,
        remoteRepositoryProvider,
        persistenceRepositoryProvider,
        musicDownloaderProvider,
        firebaseRemoteConfigProvider,
        noConnectivitySubjectProvider,
        playlistPresenterProvider,
        shareFacebookProvider,
        shareWhatsappProvider,
        shareTwitterProvider,
        shareMessengerProvider,
        shareNativeProvider);
  }

  /**
   * Fills sixteen fields of one activity with one get call per field. firebaseRemoteConfigProvider
   * backs two of those fields. The fields are written directly, which works because the injector
   * is in the activity's package and the fields are at least package-visible.
   */
  @Override
  public void injectMembers(PlaylistActivity instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order. A provider that throws leaves the earlier fields set and
    // the later ones unchanged. For example, if the presenter provider fails, tracker through
    // noConnectivitySubject are already filled, while presenter, firebaseRemoteConfig and the share
    // fields are not.
    instance.tracker = compositeTrackerProvider.get();
    instance.settings = settingsProvider.get();
    instance.adManager = adManagerProvider.get();
    instance.followingRepository = followingRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.persistenceRepository = persistenceRepositoryProvider.get();
    instance.musicDownloader = musicDownloaderProvider.get();
    instance.remoteConfig = firebaseRemoteConfigProvider.get();
    instance.noConnectivitySubject = noConnectivitySubjectProvider.get();
    instance.presenter = playlistPresenterProvider.get();
    // firebaseRemoteConfigProvider is read a second time here. remoteConfig and
    // firebaseRemoteConfig hold the same object only if that provider returns a shared instance.
    instance.firebaseRemoteConfig = firebaseRemoteConfigProvider.get();
    instance.shareFacebook = shareFacebookProvider.get();
    instance.shareWhatsapp = shareWhatsappProvider.get();
    instance.shareTwitter = shareTwitterProvider.get();
    instance.shareMessenger = shareMessengerProvider.get();
    instance.shareNative = shareNativeProvider.get();
  }
}
