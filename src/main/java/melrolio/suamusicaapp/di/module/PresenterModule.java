/*
 * Binds each presenter interface the app injects to its Imp class. Dagger builds the Imp through
 * its own binding and passes it in, and the method hands back that same object typed as the
 * interface. None of the fourteen methods carries a scope, so any sharing of presenter instances
 * depends only on how each Imp type is bound. Each method has a factory class that wraps the call
 * with a non-null check.
 */
package melrolio.suamusicaapp.di.module;

import dagger.Module;
import dagger.Provides;

import melrolio.suamusicaapp.presenter.DownloadedPlaylistsPresenter;
import melrolio.suamusicaapp.presenter.DownloadedPlaylistsPresenterImp;
import melrolio.suamusicaapp.presenter.FeedPresenter;
import melrolio.suamusicaapp.presenter.FeedPresenterImp;
import melrolio.suamusicaapp.presenter.LoginPresenter;
import melrolio.suamusicaapp.presenter.LoginPresenterImp;
import melrolio.suamusicaapp.presenter.NewsPresenter;
import melrolio.suamusicaapp.presenter.NewsPresenterImp;
import melrolio.suamusicaapp.presenter.PlayerControlPresenter;
import melrolio.suamusicaapp.presenter.PlayerControlPresenterImp;
import melrolio.suamusicaapp.presenter.PlayerPresenter;
import melrolio.suamusicaapp.presenter.PlayerPresenterImp;
import melrolio.suamusicaapp.presenter.PlaylistDialogPresenter;
import melrolio.suamusicaapp.presenter.PlaylistDialogPresenterImp;
import melrolio.suamusicaapp.presenter.PlaylistPlayerPresenter;
import melrolio.suamusicaapp.presenter.PlaylistPlayerPresenterImp;
import melrolio.suamusicaapp.presenter.PlaylistPresenter;
import melrolio.suamusicaapp.presenter.PlaylistPresenterImp;
import melrolio.suamusicaapp.presenter.PlaylistsTabPresenter;
import melrolio.suamusicaapp.presenter.PlaylistsTabPresenterImp;
import melrolio.suamusicaapp.presenter.ProfileAlbumPresenter;
import melrolio.suamusicaapp.presenter.ProfileAlbumPresenterImp;
import melrolio.suamusicaapp.presenter.SigninPresenter;
import melrolio.suamusicaapp.presenter.SigninPresenterImp;
import melrolio.suamusicaapp.presenter.SignupFirstPartPresenter;
import melrolio.suamusicaapp.presenter.SignupFirstPartPresenterImp;
import melrolio.suamusicaapp.presenter.SignupSecondPartPresenter;
import melrolio.suamusicaapp.presenter.SignupSecondPartPresenterImp;

@Module
public class PresenterModule {

    /**
     * The Imp argument is already fully built by Dagger, so any dependencies of FeedPresenterImp
     * are resolved before this method runs.
     */
    @Provides
    FeedPresenter provideFeedPresenter(FeedPresenterImp imp) {
        return imp;
    }

    @Provides
    PlaylistDialogPresenter providePlaylistDialogPresenter(PlaylistDialogPresenterImp imp) {
        return imp;
    }

    @Provides
    DownloadedPlaylistsPresenter provideDownloadedPlaylistsPresenter(DownloadedPlaylistsPresenterImp imp) {
        return imp;
    }

    /**
     * Sign-in and the two sign-up steps are separate bindings, so replacing one implementation
     * leaves the other two untouched.
     */
    @Provides
    SigninPresenter provideSigninPresenter(SigninPresenterImp imp) {
        return imp;
    }

    @Provides
    SignupFirstPartPresenter provideSignupFirstPartPresenter(SignupFirstPartPresenterImp imp) {
        return imp;
    }

    @Provides
    SignupSecondPartPresenter provideSignupSecondPartPresenter(SignupSecondPartPresenterImp imp) {
        return imp;
    }

    @Provides
    ProfileAlbumPresenter provideProfileAlbumPresenter(ProfileAlbumPresenterImp imp) {
        return imp;
    }

    /**
     * PlayerPresenter, PlaylistPlayerPresenter and PlayerControlPresenter are three separate
     * bindings, and none is scoped here. Two screens asking for one of them share an instance only
     * if its Imp class declares a scope.
     */
    @Provides
    PlayerPresenter providePlayerPresenter(PlayerPresenterImp imp) {
        return imp;
    }

    @Provides
    PlaylistPresenter providePlaylistPresenter(PlaylistPresenterImp imp) {
        return imp;
    }

    @Provides
    PlaylistsTabPresenter providePlaylistsTabPresenter(PlaylistsTabPresenterImp imp) {
        return imp;
    }

    @Provides
    LoginPresenter provideLoginPresenter(LoginPresenterImp imp) {
        return imp;
    }

    @Provides
    PlaylistPlayerPresenter providePlaylistPlayerPresenter(PlaylistPlayerPresenterImp imp) {
        return imp;
    }

    @Provides
    PlayerControlPresenter providePlayerControlPresenter(PlayerControlPresenterImp imp) {
        return imp;
    }

    /**
     * A new presenter is bound by adding an interface, its Imp and one more method in this form;
     * Dagger then creates the matching factory.
     */
    @Provides
    NewsPresenter provideNewsPresenter(NewsPresenterImp imp) {
        return imp;
    }
}
