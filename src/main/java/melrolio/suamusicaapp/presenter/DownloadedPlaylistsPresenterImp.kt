/*
 * Reads every locally stored playlist on the io scheduler and delivers the outcome to the attached
 * view on the main thread. The playlists are gathered into one list. An empty list hides the list
 * view and shows an empty message. A non-empty list goes to showPlaylists, errors go to showError,
 * and completion hides loading. attachView must run before loadDownloadedPlaylists.
 */
package melrolio.suamusicaapp.presenter

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import melrolio.suamusicaapp.local.model.LocalPlaylist
import melrolio.suamusicaapp.repository.LocalPlaylistRepository
import melrolio.suamusicaapp.view.DownloadedPlaylistsFragmentView

class DownloadedPlaylistsPresenterImp @Inject
constructor(val localPlaylistRepository: LocalPlaylistRepository) : RxPresenter(), DownloadedPlaylistsPresenter {

    // Set by attachView and read in every callback; reading it while unset throws
    // UninitializedPropertyAccessException.
    private lateinit var view: DownloadedPlaylistsFragmentView

    override fun attachView(view: DownloadedPlaylistsFragmentView) {
        this.view = view
    }

    override fun loadDownloadedPlaylists() {

        localPlaylistRepository.getAllPlaylists()
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { playlists ->
                    // No downloaded playlists: update the view and emit nothing
                    if (playlists == null || playlists.size < 1) {
                        view.hidePlaylists()
                        view.showEmptyMessage()
                        // Mapping to an empty observable means showPlaylists is never called, so
                        // only the completion callback runs.
                        localPlaylistRepository.getAllPlaylists()
                                .toList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap { Observable.empty<List<LocalPlaylist>>() }
                    } else {
                        // Re-reads all playlists on the io scheduler and passes the gathered list
                        // on unchanged as a single item.
                        localPlaylistRepository.getAllPlaylists()
                                .toList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap { Observable.just(it) }
                    }
                }
                .subscribe({
                    view.showPlaylists(it)
                }, { error ->
                    view.showError(error)
                }, {
                    // Runs on completion in both branches but never after an error, so showError
                    // leaves the loading indicator as it was.
                    view.hideLoading()
                })
    }



}
