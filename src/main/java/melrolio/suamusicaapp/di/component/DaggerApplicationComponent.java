/*
 * Builds and holds the app's dependency graph. A Builder collects module objects, and the private
 * constructor turns them into a web of Provider and MembersInjector fields. The inject methods and
 * the three getters then hand those out to activities, fragments, one dialog and several services.
 * Construction runs initialize and then initializeRemaining, and each assignment reads provider
 * fields set by earlier ones, so the order of assignments follows the order of dependencies.
 * Providers wrapped in DoubleCheck or SingleCheck keep one instance for the life of the component
 * and share it with every consumer wired to them. Unwrapped factories build again on every
 * request, and once built the component only reads its fields.
 */
package melrolio.suamusicaapp.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import io.realm.Realm;

import java.io.File;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.AdManager;
import melrolio.suamusicaapp.AdManager_Factory;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.di.module.AppModule;
import melrolio.suamusicaapp.di.module.AppModule_ProvideAlbumCoversDir$app_releaseFactory;
import melrolio.suamusicaapp.di.module.AppModule_ProvideApplicationContext$app_releaseFactory;
import melrolio.suamusicaapp.di.module.AppModule_ProvideAwsSignedCookies$app_releaseFactory;
import melrolio.suamusicaapp.di.module.AppModule_ProvidePreferenceHelper$app_releaseFactory;
import melrolio.suamusicaapp.di.module.AppModule_ProvideProfileCoversDir$app_releaseFactory;
import melrolio.suamusicaapp.di.module.AppModule_ProvideSharedPreferences$app_releaseFactory;
import melrolio.suamusicaapp.di.module.AppModule_ProvideMelroLioApplication$app_releaseFactory;
import melrolio.suamusicaapp.di.module.DownloaderModule;
import melrolio.suamusicaapp.di.module.DownloaderModule_ProvideDownloadMusicService$app_releaseFactory;
import melrolio.suamusicaapp.di.module.DownloaderModule_ProvideDownloadService$app_releaseFactory;
import melrolio.suamusicaapp.di.module.DownloaderModule_ProvideSimpleDownloadService$app_releaseFactory;
import melrolio.suamusicaapp.di.module.FirebaseModule;
import melrolio.suamusicaapp.di.module.FirebaseModule_ProvideRemoteConfigFactory;
import melrolio.suamusicaapp.di.module.FirebaseModule_ProvideRemoteConfigSettingsFactory;
import melrolio.suamusicaapp.di.module.NetModule;
import melrolio.suamusicaapp.di.module.NetModule_ProvideApiFactory;
import melrolio.suamusicaapp.di.module.NetModule_ProvideApiV2Factory;
import melrolio.suamusicaapp.di.module.NetModule_ProvideLoggingInterceptorFactory;
import melrolio.suamusicaapp.di.module.NetModule_ProvideOkHttpClientFactory;
import melrolio.suamusicaapp.di.module.NetModule_ProvideSSLSocketFactoryFactory;
import melrolio.suamusicaapp.di.module.NetModule_ProvideTrustManagerFactory;
import melrolio.suamusicaapp.di.module.NetModule_RetrieveCookiesFactory;
import melrolio.suamusicaapp.di.module.PresenterModule;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvideDownloadedPlaylistsPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvideFeedPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvideLoginPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvideNewsPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvidePlayerControlPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvidePlayerPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvidePlaylistDialogPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvidePlaylistPlayerPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvidePlaylistPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvidePlaylistsTabPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvideProfileAlbumPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvideSigninPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvideSignupFirstPartPresenterFactory;
import melrolio.suamusicaapp.di.module.PresenterModule_ProvideSignupSecondPartPresenterFactory;
import melrolio.suamusicaapp.di.module.RealmModule;
import melrolio.suamusicaapp.di.module.RealmModule_ProvideRealmFactory;
import melrolio.suamusicaapp.di.module.RepositoryModule;
import melrolio.suamusicaapp.di.module.RepositoryModule_ProvideFollowingRepositoryFactory;
import melrolio.suamusicaapp.di.module.RepositoryModule_ProvideLocalMusicRepositoryFactory;
import melrolio.suamusicaapp.di.module.RepositoryModule_ProvideLocalPlayEventRepositoryFactory;
import melrolio.suamusicaapp.di.module.RepositoryModule_ProvideLocalPlaylistRepositoryFactory;
import melrolio.suamusicaapp.di.module.RepositoryModule_ProvidePersistenceRepositoryFactory;
import melrolio.suamusicaapp.di.module.RepositoryModule_ProvideRemoteRepositoryFactory;
import melrolio.suamusicaapp.di.module.RepositoryModule_ProvideStatisticsRepositoryFactory;
import melrolio.suamusicaapp.di.module.UtilsModule;
import melrolio.suamusicaapp.di.module.UtilsModule_ProvideLocalIpAddressFactory;
import melrolio.suamusicaapp.di.module.UtilsModule_ProvideNoConnectivityExceptionStreamFactory;
import melrolio.suamusicaapp.di.module.UtilsModule_ProvideSettingsFactory;
import melrolio.suamusicaapp.di.module.UtilsModule_ProvideTrackerFactory;
import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.fragments.BaseFragment;
import melrolio.suamusicaapp.fragments.BaseFragment_MembersInjector;
import melrolio.suamusicaapp.fragments.DownloadedAlbumsFragment;
import melrolio.suamusicaapp.fragments.DownloadedAlbumsFragment_MembersInjector;
import melrolio.suamusicaapp.fragments.DownloadedMusicsFragment;
import melrolio.suamusicaapp.fragments.DownloadedMusicsFragment_MembersInjector;
import melrolio.suamusicaapp.fragments.DownloadedPlaylistFragment;
import melrolio.suamusicaapp.fragments.DownloadedPlaylistFragment_MembersInjector;
import melrolio.suamusicaapp.fragments.NewFeedFragment;
import melrolio.suamusicaapp.fragments.NewFeedFragment_MembersInjector;
import melrolio.suamusicaapp.fragments.NewsListFragment;
import melrolio.suamusicaapp.fragments.NewsListFragment_MembersInjector;
import melrolio.suamusicaapp.fragments.PlayerFragment;
import melrolio.suamusicaapp.fragments.PlayerFragment_MembersInjector;
import melrolio.suamusicaapp.fragments.PlaylistPlayerFragment;
import melrolio.suamusicaapp.fragments.PlaylistPlayerFragment_MembersInjector;
import melrolio.suamusicaapp.fragments.PlaylistsTabFragment;
import melrolio.suamusicaapp.fragments.PlaylistsTabFragment_MembersInjector;
import melrolio.suamusicaapp.fragments.ProfileAlbumFragment;
import melrolio.suamusicaapp.fragments.ProfileAlbumFragment_MembersInjector;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp_Factory;
import melrolio.suamusicaapp.presenter.DownloadedPlaylistsPresenter;
import melrolio.suamusicaapp.presenter.DownloadedPlaylistsPresenterImp;
import melrolio.suamusicaapp.presenter.DownloadedPlaylistsPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.FeedPresenter;
import melrolio.suamusicaapp.presenter.FeedPresenterImp;
import melrolio.suamusicaapp.presenter.FeedPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.LoginPresenter;
import melrolio.suamusicaapp.presenter.LoginPresenterImp;
import melrolio.suamusicaapp.presenter.LoginPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.NewsPresenter;
import melrolio.suamusicaapp.presenter.NewsPresenterImp;
import melrolio.suamusicaapp.presenter.NewsPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.PlayerControlPresenter;
import melrolio.suamusicaapp.presenter.PlayerControlPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.PlayerPresenter;
import melrolio.suamusicaapp.presenter.PlayerPresenterImp;
import melrolio.suamusicaapp.presenter.PlayerPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.PlaylistDialogPresenter;
import melrolio.suamusicaapp.presenter.PlaylistDialogPresenterImp;
import melrolio.suamusicaapp.presenter.PlaylistDialogPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.PlaylistPlayerPresenter;
import melrolio.suamusicaapp.presenter.PlaylistPlayerPresenterImp;
import melrolio.suamusicaapp.presenter.PlaylistPlayerPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.PlaylistPresenter;
import melrolio.suamusicaapp.presenter.PlaylistPresenterImp;
import melrolio.suamusicaapp.presenter.PlaylistPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.PlaylistsTabPresenter;
import melrolio.suamusicaapp.presenter.PlaylistsTabPresenterImp;
import melrolio.suamusicaapp.presenter.PlaylistsTabPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.ProfileAlbumPresenter;
import melrolio.suamusicaapp.presenter.ProfileAlbumPresenterImp;
import melrolio.suamusicaapp.presenter.ProfileAlbumPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.SigninPresenter;
import melrolio.suamusicaapp.presenter.SigninPresenterImp;
import melrolio.suamusicaapp.presenter.SigninPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.SignupFirstPartPresenter;
import melrolio.suamusicaapp.presenter.SignupFirstPartPresenterImp;
import melrolio.suamusicaapp.presenter.SignupFirstPartPresenterImp_Factory;
import melrolio.suamusicaapp.presenter.SignupSecondPartPresenter;
import melrolio.suamusicaapp.presenter.SignupSecondPartPresenterImp;
import melrolio.suamusicaapp.presenter.SignupSecondPartPresenterImp_Factory;
import melrolio.suamusicaapp.remote.ConnectivityInterceptor;
import melrolio.suamusicaapp.remote.ConnectivityInterceptor_Factory;
import melrolio.suamusicaapp.remote.NoConnectivityException;
import melrolio.suamusicaapp.remote.RequestKeyGen;
import melrolio.suamusicaapp.remote.RequestKeyGen_Factory;
import melrolio.suamusicaapp.remote.MelroLioApi;
import melrolio.suamusicaapp.remote.MelroLioApiV2;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.InMemoryFollowingRepository;
import melrolio.suamusicaapp.repository.InMemoryFollowingRepository_Factory;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.repository.LocalMusicRepositoryImpl;
import melrolio.suamusicaapp.repository.LocalMusicRepositoryImpl_Factory;
import melrolio.suamusicaapp.repository.LocalPlayEventRepository;
import melrolio.suamusicaapp.repository.LocalPlayEventRepositoryImp;
import melrolio.suamusicaapp.repository.LocalPlayEventRepositoryImp_Factory;
import melrolio.suamusicaapp.repository.LocalPlaylistRepository;
import melrolio.suamusicaapp.repository.LocalPlaylistRepositoryImp;
import melrolio.suamusicaapp.repository.LocalPlaylistRepositoryImp_Factory;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.repository.RemoteRepositoryImpl;
import melrolio.suamusicaapp.repository.RemoteRepositoryImpl_Factory;
import melrolio.suamusicaapp.repository.StatisticsRepository;
import melrolio.suamusicaapp.repository.StatisticsRepositoryImp;
import melrolio.suamusicaapp.repository.StatisticsRepositoryImp_Factory;
import melrolio.suamusicaapp.services.DownloadService;
import melrolio.suamusicaapp.services.DownloadServiceImpl_Factory;
import melrolio.suamusicaapp.services.MusicDownloadService;
import melrolio.suamusicaapp.services.MusicDownloadService_Factory;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.services.MusicService;
import melrolio.suamusicaapp.services.MusicService_MembersInjector;
import melrolio.suamusicaapp.services.SMFirebaseInstanceIdService;
import melrolio.suamusicaapp.services.SMFirebaseInstanceIdService_MembersInjector;
import melrolio.suamusicaapp.services.SMFirebaseMessagingService;
import melrolio.suamusicaapp.services.SMFirebaseMessagingService_MembersInjector;
import melrolio.suamusicaapp.strategies.FlushDownloadedCovers;
import melrolio.suamusicaapp.strategies.FlushDownloadedCovers_Factory;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.BasePlayerActivity;
import melrolio.suamusicaapp.ui.activities.BasePlayerActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.DeepLinkActivity;
import melrolio.suamusicaapp.ui.activities.DeepLinkActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.ForgotPasswordActivity;
import melrolio.suamusicaapp.ui.activities.ForgotPasswordActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.MyDownloadsActivity;
import melrolio.suamusicaapp.ui.activities.MyDownloadsActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.NewLoginActivity;
import melrolio.suamusicaapp.ui.activities.NewLoginActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.NewPlayerActivity;
import melrolio.suamusicaapp.ui.activities.NewPlayerActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.NewsActivity;
import melrolio.suamusicaapp.ui.activities.NewsActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.PlaylistActivity;
import melrolio.suamusicaapp.ui.activities.PlaylistActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.ProfileActivity;
import melrolio.suamusicaapp.ui.activities.ProfileActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.SigninActivity;
import melrolio.suamusicaapp.ui.activities.SigninActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.SignupFirstPartActivity;
import melrolio.suamusicaapp.ui.activities.SignupFirstPartActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.SignupSecondPartActivity;
import melrolio.suamusicaapp.ui.activities.SignupSecondPartActivity_MembersInjector;
import melrolio.suamusicaapp.ui.activities.StoryShareLoaderActivity;
import melrolio.suamusicaapp.ui.activities.StoryShareLoaderActivity_MembersInjector;
import melrolio.suamusicaapp.ui.custom.dialog.EditCreatePlaylistDialog;
import melrolio.suamusicaapp.ui.custom.dialog.EditCreatePlaylistDialog_MembersInjector;
import melrolio.suamusicaapp.ui.custom.factory.NewsFrameViewsFactory;
import melrolio.suamusicaapp.ui.custom.factory.NewsFrameViewsFactory_Factory;
import melrolio.suamusicaapp.utils.AwsSignedCookie;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.CompositeTracker_Factory;
import melrolio.suamusicaapp.utils.ShareFacebookImp;
import melrolio.suamusicaapp.utils.ShareFacebookImp_Factory;
import melrolio.suamusicaapp.utils.ShareInstagramImp;
import melrolio.suamusicaapp.utils.ShareInstagramImp_Factory;
import melrolio.suamusicaapp.utils.ShareMessengerImp;
import melrolio.suamusicaapp.utils.ShareMessengerImp_Factory;
import melrolio.suamusicaapp.utils.ShareNativeImp;
import melrolio.suamusicaapp.utils.ShareNativeImp_Factory;
import melrolio.suamusicaapp.utils.ShareTwitterImp;
import melrolio.suamusicaapp.utils.ShareTwitterImp_Factory;
import melrolio.suamusicaapp.utils.ShareWhatsappImp;
import melrolio.suamusicaapp.utils.ShareWhatsappImp_Factory;
import melrolio.suamusicaapp.utils.helper.PreferenceHelper;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp_Factory;

/**
 * Implements ApplicationComponent with one field per binding. Building the component creates only
 * the provider and injector objects; nothing they supply exists yet. Real objects such as the
 * OkHttpClient, a Realm or a presenter appear only when some provider's get() is first called,
 * whether during an inject call or through one of the getters at the bottom of the class.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Every field below is assigned once, from initialize or initializeRemaining, and is never
   * reassigned. A field read before the line that assigns it would still be null and would be
   * captured as null by the factory that receives it, which is why the assignment order in the two
   * init methods matters.
   */
  private Provider<MelroLioApplication> applicationProvider;
  private Provider<Context> provideApplicationContextProvider;
  /**
   * Because the provider assigned here is DoubleCheck-wrapped, it yields one PublishSubject per
   * component. The connectivity interceptor and every activity injector that takes this field are
   * handed the same subject instance.
   */
  private Provider<PublishSubject<NoConnectivityException>> provideNoConnectivityExceptionStreamProvider;
  private Provider<ConnectivityInterceptor> connectivityInterceptorProvider;
  private Provider<Interceptor> provideLoggingInterceptorProvider;
  private Provider<X509TrustManager> provideTrustManagerProvider;
  private Provider<SSLSocketFactory> provideSSLSocketFactoryProvider;
  private Provider<CookieJar> retrieveCookiesProvider;
  /**
   * Unscoped, so each get() goes back to the NetModule client factory. That factory is given five
   * providers: connectivity interceptor, logging interceptor, SSL socket factory, trust manager
   * and cookie jar.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<MelroLioApi> provideApiProvider;
  private Provider<MelroLioApiV2> provideApiV2Provider;
  private Provider<RequestKeyGen> requestKeyGenProvider;
  /**
   * Unscoped, so each get() calls the RealmModule factory again. The play-event, local music and
   * local playlist repository implementations all draw their Realm from this one provider.
   */
  private Provider<Realm> provideRealmProvider;
  private Provider<LocalPlayEventRepositoryImp> localPlayEventRepositoryImpProvider;
  private Provider<LocalPlayEventRepository> provideLocalPlayEventRepositoryProvider;
  private Provider<RemoteRepositoryImpl> remoteRepositoryImplProvider;
  private Provider<StatisticsRepositoryImp> statisticsRepositoryImpProvider;
  private Provider<StatisticsRepository> provideStatisticsRepositoryProvider;
  private Provider<CompositeTracker> compositeTrackerProvider;
  private Provider<Settings> provideSettingsProvider;
  private Provider<AdManager> adManagerProvider;
  private Provider<InMemoryFollowingRepository> inMemoryFollowingRepositoryProvider;
  private Provider<FollowingRepository> provideFollowingRepositoryProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<PreferenceHelperImp> preferenceHelperImpProvider;
  private Provider<PreferenceHelper> providePreferenceHelperProvider;
  private Provider<PersistenceRepositoryImp> persistenceRepositoryImpProvider;
  private Provider<PersistenceRepository> providePersistenceRepositoryProvider;
  private Provider<MusicDownloadService> musicDownloadServiceProvider;
  /**
   * This field and the next share the DownloadService type and are told apart only by field name.
   * This one is fed by MusicDownloadService and the next by DownloadServiceImpl, and both go into
   * the music downloader binding.
   */
  private Provider<DownloadService> provideDownloadServiceProvider;
  private Provider<DownloadService> provideSimpleDownloadServiceProvider;
  private Provider<LocalMusicRepositoryImpl> localMusicRepositoryImplProvider;
  private Provider<LocalMusicRepository> provideLocalMusicRepositoryProvider;
  private Provider<LocalPlaylistRepositoryImp> localPlaylistRepositoryImpProvider;
  private Provider<LocalPlaylistRepository> provideLocalPlaylistRepositoryProvider;
  private Provider<MusicDownloader> provideDownloadMusicServiceProvider;
  private Provider<FirebaseRemoteConfigSettings> provideRemoteConfigSettingsProvider;
  private Provider<FirebaseRemoteConfig> provideRemoteConfigProvider;
  private Provider<NewsPresenterImp> newsPresenterImpProvider;
  private Provider<NewsPresenter> provideNewsPresenterProvider;
  private Provider<NewsFrameViewsFactory> newsFrameViewsFactoryProvider;
  private Provider<ShareFacebookImp> shareFacebookImpProvider;
  private Provider<ShareMessengerImp> shareMessengerImpProvider;
  private Provider<ShareTwitterImp> shareTwitterImpProvider;
  private Provider<ShareWhatsappImp> shareWhatsappImpProvider;
  private Provider<ShareNativeImp> shareNativeImpProvider;
  private Provider<LoginPresenterImp> loginPresenterImpProvider;
  private Provider<LoginPresenter> provideLoginPresenterProvider;
  private Provider<SigninPresenterImp> signinPresenterImpProvider;
  private Provider<SigninPresenter> provideSigninPresenterProvider;
  private Provider<SignupFirstPartPresenterImp> signupFirstPartPresenterImpProvider;
  private Provider<SignupFirstPartPresenter> provideSignupFirstPartPresenterProvider;
  private Provider<SignupSecondPartPresenterImp> signupSecondPartPresenterImpProvider;
  private Provider<SignupSecondPartPresenter> provideSignupSecondPartPresenterProvider;
  /**
   * This field and provideProfileCoversDirProvider both supply a File. They are kept apart by
   * field name and by the AppModule factory behind each. This one reaches the cover-flush strategy
   * and the downloaded musics fragment.
   */
  private Provider<File> provideAlbumCoversDirProvider;
  private Provider<FlushDownloadedCovers> flushDownloadedCoversProvider;
  private Provider<File> provideProfileCoversDirProvider;
  private Provider<PlaylistPresenterImp> playlistPresenterImpProvider;
  private Provider<PlaylistPresenter> providePlaylistPresenterProvider;
  private Provider<PlayerPresenterImp> playerPresenterImpProvider;
  private Provider<PlayerPresenter> providePlayerPresenterProvider;
  private Provider<FeedPresenterImp> feedPresenterImpProvider;
  private Provider<FeedPresenter> provideFeedPresenterProvider;
  /**
   * Declared among the providers but assigned late in initialize. Its injector draws on the same
   * four providers as BaseFragment's injector: application, remote repository, composite tracker
   * and remote config.
   */
  private MembersInjector<NewsListFragment> newsListFragmentMembersInjector;
  private Provider<ProfileAlbumPresenterImp> profileAlbumPresenterImpProvider;
  private Provider<ProfileAlbumPresenter> provideProfileAlbumPresenterProvider;
  private Provider<PlaylistsTabPresenterImp> playlistsTabPresenterImpProvider;
  private Provider<PlaylistsTabPresenter> providePlaylistsTabPresenterProvider;
  private Provider<PlaylistDialogPresenterImp> playlistDialogPresenterImpProvider;
  private Provider<PlaylistDialogPresenter> providePlaylistDialogPresenterProvider;
  /**
   * Has no matching Imp provider field, because its implementation factory is created inline where
   * this field is assigned.
   */
  private Provider<PlayerControlPresenter> providePlayerControlPresenterProvider;
  private Provider<ShareInstagramImp> shareInstagramImpProvider;
  private Provider<PlaylistPlayerPresenterImp> playlistPlayerPresenterImpProvider;
  private Provider<PlaylistPlayerPresenter> providePlaylistPlayerPresenterProvider;
  private Provider<DownloadedPlaylistsPresenterImp> downloadedPlaylistsPresenterImpProvider;
  private Provider<DownloadedPlaylistsPresenter> provideDownloadedPlaylistsPresenterProvider;
  private Provider<AwsSignedCookie> provideAwsSignedCookiesProvider;
  private MembersInjector<BasePlayerActivity> basePlayerActivityMembersInjector;
  private MembersInjector<DeepLinkActivity> deepLinkActivityMembersInjector;
  private MembersInjector<NewsActivity> newsActivityMembersInjector;
  private MembersInjector<NewLoginActivity> newLoginActivityMembersInjector;
  private MembersInjector<SigninActivity> signinActivityMembersInjector;
  private MembersInjector<SignupFirstPartActivity> signupFirstPartActivityMembersInjector;
  private MembersInjector<SignupSecondPartActivity> signupSecondPartActivityMembersInjector;
  private MembersInjector<MyDownloadsActivity> myDownloadsActivityMembersInjector;
  private MembersInjector<AlbumPageActivity> albumPageActivityMembersInjector;
  private MembersInjector<ForgotPasswordActivity> forgotPasswordActivityMembersInjector;
  private MembersInjector<HomeActivity> homeActivityMembersInjector;
  private MembersInjector<PlaylistActivity> playlistActivityMembersInjector;
  private MembersInjector<ProfileActivity> profileActivityMembersInjector;
  private MembersInjector<NewPlayerActivity> newPlayerActivityMembersInjector;
  private MembersInjector<StoryShareLoaderActivity> storyShareLoaderActivityMembersInjector;
  private MembersInjector<NewFeedFragment> newFeedFragmentMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<DownloadedMusicsFragment> downloadedMusicsFragmentMembersInjector;
  private MembersInjector<DownloadedAlbumsFragment> downloadedAlbumsFragmentMembersInjector;
  private MembersInjector<ProfileAlbumFragment> profileAlbumFragmentMembersInjector;
  private MembersInjector<PlaylistsTabFragment> playlistsTabFragmentMembersInjector;
  private MembersInjector<EditCreatePlaylistDialog> editCreatePlaylistDialogMembersInjector;
  private MembersInjector<PlayerFragment> playerFragmentMembersInjector;
  private MembersInjector<PlaylistPlayerFragment> playlistPlayerFragmentMembersInjector;
  private MembersInjector<DownloadedPlaylistFragment> downloadedPlaylistFragmentMembersInjector;
  private MembersInjector<MusicService> musicServiceMembersInjector;
  private MembersInjector<SMFirebaseInstanceIdService> sMFirebaseInstanceIdServiceMembersInjector;
  private MembersInjector<SMFirebaseMessagingService> sMFirebaseMessagingServiceMembersInjector;
  /**
   * Handed out as a Provider rather than a value, so callers choose when to call get(). The
   * SingleCheck wrapper keeps the first String it resolves for later calls.
   */
  private Provider<String> provideLocalIpAddressProvider;
  private Provider<Tracker> provideTrackerProvider;
  /**
   * Declared last, yet assigned early in initialize. Java field order has no effect here; what
   * counts is that it is set before the composite tracker and every injector that reads it.
   */
  private Provider<RemoteRepository> provideRemoteRepositoryProvider;

  /**
   * Private, so Builder.build is the only way to get a component. initialize must run before
   * initializeRemaining, because the latter reads fields the former sets, such as the persistence,
   * remote repository, local playlist and remote config providers.
   */
  private DaggerApplicationComponent(Builder builder) {
    // The assert is checked only when JVM assertions are enabled. Otherwise a null builder fails
    // with a NullPointerException at the first builder.appModule read inside initialize.
    assert builder != null;
    initialize(builder);
    initializeRemaining(builder);
  }

  /**
   * Each call returns a fresh Builder whose eight module fields all start as null.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns most fields in dependency order. Every create call stores the provider fields passed
   * to it, so each argument must already hold its final value. Moving a line above one of the
   * fields it reads would wire in null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Unscoped: every get() asks the AppModule factory again, and whether that yields the same
    // application object is up to AppModule.
    this.applicationProvider = AppModule_ProvideMelroLioApplication$app_releaseFactory.create(builder.appModule);
    this.provideApplicationContextProvider =
        AppModule_ProvideApplicationContext$app_releaseFactory.create(builder.appModule);
    // SingleCheck memoizes without locking, so two threads racing on the first get() may each run
    // the tracker factory, though only one result is kept afterwards. This needs the context
    // provider from the line above, and getTracker returns the value it caches.
    this.provideTrackerProvider = SingleCheck.provider(
        UtilsModule_ProvideTrackerFactory.create(builder.utilsModule, provideApplicationContextProvider));
    // DoubleCheck memoizes under a lock, so exactly one subject is ever created by this component,
    // even under concurrent first access.
    this.provideNoConnectivityExceptionStreamProvider = DoubleCheck.provider(
        UtilsModule_ProvideNoConnectivityExceptionStreamFactory.create(builder.utilsModule));
    // Unscoped, so a new interceptor is built per request. Each one is given the same context
    // provider and the single shared subject provider.
    this.connectivityInterceptorProvider = ConnectivityInterceptor_Factory.create(
        provideApplicationContextProvider, provideNoConnectivityExceptionStreamProvider);
    this.provideLoggingInterceptorProvider = NetModule_ProvideLoggingInterceptorFactory.create(builder.netModule);
    // Unscoped, and handed both to the SSL socket factory binding and directly to the client
    // binding. Each asks it separately, and whether they receive the same instance is left to
    // NetModule.
    this.provideTrustManagerProvider = NetModule_ProvideTrustManagerFactory.create(builder.netModule);
    this.provideSSLSocketFactoryProvider =
        NetModule_ProvideSSLSocketFactoryFactory.create(builder.netModule, provideTrustManagerProvider);
    this.retrieveCookiesProvider = NetModule_RetrieveCookiesFactory.create(builder.netModule);
    // The argument order must match the create signature. The interceptor types are distinct from
    // the SSL, trust and cookie types, so a swap there fails to compile rather than miswiring.
    this.provideOkHttpClientProvider = NetModule_ProvideOkHttpClientFactory.create(builder.netModule,
        connectivityInterceptorProvider, provideLoggingInterceptorProvider, provideSSLSocketFactoryProvider,
        provideTrustManagerProvider, retrieveCookiesProvider);
    // The V1 and V2 API objects are each cached by SingleCheck. Each one requests its client from
    // the unscoped client provider independently, so nothing here forces them to share one client.
    this.provideApiProvider =
        SingleCheck.provider(NetModule_ProvideApiFactory.create(builder.netModule, provideOkHttpClientProvider));
    this.provideApiV2Provider =
        SingleCheck.provider(NetModule_ProvideApiV2Factory.create(builder.netModule, provideOkHttpClientProvider));
    // Built with no dependencies and held as one locked singleton. The same key generator goes to
    // both the remote repository and the statistics repository implementations.
    this.requestKeyGenProvider = DoubleCheck.provider(RequestKeyGen_Factory.create());
    this.provideRealmProvider = RealmModule_ProvideRealmFactory.create(builder.realmModule);
    // The Imp factory is unscoped, but the module binding below wraps it in SingleCheck. So
    // normally only the first resolution builds an Imp, and every later request reuses that one.
    this.localPlayEventRepositoryImpProvider = LocalPlayEventRepositoryImp_Factory.create(provideRealmProvider);
    this.provideLocalPlayEventRepositoryProvider = SingleCheck.provider(
        RepositoryModule_ProvideLocalPlayEventRepositoryFactory.create(builder.repositoryModule,
            localPlayEventRepositoryImpProvider));
    // Receives both cached API providers, the shared key generator and the cached play-event
    // repository. A RemoteRepositoryImpl is built only when the wrapped binding below is first
    // resolved.
    this.remoteRepositoryImplProvider = RemoteRepositoryImpl_Factory.create(provideApiProvider, provideApiV2Provider,
        requestKeyGenProvider, provideLocalPlayEventRepositoryProvider);
    // Cached remote repository used by most injectors in this class and by getRemoteRepository. It
    // must be set before compositeTrackerProvider, which is given this field.
    this.provideRemoteRepositoryProvider = SingleCheck.provider(
        RepositoryModule_ProvideRemoteRepositoryFactory.create(builder.repositoryModule, remoteRepositoryImplProvider));
    // Shares the V1 API, the key generator and the play-event repository with the remote
    // repository. The V2 API is not passed in here.
    this.statisticsRepositoryImpProvider = StatisticsRepositoryImp_Factory.create(provideApiProvider,
        requestKeyGenProvider, provideLocalPlayEventRepositoryProvider);
    this.provideStatisticsRepositoryProvider = SingleCheck.provider(
        RepositoryModule_ProvideStatisticsRepositoryFactory.create(builder.repositoryModule,
            statisticsRepositoryImpProvider));
    // Unscoped, so each consumer gets its own CompositeTracker. Its four inputs are the
    // application provider plus three cached providers (tracker, remote repository, statistics
    // repository), so separate CompositeTracker objects share those cached parts.
    this.compositeTrackerProvider = CompositeTracker_Factory.create(applicationProvider, provideTrackerProvider,
        provideRemoteRepositoryProvider, provideStatisticsRepositoryProvider);
    // Locked singleton built from the application context; the same Settings object reaches the ad
    // manager and the player-style activities.
    this.provideSettingsProvider = DoubleCheck.provider(
        UtilsModule_ProvideSettingsFactory.create(builder.utilsModule, provideApplicationContextProvider));
    // Unscoped, so each injection builds a new AdManager. Each one gets the shared Settings and a
    // fresh CompositeTracker from the unscoped tracker provider.
    this.adManagerProvider = AdManager_Factory.create(provideSettingsProvider, compositeTrackerProvider);
    // Wrapped twice. The inner DoubleCheck keeps one InMemoryFollowingRepository, and the outer
    // one keeps whatever the module method returns for it. So in-memory follow state is shared by
    // every consumer of this component.
    this.inMemoryFollowingRepositoryProvider = DoubleCheck.provider(InMemoryFollowingRepository_Factory.create());
    this.provideFollowingRepositoryProvider = DoubleCheck.provider(
        RepositoryModule_ProvideFollowingRepositoryFactory.create(builder.repositoryModule,
            inMemoryFollowingRepositoryProvider));
    // The chain runs SharedPreferences, then PreferenceHelperImp, then the PreferenceHelper
    // binding, then PersistenceRepositoryImp, then the PersistenceRepository binding. Each module
    // binding is SingleCheck-wrapped, so the first resolution fixes the objects used afterwards.
    this.provideSharedPreferencesProvider =
        SingleCheck.provider(AppModule_ProvideSharedPreferences$app_releaseFactory.create(builder.appModule));
    this.preferenceHelperImpProvider = PreferenceHelperImp_Factory.create(provideSharedPreferencesProvider);
    this.providePreferenceHelperProvider = SingleCheck.provider(
        AppModule_ProvidePreferenceHelper$app_releaseFactory.create(builder.appModule, preferenceHelperImpProvider));
    this.persistenceRepositoryImpProvider = PersistenceRepositoryImp_Factory.create(providePreferenceHelperProvider);
    this.providePersistenceRepositoryProvider = SingleCheck.provider(
        RepositoryModule_ProvidePersistenceRepositoryFactory.create(builder.repositoryModule,
            persistenceRepositoryImpProvider));
    // MusicDownloadService takes only the context. The module binding that wraps it is cached, so
    // repeated requests reuse the first DownloadService built.
    this.musicDownloadServiceProvider = MusicDownloadService_Factory.create(provideApplicationContextProvider);
    this.provideDownloadServiceProvider = SingleCheck.provider(
        DownloaderModule_ProvideDownloadService$app_releaseFactory.create(builder.downloaderModule,
            musicDownloadServiceProvider));
    // DownloadServiceImpl's factory is created inline and kept in no field, so the cached binding
    // here is the only way to reach it.
    this.provideSimpleDownloadServiceProvider = SingleCheck.provider(
        DownloaderModule_ProvideSimpleDownloadService$app_releaseFactory.create(builder.downloaderModule,
            DownloadServiceImpl_Factory.create()));
    this.localMusicRepositoryImplProvider = LocalMusicRepositoryImpl_Factory.create(provideRealmProvider);
    this.provideLocalMusicRepositoryProvider = SingleCheck.provider(
        RepositoryModule_ProvideLocalMusicRepositoryFactory.create(builder.repositoryModule,
            localMusicRepositoryImplProvider));
    // The playlist implementation receives the cached local music repository as well as the
    // unscoped Realm provider. The music binding must therefore be set before this line.
    this.localPlaylistRepositoryImpProvider =
        LocalPlaylistRepositoryImp_Factory.create(provideRealmProvider, provideLocalMusicRepositoryProvider);
    this.provideLocalPlaylistRepositoryProvider = SingleCheck.provider(
        RepositoryModule_ProvideLocalPlaylistRepositoryFactory.create(builder.repositoryModule,
            localPlaylistRepositoryImpProvider));
    // Locked singleton fed seven providers. It is built after all of them, because the factory
    // captures the fields at this point. Since it is cached, the CompositeTracker it receives on
    // first resolution stays with it.
    this.provideDownloadMusicServiceProvider = DoubleCheck.provider(
        DownloaderModule_ProvideDownloadMusicService$app_releaseFactory.create(builder.downloaderModule,
            provideDownloadServiceProvider, provideSimpleDownloadServiceProvider,
            provideLocalMusicRepositoryProvider, provideLocalPlaylistRepositoryProvider,
            providePersistenceRepositoryProvider, provideRemoteRepositoryProvider, compositeTrackerProvider));
    // Both remote config bindings are locked singletons. The settings one is passed into the
    // config one, so one FirebaseRemoteConfig object serves the whole component.
    this.provideRemoteConfigSettingsProvider =
        DoubleCheck.provider(FirebaseModule_ProvideRemoteConfigSettingsFactory.create(builder.firebaseModule));
    this.provideRemoteConfigProvider = DoubleCheck.provider(
        FirebaseModule_ProvideRemoteConfigFactory.create(builder.firebaseModule, provideRemoteConfigSettingsProvider));
    // Takes nine providers, from the composite tracker through the no-connectivity stream. The
    // injectors for NewsActivity, MyDownloads, AlbumPage, Home, Playlist, Profile, NewPlayer and
    // StoryShareLoader begin with these same nine in the same order. Some of those add more after
    // them.
    this.basePlayerActivityMembersInjector = BasePlayerActivity_MembersInjector.create(compositeTrackerProvider,
        provideSettingsProvider, adManagerProvider, provideFollowingRepositoryProvider,
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider, provideDownloadMusicServiceProvider,
        provideRemoteConfigProvider, provideNoConnectivityExceptionStreamProvider);
    // Needs only the composite tracker and the cached remote repository.
    this.deepLinkActivityMembersInjector =
        DeepLinkActivity_MembersInjector.create(compositeTrackerProvider, provideRemoteRepositoryProvider);
    // MembersInjectors.noOp() performs no member injection after the Imp is built, so the Imp
    // relies only on its constructor arguments: remote repository, following repository and remote
    // config.
    this.newsPresenterImpProvider = NewsPresenterImp_Factory.create(MembersInjectors.noOp(),
        provideRemoteRepositoryProvider, provideFollowingRepositoryProvider, provideRemoteConfigProvider);
    // The presenter module binding is unscoped, so every NewsActivity injection gets a freshly
    // built presenter. The presenter bindings that follow behave the same way.
    this.provideNewsPresenterProvider =
        PresenterModule_ProvideNewsPresenterFactory.create(builder.presenterModule, newsPresenterImpProvider);
    this.newsFrameViewsFactoryProvider = NewsFrameViewsFactory_Factory.create(provideApplicationContextProvider);
    // Of the five share helpers built here, only the Facebook one takes dependencies: the cached
    // simple download service and remote config. The other four get only the no-op member
    // injector.
    this.shareFacebookImpProvider = ShareFacebookImp_Factory.create(MembersInjectors.noOp(),
        provideSimpleDownloadServiceProvider, provideRemoteConfigProvider);
    this.shareMessengerImpProvider = ShareMessengerImp_Factory.create(MembersInjectors.noOp());
    this.shareTwitterImpProvider = ShareTwitterImp_Factory.create(MembersInjectors.noOp());
    this.shareWhatsappImpProvider = ShareWhatsappImp_Factory.create(MembersInjectors.noOp());
    this.shareNativeImpProvider = ShareNativeImp_Factory.create(MembersInjectors.noOp());
    // After the common nine, this injector adds the news presenter, the news views factory and the
    // five share helpers. Each share helper is unscoped, so one is built per injection.
    this.newsActivityMembersInjector = NewsActivity_MembersInjector.create(compositeTrackerProvider,
        provideSettingsProvider, adManagerProvider, provideFollowingRepositoryProvider,
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider, provideDownloadMusicServiceProvider,
        provideRemoteConfigProvider, provideNoConnectivityExceptionStreamProvider, provideNewsPresenterProvider,
        newsFrameViewsFactoryProvider, shareFacebookImpProvider, shareMessengerImpProvider, shareTwitterImpProvider,
        shareWhatsappImpProvider, shareNativeImpProvider);
    // LoginPresenterImp, SigninPresenterImp and SignupFirstPartPresenterImp each receive the same
    // two cached providers, persistence and remote repository, in that order.
    this.loginPresenterImpProvider = LoginPresenterImp_Factory.create(MembersInjectors.noOp(),
        providePersistenceRepositoryProvider, provideRemoteRepositoryProvider);
    this.provideLoginPresenterProvider =
        PresenterModule_ProvideLoginPresenterFactory.create(builder.presenterModule, loginPresenterImpProvider);
    this.newLoginActivityMembersInjector =
        NewLoginActivity_MembersInjector.create(provideLoginPresenterProvider, compositeTrackerProvider);
    this.signinPresenterImpProvider = SigninPresenterImp_Factory.create(MembersInjectors.noOp(),
        providePersistenceRepositoryProvider, provideRemoteRepositoryProvider);
    this.provideSigninPresenterProvider =
        PresenterModule_ProvideSigninPresenterFactory.create(builder.presenterModule, signinPresenterImpProvider);
    this.signinActivityMembersInjector =
        SigninActivity_MembersInjector.create(provideSigninPresenterProvider, compositeTrackerProvider);
    this.signupFirstPartPresenterImpProvider = SignupFirstPartPresenterImp_Factory.create(MembersInjectors.noOp(),
        providePersistenceRepositoryProvider, provideRemoteRepositoryProvider);
    this.provideSignupFirstPartPresenterProvider = PresenterModule_ProvideSignupFirstPartPresenterFactory.create(
        builder.presenterModule, signupFirstPartPresenterImpProvider);
    this.signupFirstPartActivityMembersInjector = SignupFirstPartActivity_MembersInjector.create(
        provideSignupFirstPartPresenterProvider, compositeTrackerProvider);
    // The second signup step's presenter gets only the remote repository, not the persistence
    // repository.
    this.signupSecondPartPresenterImpProvider =
        SignupSecondPartPresenterImp_Factory.create(MembersInjectors.noOp(), provideRemoteRepositoryProvider);
    this.provideSignupSecondPartPresenterProvider = PresenterModule_ProvideSignupSecondPartPresenterFactory.create(
        builder.presenterModule, signupSecondPartPresenterImpProvider);
    this.signupSecondPartActivityMembersInjector = SignupSecondPartActivity_MembersInjector.create(
        provideSignupSecondPartPresenterProvider, compositeTrackerProvider);
    // Unscoped directory provider. It feeds FlushDownloadedCovers here and later the downloaded
    // musics fragment, each of which asks AppModule independently.
    this.provideAlbumCoversDirProvider = AppModule_ProvideAlbumCoversDir$app_releaseFactory.create(builder.appModule);
    // Unscoped, so MyDownloadsActivity receives a new strategy object per injection. That object
    // pairs the album covers directory with the cached local music repository.
    this.flushDownloadedCoversProvider =
        FlushDownloadedCovers_Factory.create(provideAlbumCoversDirProvider, provideLocalMusicRepositoryProvider);
    // After the common nine, adds the local music repository and the cover-flush strategy.
    this.myDownloadsActivityMembersInjector = MyDownloadsActivity_MembersInjector.create(compositeTrackerProvider,
        provideSettingsProvider, adManagerProvider, provideFollowingRepositoryProvider,
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider, provideDownloadMusicServiceProvider,
        provideRemoteConfigProvider, provideNoConnectivityExceptionStreamProvider,
        provideLocalMusicRepositoryProvider, flushDownloadedCoversProvider);
    // After the common nine, adds the local music repository and the share helpers in this order:
    // Facebook, Messenger, Twitter, WhatsApp, Native.
    this.albumPageActivityMembersInjector = AlbumPageActivity_MembersInjector.create(compositeTrackerProvider,
        provideSettingsProvider, adManagerProvider, provideFollowingRepositoryProvider,
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider, provideDownloadMusicServiceProvider,
        provideRemoteConfigProvider, provideNoConnectivityExceptionStreamProvider,
        provideLocalMusicRepositoryProvider, shareFacebookImpProvider, shareMessengerImpProvider,
        shareTwitterImpProvider, shareWhatsappImpProvider, shareNativeImpProvider);
    // Takes the remote repository first and the tracker second, the reverse of the order the
    // login-style injectors use.
    this.forgotPasswordActivityMembersInjector =
        ForgotPasswordActivity_MembersInjector.create(provideRemoteRepositoryProvider, compositeTrackerProvider);
    // Only HomeActivity's injector below receives this profile covers directory.
    this.provideProfileCoversDirProvider =
        AppModule_ProvideProfileCoversDir$app_releaseFactory.create(builder.appModule);
    // After the common nine, adds the simple download service and the profile covers directory.
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(compositeTrackerProvider,
        provideSettingsProvider, adManagerProvider, provideFollowingRepositoryProvider,
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider, provideDownloadMusicServiceProvider,
        provideRemoteConfigProvider, provideNoConnectivityExceptionStreamProvider,
        provideSimpleDownloadServiceProvider, provideProfileCoversDirProvider);
    // Unscoped presenter with six constructor dependencies. Each PlaylistActivity injection builds
    // a new one, along with a new CompositeTracker for it.
    this.playlistPresenterImpProvider = PlaylistPresenterImp_Factory.create(MembersInjectors.noOp(),
        provideRemoteRepositoryProvider, provideFollowingRepositoryProvider, provideLocalMusicRepositoryProvider,
        compositeTrackerProvider, provideLocalPlaylistRepositoryProvider, provideRemoteConfigProvider);
    this.providePlaylistPresenterProvider =
        PresenterModule_ProvidePlaylistPresenterFactory.create(builder.presenterModule, playlistPresenterImpProvider);
    // The share helpers come in a different order than for AlbumPage: Facebook, WhatsApp, Twitter,
    // Messenger, Native. Each has its own type, so a mismatch with the create signature is a
    // compile error rather than silent miswiring.
    this.playlistActivityMembersInjector = PlaylistActivity_MembersInjector.create(compositeTrackerProvider,
        provideSettingsProvider, adManagerProvider, provideFollowingRepositoryProvider,
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider, provideDownloadMusicServiceProvider,
        provideRemoteConfigProvider, provideNoConnectivityExceptionStreamProvider, providePlaylistPresenterProvider,
        shareFacebookImpProvider, shareWhatsappImpProvider, shareTwitterImpProvider, shareMessengerImpProvider,
        shareNativeImpProvider);
    // Takes exactly the common nine providers and nothing more; StoryShareLoaderActivity below is
    // wired the same way.
    this.profileActivityMembersInjector = ProfileActivity_MembersInjector.create(compositeTrackerProvider,
        provideSettingsProvider, adManagerProvider, provideFollowingRepositoryProvider,
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider, provideDownloadMusicServiceProvider,
        provideRemoteConfigProvider, provideNoConnectivityExceptionStreamProvider);
    // PlayerPresenterImp takes no constructor dependencies beyond the no-op member injector.
    this.playerPresenterImpProvider = PlayerPresenterImp_Factory.create(MembersInjectors.noOp());
    this.providePlayerPresenterProvider =
        PresenterModule_ProvidePlayerPresenterFactory.create(builder.presenterModule, playerPresenterImpProvider);
    // After the common nine, adds only the player presenter.
    this.newPlayerActivityMembersInjector = NewPlayerActivity_MembersInjector.create(compositeTrackerProvider,
        provideSettingsProvider, adManagerProvider, provideFollowingRepositoryProvider,
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider, provideDownloadMusicServiceProvider,
        provideRemoteConfigProvider, provideNoConnectivityExceptionStreamProvider, providePlayerPresenterProvider);
    this.storyShareLoaderActivityMembersInjector = StoryShareLoaderActivity_MembersInjector.create(
        compositeTrackerProvider, provideSettingsProvider, adManagerProvider, provideFollowingRepositoryProvider,
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider, provideDownloadMusicServiceProvider,
        provideRemoteConfigProvider, provideNoConnectivityExceptionStreamProvider);
    this.feedPresenterImpProvider =
        FeedPresenterImp_Factory.create(MembersInjectors.noOp(), provideRemoteRepositoryProvider);
    this.provideFeedPresenterProvider =
        PresenterModule_ProvideFeedPresenterFactory.create(builder.presenterModule, feedPresenterImpProvider);
    // NewFeedFragment, NewsListFragment, BaseFragment, PlaylistsTabFragment and PlayerFragment
    // share four leading providers: application, remote repository, composite tracker, remote
    // config. NewFeedFragment adds the feed presenter.
    this.newFeedFragmentMembersInjector = NewFeedFragment_MembersInjector.create(applicationProvider,
        provideRemoteRepositoryProvider, compositeTrackerProvider, provideRemoteConfigProvider,
        provideFeedPresenterProvider);
    this.newsListFragmentMembersInjector = NewsListFragment_MembersInjector.create(applicationProvider,
        provideRemoteRepositoryProvider, compositeTrackerProvider, provideRemoteConfigProvider);
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(applicationProvider,
        provideRemoteRepositoryProvider, compositeTrackerProvider, provideRemoteConfigProvider);
    // Gets the same album covers directory provider that the cover-flush strategy uses, together
    // with the local music repository and the tracker.
    this.downloadedMusicsFragmentMembersInjector = DownloadedMusicsFragment_MembersInjector.create(
        provideLocalMusicRepositoryProvider, compositeTrackerProvider, provideAlbumCoversDirProvider);
    this.downloadedAlbumsFragmentMembersInjector =
        DownloadedAlbumsFragment_MembersInjector.create(provideLocalMusicRepositoryProvider, compositeTrackerProvider);
    this.profileAlbumPresenterImpProvider =
        ProfileAlbumPresenterImp_Factory.create(MembersInjectors.noOp(), provideRemoteRepositoryProvider);
    this.provideProfileAlbumPresenterProvider = PresenterModule_ProvideProfileAlbumPresenterFactory.create(
        builder.presenterModule, profileAlbumPresenterImpProvider);
    // This fragment's injector receives only its presenter provider and no tracker.
    this.profileAlbumFragmentMembersInjector =
        ProfileAlbumFragment_MembersInjector.create(provideProfileAlbumPresenterProvider);
    this.playlistsTabPresenterImpProvider =
        PlaylistsTabPresenterImp_Factory.create(MembersInjectors.noOp(), provideRemoteRepositoryProvider);
    this.providePlaylistsTabPresenterProvider = PresenterModule_ProvidePlaylistsTabPresenterFactory.create(
        builder.presenterModule, playlistsTabPresenterImpProvider);
    this.playlistsTabFragmentMembersInjector = PlaylistsTabFragment_MembersInjector.create(applicationProvider,
        provideRemoteRepositoryProvider, compositeTrackerProvider, provideRemoteConfigProvider,
        providePlaylistsTabPresenterProvider);
    this.playlistDialogPresenterImpProvider = PlaylistDialogPresenterImp_Factory.create(MembersInjectors.noOp(),
        provideRemoteRepositoryProvider, compositeTrackerProvider);
    this.providePlaylistDialogPresenterProvider = PresenterModule_ProvidePlaylistDialogPresenterFactory.create(
        builder.presenterModule, playlistDialogPresenterImpProvider);
    this.editCreatePlaylistDialogMembersInjector =
        EditCreatePlaylistDialog_MembersInjector.create(providePlaylistDialogPresenterProvider);
    // Both the PlayerControlPresenter Imp factory and its module binding are unscoped, so each
    // PlayerFragment injection gets a fresh presenter.
    this.providePlayerControlPresenterProvider = PresenterModule_ProvidePlayerControlPresenterFactory.create(
        builder.presenterModule, PlayerControlPresenterImp_Factory.create());
    // The Instagram helper is used only by PlayerFragment's injector.
    this.shareInstagramImpProvider = ShareInstagramImp_Factory.create(MembersInjectors.noOp());
    // Eleven providers: the four shared fragment ones, the player control presenter, then six
    // share helpers with Instagram third.
    this.playerFragmentMembersInjector = PlayerFragment_MembersInjector.create(applicationProvider,
        provideRemoteRepositoryProvider, compositeTrackerProvider, provideRemoteConfigProvider,
        providePlayerControlPresenterProvider, shareFacebookImpProvider, shareWhatsappImpProvider,
        shareInstagramImpProvider, shareTwitterImpProvider, shareMessengerImpProvider, shareNativeImpProvider);
    this.playlistPlayerPresenterImpProvider = PlaylistPlayerPresenterImp_Factory.create(MembersInjectors.noOp());
    this.providePlaylistPlayerPresenterProvider = PresenterModule_ProvidePlaylistPlayerPresenterFactory.create(
        builder.presenterModule, playlistPlayerPresenterImpProvider);
    // Receives only the playlist player presenter provider.
    this.playlistPlayerFragmentMembersInjector =
        PlaylistPlayerFragment_MembersInjector.create(providePlaylistPlayerPresenterProvider);
  }

  /**
   * Assigns the remaining fields and must run after initialize, because it reads the local
   * playlist, persistence, remote repository, remote config, application and composite tracker
   * providers set there.
   */
  private void initializeRemaining(final Builder builder) {
    this.downloadedPlaylistsPresenterImpProvider = DownloadedPlaylistsPresenterImp_Factory.create(
        MembersInjectors.noOp(), provideLocalPlaylistRepositoryProvider);
    this.provideDownloadedPlaylistsPresenterProvider =
        PresenterModule_ProvideDownloadedPlaylistsPresenterFactory.create(builder.presenterModule,
            downloadedPlaylistsPresenterImpProvider);
    // The downloaded playlists presenter is unscoped, so each injection of this fragment builds a
    // presenter over the cached local playlist repository.
    this.downloadedPlaylistFragmentMembersInjector = DownloadedPlaylistFragment_MembersInjector.create(
        provideDownloadedPlaylistsPresenterProvider, compositeTrackerProvider);
    // SingleCheck-cached signed cookie object built from the persistence repository and the
    // application. The music service injector is the only consumer in this class.
    this.provideAwsSignedCookiesProvider = SingleCheck.provider(
        AppModule_ProvideAwsSignedCookies$app_releaseFactory.create(builder.appModule,
            providePersistenceRepositoryProvider, applicationProvider));
    // MusicService gets the remote and local music repositories, the tracker, remote config and
    // the cached signed cookie provider.
    this.musicServiceMembersInjector = MusicService_MembersInjector.create(provideRemoteRepositoryProvider,
        provideLocalMusicRepositoryProvider, compositeTrackerProvider, provideRemoteConfigProvider,
        provideAwsSignedCookiesProvider);
    // The instance-id service needs only the remote and persistence repositories, while the
    // messaging service below also takes remote config and the tracker.
    this.sMFirebaseInstanceIdServiceMembersInjector = SMFirebaseInstanceIdService_MembersInjector.create(
        provideRemoteRepositoryProvider, providePersistenceRepositoryProvider);
    this.sMFirebaseMessagingServiceMembersInjector = SMFirebaseMessagingService_MembersInjector.create(
        providePersistenceRepositoryProvider, provideRemoteRepositoryProvider, provideRemoteConfigProvider,
        compositeTrackerProvider);
    // Not used by any injector here; it is reachable only through getLocalIpAddressProvider.
    this.provideLocalIpAddressProvider =
        SingleCheck.provider(UtilsModule_ProvideLocalIpAddressFactory.create(builder.utilsModule));
  }

  /**
   * Each inject method passes its argument to the matching injector built during construction. No
   * work happens at call time beyond resolving that injector's providers.
   */
  @Override
  public void inject(BasePlayerActivity basePlayerActivity) {
    basePlayerActivityMembersInjector.injectMembers(basePlayerActivity);
  }

  @Override
  public void inject(DeepLinkActivity deepLinkActivity) {
    deepLinkActivityMembersInjector.injectMembers(deepLinkActivity);
  }

  @Override
  public void inject(NewsActivity newsActivity) {
    newsActivityMembersInjector.injectMembers(newsActivity);
  }

  @Override
  public void inject(NewLoginActivity newLoginActivity) {
    newLoginActivityMembersInjector.injectMembers(newLoginActivity);
  }

  @Override
  public void inject(SigninActivity signinActivity) {
    signinActivityMembersInjector.injectMembers(signinActivity);
  }

  @Override
  public void inject(SignupFirstPartActivity signupFirstPartActivity) {
    signupFirstPartActivityMembersInjector.injectMembers(signupFirstPartActivity);
  }

  @Override
  public void inject(SignupSecondPartActivity signupSecondPartActivity) {
    signupSecondPartActivityMembersInjector.injectMembers(signupSecondPartActivity);
  }

  @Override
  public void inject(MyDownloadsActivity myDownloadsActivity) {
    myDownloadsActivityMembersInjector.injectMembers(myDownloadsActivity);
  }

  @Override
  public void inject(AlbumPageActivity albumPageActivity) {
    albumPageActivityMembersInjector.injectMembers(albumPageActivity);
  }

  /**
   * Resolves just the remote repository and a fresh composite tracker for the activity.
   */
  @Override
  public void inject(ForgotPasswordActivity forgotPasswordActivity) {
    forgotPasswordActivityMembersInjector.injectMembers(forgotPasswordActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(PlaylistActivity playlistActivity) {
    playlistActivityMembersInjector.injectMembers(playlistActivity);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    profileActivityMembersInjector.injectMembers(profileActivity);
  }

  @Override
  public void inject(NewPlayerActivity newPlayerActivity) {
    newPlayerActivityMembersInjector.injectMembers(newPlayerActivity);
  }

  @Override
  public void inject(StoryShareLoaderActivity storyShareLoaderActivity) {
    storyShareLoaderActivityMembersInjector.injectMembers(storyShareLoaderActivity);
  }

  /**
   * The fragment's feed presenter is resolved through the unscoped presenter binding, so each call
   * injects a new presenter.
   */
  @Override
  public void inject(NewFeedFragment newFeedFragment) {
    newFeedFragmentMembersInjector.injectMembers(newFeedFragment);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(DownloadedMusicsFragment downloadedMusicsFragment) {
    downloadedMusicsFragmentMembersInjector.injectMembers(downloadedMusicsFragment);
  }

  @Override
  public void inject(DownloadedAlbumsFragment downloadedAlbumsFragment) {
    downloadedAlbumsFragmentMembersInjector.injectMembers(downloadedAlbumsFragment);
  }

  @Override
  public void inject(ProfileAlbumFragment profileAlbumFragment) {
    profileAlbumFragmentMembersInjector.injectMembers(profileAlbumFragment);
  }

  @Override
  public void inject(PlaylistsTabFragment playlistsTabFragment) {
    playlistsTabFragmentMembersInjector.injectMembers(playlistsTabFragment);
  }

  @Override
  public void inject(EditCreatePlaylistDialog editCreatePlaylistDialog) {
    editCreatePlaylistDialogMembersInjector.injectMembers(editCreatePlaylistDialog);
  }

  @Override
  public void inject(PlayerFragment playerFragment) {
    playerFragmentMembersInjector.injectMembers(playerFragment);
  }

  @Override
  public void inject(PlaylistPlayerFragment playlistPlayerFragment) {
    playlistPlayerFragmentMembersInjector.injectMembers(playlistPlayerFragment);
  }

  @Override
  public void inject(DownloadedPlaylistFragment downloadedPlaylistFragment) {
    downloadedPlaylistFragmentMembersInjector.injectMembers(downloadedPlaylistFragment);
  }

  /**
   * Resolving the signed cookie provider for the first time here builds the cached cookie object,
   * which later calls reuse.
   */
  @Override
  public void inject(MusicService musicService) {
    musicServiceMembersInjector.injectMembers(musicService);
  }

  @Override
  public void inject(SMFirebaseInstanceIdService smFirebaseInstanceIdService) {
    sMFirebaseInstanceIdServiceMembersInjector.injectMembers(smFirebaseInstanceIdService);
  }

  @Override
  public void inject(SMFirebaseMessagingService smFirebaseMessagingService) {
    sMFirebaseMessagingServiceMembersInjector.injectMembers(smFirebaseMessagingService);
  }

  /**
   * Returns the provider itself, not a value, so no local IP lookup happens until the caller
   * invokes get().
   */
  @Override
  public Provider<String> getLocalIpAddressProvider() {
    return provideLocalIpAddressProvider;
  }

  /**
   * Calls get() on the SingleCheck tracker provider. The first call builds the Tracker from the
   * application context, and later calls return that same object.
   */
  @Override
  public Tracker getTracker() {
    return provideTrackerProvider.get();
  }

  /**
   * Returns the cached remote repository, the same object the injectors in this class receive. The
   * first call builds the whole chain behind it, including both API objects, the key generator and
   * the play-event repository.
   */
  @Override
  public RemoteRepository getRemoteRepository() {
    return provideRemoteRepositoryProvider.get();
  }

  /**
   * Collects module objects before build. Only three setters exist, so the UtilsModule, NetModule,
   * RealmModule, RepositoryModule and PresenterModule fields are always filled by their
   * no-argument constructors inside build.
   */
  public static final class Builder {
    private AppModule appModule;
    private UtilsModule utilsModule;
    private NetModule netModule;
    private RealmModule realmModule;
    private RepositoryModule repositoryModule;
    private DownloaderModule downloaderModule;
    private FirebaseModule firebaseModule;
    private PresenterModule presenterModule;

    /**
     * Private, so builder() is the only way to obtain a Builder.
     */
    private Builder() {}

    /**
     * Checks the three required modules and fills in the five defaults. For example,
     * builder().setAppModule(a).build() throws IllegalStateException naming AppModule. Setting all
     * three required modules yields a component whose other five modules are new default
     * instances.
     */
    public ApplicationComponent build() {
      // The check order is AppModule, then DownloaderModule, then FirebaseModule, so with all
      // three missing only the AppModule message is reported.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Default modules are assigned back into the builder. A second build call on the same
      // builder reuses them, but it creates a new component with its own separate singletons.
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      if (realmModule == null) {
        this.realmModule = new RealmModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      // Reached only after AppModule passed and the three defaults before it were filled. This
      // throws when setDownloaderModule was never called.
      if (downloaderModule == null) {
        throw new IllegalStateException(DownloaderModule.class.getCanonicalName() + " must be set");
      }
      if (firebaseModule == null) {
        throw new IllegalStateException(FirebaseModule.class.getCanonicalName() + " must be set");
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      // The constructor copies module references into factories at once. Changing the builder
      // after this point cannot affect the component returned here.
      return new DaggerApplicationComponent(this);
    }

    public Builder setAppModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException right away on null, so build never
      // sees a null set module. A second call to this setter replaces the first value.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setDownloaderModule(DownloaderModule downloaderModule) {
      // Same null rule as setAppModule. Without this call, build throws IllegalStateException,
      // because no default DownloaderModule is created.
      this.downloaderModule = Preconditions.checkNotNull(downloaderModule);
      return this;
    }

    public Builder setFirebaseModule(FirebaseModule firebaseModule) {
      // Same null rule as the other setters. FirebaseModule also has no default, so build fails
      // without this call.
      this.firebaseModule = Preconditions.checkNotNull(firebaseModule);
      return this;
    }
  }
}
