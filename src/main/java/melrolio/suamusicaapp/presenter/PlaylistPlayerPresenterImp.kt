/*
 * Connects playback observables to a PlaylistPlayerFragmentView. Each start method subscribes to
 * one stream, adds the Subscription to the subscriptions collection inherited from RxPresenter,
 * and forwards every item to a single view call. Four of the five streams subscribe on the io
 * scheduler and deliver on the Android main thread, so their view calls run on the UI thread. The
 * update-UI stream uses neither scheduler and runs wherever its source emits. setView must be
 * called before items arrive, because each handler reaches the view through a null-safe call and
 * drops the event while no view is set. detachView clears the subscriptions but keeps the view
 * reference.
 */
package melrolio.suamusicaapp.presenter

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.view.PlaylistPlayerFragmentView

class PlaylistPlayerPresenterImp @Inject constructor() : RxPresenter(), PlaylistPlayerPresenter {

    private var view: PlaylistPlayerFragmentView? = null

    override fun setView(view: PlaylistPlayerFragmentView) {
        this.view = view
    }

    override fun detachView() {
        clearSubscriptions()
    }

    override fun startMusicPublisherSubject(observableCurrentMusic: Observable<MusicFile>) {
        // distinctUntilChanged drops a MusicFile that equals the one just delivered, so repeated
        // publishes of the same track do not redraw the view.
        subscriptions.add(observableCurrentMusic
                .subscribeOn(Schedulers.io())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { musicFile -> showCurrentMusic(musicFile) },
                        MusicPublisherErrorHandler
                ))
    }

    override fun startUpdateBindPublisherSubject(updateUiMusic: Observable<Boolean>) {
        subscriptions.add(updateUiMusic
                .onErrorResumeNext(UpdateBindEmptyOnError)
                .subscribe(
                        { onUpdateUiReceived(it) },
                        UpdateBindErrorHandler
                ))
    }

    /**
     * Every press reaches the view (each emits true), so a second removal works too. The Boolean
     * itself is ignored.
     */
    override fun startDeleteSongsSubject(deleteSongs: Observable<Boolean>) {
        subscriptions.add(deleteSongs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onDeleteSongsReceived(it) },
                        DeleteSongsErrorHandler
                ))
    }

    override fun startRemoveAllSongsSubject(removeAllSongs: Observable<Boolean>) {
        subscriptions.add(removeAllSongs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onRemoveAllSongsReceived(it) },
                        RemoveAllSongsErrorHandler
                ))
    }

    /**
     * As above, so a second press of select-all unmarks the rows again.
     */
    override fun startSelectAllSongsSubject(selectAllSongs: Observable<Boolean>) {
        subscriptions.add(selectAllSongs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onSelectAllSongsReceived(it) },
                        SelectAllSongsErrorHandler
                ))
    }

    private fun onUpdateUiReceived(updateUi: Boolean) {
        view?.refreshPlayer()
    }

    /**
     * Delete and remove-all both go through confirmRemove and differ only in the flag: false here,
     * true in onRemoveAllSongsReceived.
     */
    private fun onDeleteSongsReceived(deleteSongs: Boolean) {
        view?.confirmRemove(false)
    }

    private fun onRemoveAllSongsReceived(removeAllSongs: Boolean) {
        view?.confirmRemove(true)
    }

    private fun onSelectAllSongsReceived(selectAllSongsReceived: Boolean) {
        view?.selectAll()
    }


    /**
     * Accepts a null MusicFile and passes it unchanged to showMusic.
     */
    private fun showCurrentMusic(musicFile: MusicFile?) {
        view?.showMusic(musicFile)
    }

}
