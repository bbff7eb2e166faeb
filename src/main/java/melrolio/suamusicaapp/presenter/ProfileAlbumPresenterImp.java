/*
 * Loads a user's albums page by page from the remote repository and shows them in the profile
 * album view. Both load methods share one subscription field, so starting either one cancels a
 * pending request from the other. Each successful load turns the response's CD entries into
 * Baixado items and asks the view to advance its page. attachView must come first, and onPause
 * cancels all requests.
 */
package melrolio.suamusicaapp.presenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.entities.Baixado;
import melrolio.suamusicaapp.entities.response.CdResponse;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.view.ProfileAlbumFragmentView;

public class ProfileAlbumPresenterImp extends RxPresenter implements ProfileAlbumPresenter {

    private ProfileAlbumFragmentView view;
    private Subscription subscription;
    private RemoteRepository remoteRepository;

    @Inject
    public ProfileAlbumPresenterImp(RemoteRepository remoteRepository) {
        this.remoteRepository = remoteRepository;
    }

    @Override
    public void loadFirstPage() {
        loadAlbumsWithProgress();
    }

    @Override
    public void onPause() {
        clearSubscriptions();
    }

    @Override
    public void attachView(ProfileAlbumFragmentView view) {
        this.view = view;
    }

    @Override
    public void loadAlbums() {
        if (view != null && remoteRepository != null) {
            // Unlike the first-page load, an error here only reaches showLoadError, and no
            // progress indicator is shown or hidden.
            replaceSubscription(subscription);
            subscription = createAlbumsObservable()
                    .subscribe(view::showAlbums, view::showLoadError);
            subscriptions.add(subscription);
        }
    }

    /**
     * First-page load. It keeps the same guard and the same single-request rule as loadAlbums, and
     * it also drives the progress view.
     */
    private void loadAlbumsWithProgress() {
        if (view != null && remoteRepository != null) {
            replaceSubscription(subscription);
            subscription = createAlbumsObservable()
                    .doOnSubscribe(() -> view.showProgress())
                    .doOnError(e -> view.hideProgress())
                    .doOnError(e -> view.showNoAlbums())
                    .subscribe(view::showAlbums, view::showLoadError, view::hideProgress);
            subscriptions.add(subscription);
        }
    }

    /**
     * The view supplies the user id and page when this is built, so both must be ready
     * before loading. Every CdResponse in the response goes through toBaixado.
     */
    private Observable<List<Baixado>> createAlbumsObservable() {
        // toList gathers the mapped items into one list, so doOnNext fires once per successful
        // request. The page therefore advances once, on the main thread, before showAlbums
        // receives the list.
        return remoteRepository.getCdsInfo(view.getUserId(), view.getPage())
                .subscribeOn(Schedulers.io())
                .flatMap(response -> Observable.from(response.getCds()))
                .map(response -> toBaixado(response))
                .toList()
                .defaultIfEmpty(new ArrayList<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> view.advancePage());
    }

    private Baixado toBaixado(CdResponse cd){
        Baixado baixado = new Baixado();
        // The id and download counts pass through intValue before String.valueOf, so the text
        // holds only an integer; plays is converted without that step.
        baixado.id = String.valueOf(cd.getId().intValue());
        baixado.nomeCd = cd.getTitulo();
        baixado.downloads = String.valueOf(cd.getDownloads().intValue());
        baixado.plays = String.valueOf(cd.getPlays());
        baixado.urlImage = cd.getCover();
        baixado.isRank = false;
        return baixado;
    }
}
