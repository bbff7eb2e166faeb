/*
 * Declares the singleton-scoped Dagger object graph for the app, built from nine modules.
 * Activities, fragments, services and one dialog pass themselves to the matching inject method so
 * Dagger can fill their @Inject members from the modules' bindings. Three provision methods hand
 * out the Tracker, the RemoteRepository and a String provider to code that pulls them directly
 * instead of being injected. Bindings marked @Singleton live once per component instance, so they
 * are shared only if the whole app uses a single instance of this component.
 */
package melrolio.suamusicaapp.di.component;

import com.google.android.gms.analytics.Tracker;

import dagger.Component;

import javax.inject.Provider;
import javax.inject.Singleton;

import melrolio.suamusicaapp.di.module.AppModule;
import melrolio.suamusicaapp.di.module.DownloaderModule;
import melrolio.suamusicaapp.di.module.FirebaseModule;
import melrolio.suamusicaapp.di.module.NetModule;
import melrolio.suamusicaapp.di.module.PresenterModule;
import melrolio.suamusicaapp.di.module.RealmModule;
import melrolio.suamusicaapp.di.module.RepositoryModule;
import melrolio.suamusicaapp.di.module.ShareModule;
import melrolio.suamusicaapp.di.module.UtilsModule;
import melrolio.suamusicaapp.fragments.BaseFragment;
import melrolio.suamusicaapp.fragments.DownloadedAlbumsFragment;
import melrolio.suamusicaapp.fragments.DownloadedMusicsFragment;
import melrolio.suamusicaapp.fragments.DownloadedPlaylistFragment;
import melrolio.suamusicaapp.fragments.NewFeedFragment;
import melrolio.suamusicaapp.fragments.PlayerFragment;
import melrolio.suamusicaapp.fragments.PlaylistPlayerFragment;
import melrolio.suamusicaapp.fragments.PlaylistsTabFragment;
import melrolio.suamusicaapp.fragments.ProfileAlbumFragment;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.MusicService;
import melrolio.suamusicaapp.services.SMFirebaseInstanceIdService;
import melrolio.suamusicaapp.services.SMFirebaseMessagingService;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.activities.BasePlayerActivity;
import melrolio.suamusicaapp.ui.activities.DeepLinkActivity;
import melrolio.suamusicaapp.ui.activities.ForgotPasswordActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.MyDownloadsActivity;
import melrolio.suamusicaapp.ui.activities.NewLoginActivity;
import melrolio.suamusicaapp.ui.activities.NewPlayerActivity;
import melrolio.suamusicaapp.ui.activities.NewsActivity;
import melrolio.suamusicaapp.ui.activities.PlaylistActivity;
import melrolio.suamusicaapp.ui.activities.ProfileActivity;
import melrolio.suamusicaapp.ui.activities.SigninActivity;
import melrolio.suamusicaapp.ui.activities.SignupFirstPartActivity;
import melrolio.suamusicaapp.ui.activities.SignupSecondPartActivity;
import melrolio.suamusicaapp.ui.activities.StoryShareLoaderActivity;
import melrolio.suamusicaapp.ui.custom.dialog.EditCreatePlaylistDialog;

@Singleton
@Component(modules = {AppModule.class, NetModule.class, UtilsModule.class, RepositoryModule.class,
    PresenterModule.class, RealmModule.class, DownloaderModule.class, ShareModule.class, FirebaseModule.class})
public interface ApplicationComponent {

  // Dagger picks the overload by the argument's declared type and injects only the members that
  // type declares or inherits, so a subclass passed here gets BaseFragment's fields but not its
  // own; such a subclass needs an overload of its own like the ones below.
  void inject(BaseFragment baseFragment);

  void inject(DownloadedAlbumsFragment downloadedAlbumsFragment);

  void inject(DownloadedMusicsFragment downloadedMusicsFragment);

  void inject(DownloadedPlaylistFragment downloadedPlaylistFragment);

  void inject(NewFeedFragment newFeedFragment);

  void inject(PlayerFragment playerFragment);

  void inject(PlaylistPlayerFragment playlistPlayerFragment);

  void inject(PlaylistsTabFragment playlistsTabFragment);

  void inject(ProfileAlbumFragment profileAlbumFragment);

  // Android services are constructed by the platform, not by Dagger, so their fields can only be
  // filled through members injection like the three service overloads here.
  void inject(MusicService musicService);

  void inject(SMFirebaseInstanceIdService smFirebaseInstanceIdService);

  void inject(SMFirebaseMessagingService smFirebaseMessagingService);

  void inject(AlbumPageActivity albumPageActivity);

  // The same declared-type rule as for BaseFragment applies to subclasses of BasePlayerActivity.
  void inject(BasePlayerActivity basePlayerActivity);

  void inject(DeepLinkActivity deepLinkActivity);

  void inject(ForgotPasswordActivity forgotPasswordActivity);

  void inject(HomeActivity homeActivity);

  void inject(MyDownloadsActivity myDownloadsActivity);

  void inject(NewLoginActivity newLoginActivity);

  void inject(NewPlayerActivity newPlayerActivity);

  void inject(NewsActivity newsActivity);

  void inject(PlaylistActivity playlistActivity);

  void inject(ProfileActivity profileActivity);

  void inject(SigninActivity signInActivity);

  void inject(SignupFirstPartActivity signupFirstPartActivity);

  void inject(SignupSecondPartActivity signupSecondPartActivity);

  void inject(StoryShareLoaderActivity storyShareLoaderActivity);

  void inject(EditCreatePlaylistDialog editCreatePlaylistDialog);

  // Provision methods serve callers that are not injected; each call respects the binding's scope,
  // so an unscoped binding yields a new object per call.
  Tracker getTracker();

  RemoteRepository getRemoteRepository();

  // Returning the Provider instead of the String lets a caller ask again at each use; whether the
  // value differs between calls depends on how the binding is declared.
  Provider<String> getLocalIpAddressProvider();
}
