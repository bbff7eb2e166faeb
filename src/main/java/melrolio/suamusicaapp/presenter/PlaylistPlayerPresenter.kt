package melrolio.suamusicaapp.presenter

import rx.Observable

import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.view.PlaylistPlayerFragmentView

/**
 * Takes the current music and the refresh, remove-selected, remove-all and select-all streams for
 * its view.
 */
interface PlaylistPlayerPresenter {

    fun startMusicPublisherSubject(observableCurrentMusic: Observable<MusicFile>)
    fun setView(view: PlaylistPlayerFragmentView)
    fun detachView()
    fun startUpdateBindPublisherSubject(updateUiMusic: Observable<Boolean>)
    fun startDeleteSongsSubject(deleteSongs: Observable<Boolean>)
    fun startRemoveAllSongsSubject(removeAllSongs: Observable<Boolean>)
    fun startSelectAllSongsSubject(selectAllSongs: Observable<Boolean>)
}
