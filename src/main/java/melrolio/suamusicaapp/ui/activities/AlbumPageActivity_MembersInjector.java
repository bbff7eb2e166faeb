/*
 * Fills the injectable fields of an AlbumPageActivity from fifteen providers. The static create
 * method or the constructor captures the providers once. injectMembers then calls get on each
 * provider for a given activity and stores the result in the matching field, so the activity must
 * already exist and injection must finish before anything reads those fields. The remote-config
 * provider feeds two fields. Values are fetched again on every injection, so whether two
 * activities share an object depends on how each provider is bound.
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
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.ShareFacebookImp;
import melrolio.suamusicaapp.utils.ShareMessengerImp;
import melrolio.suamusicaapp.utils.ShareNativeImp;
import melrolio.suamusicaapp.utils.ShareTwitterImp;
import melrolio.suamusicaapp.utils.ShareWhatsappImp;

public final class AlbumPageActivity_MembersInjector implements MembersInjector<AlbumPageActivity> {
  /**
   * There is one provider per injected dependency. Each is read only in injectMembers and is never
   * reassigned after construction.
   */
  private final Provider<CompositeTracker> trackerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AdManager> adManagerProvider;

  private final Provider<FollowingRepository> followingRepositoryProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<PersistenceRepository> persistenceRepositoryProvider;

  private final Provider<MusicDownloader> musicDownloaderProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  /**
   * Typed as a PublishSubject of NoConnectivityException, so the binding that feeds it must offer
   * exactly this parameterized type.
   */
  private final Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider;

  private final Provider<LocalMusicRepository> localMusicRepositoryProvider;

  private final Provider<ShareFacebookImp> shareFacebookProvider;

  private final Provider<ShareMessengerImp> shareMessengerProvider;

  private final Provider<ShareTwitterImp> shareTwitterProvider;

  private final Provider<ShareWhatsappImp> shareWhatsappProvider;

  private final Provider<ShareNativeImp> shareNativeProvider;

  /**
   * Every parameter has a distinct Provider type, so passing providers in the wrong order fails to
   * compile instead of mixing up fields.
   */
  public AlbumPageActivity_MembersInjector(
      Provider<CompositeTracker> trackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider,
      Provider<LocalMusicRepository> localMusicRepositoryProvider,
      Provider<ShareFacebookImp> shareFacebookProvider,
      Provider<ShareMessengerImp> shareMessengerProvider,
      Provider<ShareTwitterImp> shareTwitterProvider,
      Provider<ShareWhatsappImp> shareWhatsappProvider,
      Provider<ShareNativeImp> shareNativeProvider) {
    // Without assertions enabled, a null provider is stored here and fails later with a
    // NullPointerException when injectMembers calls get on it.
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
    assert localMusicRepositoryProvider != null;
    this.localMusicRepositoryProvider = localMusicRepositoryProvider;
    assert shareFacebookProvider != null;
    this.shareFacebookProvider = shareFacebookProvider;
    assert shareMessengerProvider != null;
    this.shareMessengerProvider = shareMessengerProvider;
    assert shareTwitterProvider != null;
    this.shareTwitterProvider = shareTwitterProvider;
    assert shareWhatsappProvider != null;
    this.shareWhatsappProvider = shareWhatsappProvider;
    assert shareNativeProvider != null;
    this.shareNativeProvider = shareNativeProvider;
  }

  @Override
  public void injectMembers(AlbumPageActivity instance) {
    // Injecting into null is refused with a message before any provider is consulted, so a bad
    // call triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this fixed order, with one get call per provider per injection. If a
    // provider throws, the fields after it stay unset on the activity, while the earlier ones keep
    // their new values.
    instance.tracker = trackerProvider.get();
    instance.settings = settingsProvider.get();
    instance.adManager = adManagerProvider.get();
    instance.followingRepository = followingRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.persistenceRepository = persistenceRepositoryProvider.get();
    instance.musicDownloader = musicDownloaderProvider.get();
    instance.remoteConfig = remoteConfigProvider.get();
    instance.noConnectivitySubject = noConnectivitySubjectProvider.get();
    // The field musicRepository receives the LocalMusicRepository value, so renaming either side
    // means updating this line.
    instance.musicRepository = localMusicRepositoryProvider.get();
    instance.facebookShare = shareFacebookProvider.get();
    instance.messengerShare = shareMessengerProvider.get();
    instance.twitterShare = shareTwitterProvider.get();
    instance.whatsappShare = shareWhatsappProvider.get();
    instance.nativeShare = shareNativeProvider.get();
    // remoteConfigProvider is read a second time here. firebaseRemoteConfig and remoteConfig hold
    // the same object only when that provider returns the same instance on each call.
    instance.firebaseRemoteConfig = remoteConfigProvider.get();
  }

  /**
   * Only forwards to the constructor with the same fifteen providers in the same order, and adds
   * no checks beyond the constructor's asserts.
   */
  public static MembersInjector<AlbumPageActivity> create(
      Provider<CompositeTracker> trackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider,
      Provider<LocalMusicRepository> localMusicRepositoryProvider,
      Provider<ShareFacebookImp> shareFacebookProvider,
      Provider<ShareMessengerImp> shareMessengerProvider,
      Provider<ShareTwitterImp> shareTwitterProvider,
      Provider<ShareWhatsappImp> shareWhatsappProvider,
      Provider<ShareNativeImp> shareNativeProvider) {
    return new AlbumPageActivity_MembersInjector(
        trackerProvider,
        settingsProvider,
        adManagerProvider,
        followingRepositoryProvider,
        remoteRepositoryProvider,
        persistenceRepositoryProvider,
        musicDownloaderProvider,
        remoteConfigProvider,
        noConnectivitySubjectProvider,
        localMusicRepositoryProvider,
        shareFacebookProvider,
        shareMessengerProvider,
        shareTwitterProvider,
        shareWhatsappProvider,
        shareNativeProvider);
  }
}
