package melrolio.suamusicaapp.presenter

import rx.Observable

import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.view.PlaylistPlayerFragmentView

/**
 * Takes the music files and the shuffle, repeat, next and previous state streams for its view.
 */
interface PlaylistPlayerPresenter {

    fun setMusicFiles(shuffleFiles: Observable<MusicFile>)
    fun setView(view: PlaylistPlayerFragmentView)
    fun bindShuffleState(isShuffleChanged: Observable<Boolean>)
    fun bindRepeatState(isRepeatChanged: Observable<Boolean>)
    fun bindNextState(nextState: Observable<Boolean>)
    fun bindPreviousState(previousState: Observable<Boolean>)
}
