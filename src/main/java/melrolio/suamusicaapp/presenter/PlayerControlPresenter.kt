/*
 * Contract for the player controls: a view is attached, observables of the current music, playback
 * time and UI refresh events are bound to it, and toggles, queue refresh and seeking act through
 * an optional OnPlayerListener, while detachView ends the bindings.
 */
package melrolio.suamusicaapp.presenter

import android.widget.SeekBar

import rx.Observable

import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.view.OnPlayerListener
import melrolio.suamusicaapp.view.PlayerFragmentView

interface PlayerControlPresenter {

    fun attachView(view: PlayerFragmentView)

    fun detachView()

    fun bindMusic(observableCurrentMusic: Observable<MusicFile>, listener: OnPlayerListener?)

    fun bindCurrentTime(observableCurrentTime: Observable<Int>)

    fun bindUpdateState(updateUiMusic: Observable<Boolean>, listener: OnPlayerListener?)

    fun togglePlayPause(listener: OnPlayerListener?)

    fun toggleShuffle(listener: OnPlayerListener?)

    fun toggleRepeat(listener: OnPlayerListener?)

    fun updateQueue(listener: OnPlayerListener?)

    fun startSeeking()

    fun stopSeeking()

    fun updateSeekPosition(seekBar: SeekBar?, progress: Int, fromUser: Boolean, duration: Long)
}
