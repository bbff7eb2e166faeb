/*
 * Fills the dependency fields of a NewsActivity from sixteen javax.inject providers held by this
 * injector. The constructor or create takes the providers once and only stores them. When
 * assertions are enabled, each provider is asserted non-null. injectMembers then calls get() on
 * the providers in a fixed order and writes each result straight into a field of the given
 * activity, so those fields must be visible from this package. Whether two fields end up sharing
 * one object depends on the providers, not on this class.
 */
package melrolio.suamusicaapp.ui.activities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.AdManager;
import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.presenter.NewsPresenter;
import melrolio.suamusicaapp.remote.NoConnectivityException;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.ui.custom.factory.NewsFrameViewsFactory;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.ShareFacebookImp;
import melrolio.suamusicaapp.utils.ShareMessengerImp;
import melrolio.suamusicaapp.utils.ShareNativeImp;
import melrolio.suamusicaapp.utils.ShareTwitterImp;
import melrolio.suamusicaapp.utils.ShareWhatsappImp;

public final class NewsActivity_MembersInjector implements MembersInjector<NewsActivity> {
  /**
   * Read twice by injectMembers, once for tracker and once for compositeTracker.
   */
  private final Provider<CompositeTracker> compositeTrackerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AdManager> adManagerProvider;

  private final Provider<FollowingRepository> followingRepositoryProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<PersistenceRepository> persistenceRepositoryProvider;

  private final Provider<MusicDownloader> musicDownloaderProvider;

  /**
   * Also read twice, once for remoteConfig and once for firebaseRemoteConfig.
   */
  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  /**
   * Supplies the PublishSubject of NoConnectivityException, which injectMembers stores as the
   * activity's noConnectivitySubject.
   */
  private final Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider;

  private final Provider<NewsPresenter> newsPresenterProvider;

  private final Provider<NewsFrameViewsFactory> newsFrameViewsFactoryProvider;

  /**
   * Each of the five share providers feeds exactly one share field of the activity, matched by
   * platform in injectMembers.
   */
  private final Provider<ShareFacebookImp> shareFacebookProvider;

  private final Provider<ShareMessengerImp> shareMessengerProvider;

  private final Provider<ShareTwitterImp> shareTwitterProvider;

  private final Provider<ShareWhatsappImp> shareWhatsappProvider;

  private final Provider<ShareNativeImp> shareNativeProvider;

  /**
   * Stores the providers without calling them, so no dependency is built until injectMembers runs.
   * The asserts reject a null provider only when the JVM runs with assertions enabled. Otherwise a
   * null is stored and shows up as a NullPointerException at its get() call in injectMembers.
   */
  public NewsActivity_MembersInjector(
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider,
      Provider<NewsPresenter> newsPresenterProvider,
      Provider<NewsFrameViewsFactory> newsFrameViewsFactoryProvider,
      Provider<ShareFacebookImp> shareFacebookProvider,
      Provider<ShareMessengerImp> shareMessengerProvider,
      Provider<ShareTwitterImp> shareTwitterProvider,
      Provider<ShareWhatsappImp> shareWhatsappProvider,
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
    assert newsPresenterProvider != null;
    this.newsPresenterProvider = newsPresenterProvider;
    assert newsFrameViewsFactoryProvider != null;
    this.newsFrameViewsFactoryProvider = newsFrameViewsFactoryProvider;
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

  /**
   * Static factory with the same parameter order as the constructor. It does nothing beyond
   * construction, and both are public, so callers may use either.
   */
  public static MembersInjector<NewsActivity> create(
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider,
      Provider<NewsPresenter> newsPresenterProvider,
      Provider<NewsFrameViewsFactory> newsFrameViewsFactoryProvider,
      Provider<ShareFacebookImp> shareFacebookProvider,
      Provider<ShareMessengerImp> shareMessengerProvider,
      Provider<ShareTwitterImp> shareTwitterProvider,
      Provider<ShareWhatsappImp> shareWhatsappProvider,
      Provider<ShareNativeImp> shareNativeProvider) {
    return new NewsActivity_MembersInjector(
        compositeTrackerProvider,
        settingsProvider,
        adManagerProvider,
        followingRepositoryProvider,
        remoteRepositoryProvider,
        persistenceRepositoryProvider,
        musicDownloaderProvider,
        firebaseRemoteConfigProvider,
        noConnectivitySubjectProvider,
        newsPresenterProvider,
        newsFrameViewsFactoryProvider,
        shareFacebookProvider,
        shareMessengerProvider,
        shareTwitterProvider,
        shareWhatsappProvider,
        shareNativeProvider);
  }

  /**
   * Performs one get() per assignment, so eighteen fields are set from sixteen providers. The
   * order of the calls is the order in which any side effects of building the dependencies happen.
   */
  @Override
  public void injectMembers(NewsActivity instance) {
    // A null activity is rejected before any provider is called, so no dependency is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The first of the two assignments fed by compositeTrackerProvider.
    instance.tracker = compositeTrackerProvider.get();
    instance.settings = settingsProvider.get();
    instance.adManager = adManagerProvider.get();
    instance.followingRepository = followingRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.persistenceRepository = persistenceRepositoryProvider.get();
    instance.musicDownloader = musicDownloaderProvider.get();
    // The first of the two assignments fed by firebaseRemoteConfigProvider.
    instance.remoteConfig = firebaseRemoteConfigProvider.get();
    instance.noConnectivitySubject = noConnectivitySubjectProvider.get();
    // compositeTracker comes from the same provider as tracker but through a second get(). The two
    // are one object only if that provider hands out a shared instance.
    instance.compositeTracker = compositeTrackerProvider.get();
    // The presenter and the views factory come from their own providers, and nothing here connects
    // them to the activity beyond the field assignment.
    instance.presenter = newsPresenterProvider.get();
    instance.viewsFactory = newsFrameViewsFactoryProvider.get();
    // Same pattern as compositeTracker: remoteConfig and firebaseRemoteConfig come from two separate
    // get() calls on firebaseRemoteConfigProvider.
    instance.firebaseRemoteConfig = firebaseRemoteConfigProvider.get();
    // The five share fields are assigned last, each from its matching provider.
    instance.facebookShare = shareFacebookProvider.get();
    instance.messengerShare = shareMessengerProvider.get();
    instance.twitterShare = shareTwitterProvider.get();
    instance.whatsappShare = shareWhatsappProvider.get();
    instance.nativeShare = shareNativeProvider.get();
  }
}
