/*
 * Loads a user's playlist tabs from the remote repository off the main thread and pushes each tab
 * to the attached view. attachView must come before loadFirstPage, because without a view the load
 * silently does nothing. onPause cancels every request held in the base composite.
 */
package melrolio.suamusicaapp.presenter;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.entities.response.PlaylistTab;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.view.PlaylistsTabView;

public class PlaylistsTabPresenterImp extends RxPresenter implements PlaylistsTabPresenter {

    private PlaylistsTabView view;
    private Subscription subscription;
    private RemoteRepository remoteRepository;

    @Inject
    public PlaylistsTabPresenterImp(RemoteRepository remoteRepository) {
        this.remoteRepository = remoteRepository;
    }

    @Override
    public void loadFirstPage() {
        loadPlaylists();
    }

    @Override
    public void onPause() {
        clearSubscriptions();
    }

    @Override
    public void attachView(PlaylistsTabView view) {
        this.view = view;
    }

    private void loadPlaylists() {
        if(remoteRepository != null && view != null) {
            // Cancels an earlier request still in flight, so two loads never both draw into the
            // view.
            replaceSubscription(subscription);
            // An error hides the loading indicator before showLoadError runs; a normal completion
            // hides it through the third callback.
            subscription = fetchPlaylists()
                    .doOnSubscribe(view::showLoading)
                    .doOnError(e -> view.hideLoading())
                    .subscribe(playlists -> showPlaylists(playlists),
                            view::showLoadError,
                            view::hideLoading);
            subscriptions.add(subscription);
        }
    }

    private Observable<ArrayList<PlaylistTab>> fetchPlaylists() {
        // The user id is read from the view when the request is built, so it must already be set.
        return remoteRepository.getPlaylistTabs(view.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void showPlaylists(ArrayList<PlaylistTab> playlists) {
        // Tabs are shown with one call per item, in list order; an empty list shows nothing but
        // still hides loading on completion.
        for (PlaylistTab playlist : playlists) {
            view.showPlaylistTab(playlist);
        }
    }
}
