/*
 * Drives the player controls by binding observables of the current music, playback position and UI
 * refresh events to the attached view. User taps become calls on an optional OnPlayerListener,
 * whose answers choose which icons are shown. All bindings share one CompositeSubscription that
 * detachView clears. Seeking takes three steps: startSeeking freezes position updates,
 * updateSeekPosition turns a percentage into milliseconds and shows it, and stopSeeking asks the
 * view to seek there and resumes updates. attachView must run before any binding or toggle touches
 * the view.
 */
package melrolio.suamusicaapp.presenter

import android.widget.SeekBar

import java.util.Formatter
import java.util.Locale

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.view.OnPlayerListener
import melrolio.suamusicaapp.view.PlayerFragmentView

import timber.log.Timber

class PlayerControlPresenterImp @Inject
constructor() : PlayerControlPresenter {

    // Milliseconds last computed by updateSeekPosition; stopSeeking sends this value to the view.
    private var seekPosition: Long = 0
    // While true, updateProgress ignores position ticks so the bar follows the user's drag.
    private var seeking: Boolean = false

    private lateinit var view: PlayerFragmentView
    private val subscriptions = CompositeSubscription()

    override fun attachView(view: PlayerFragmentView) {
        this.view = view
    }

    override fun detachView() {
        // clear unsubscribes every binding but leaves the composite usable, so later bind calls
        // still subscribe.
        subscriptions.clear()
    }

    override fun bindMusic(observableCurrentMusic: Observable<MusicFile>, listener: OnPlayerListener?) {

        // distinctUntilChanged drops a music equal to the previous one, so the view refreshes only
        // when the track changes.
        subscriptions.add(
                observableCurrentMusic.filter { it != null }
                        .subscribeOn(Schedulers.io()).distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ applyMusic(it, listener) }, { logError(it) })
        )
    }

    private fun applyMusic(music: MusicFile?, listener: OnPlayerListener?) {
        listener?.isLooping()?.apply {
            // A null isLooping() skips this check, and only the music is applied.
            if (!this) {
                view.showRepeatOff()
            }
        }
        view.showMusicInfo(music)
    }

    override fun bindCurrentTime(observableCurrentTime: Observable<Int>) {
        subscriptions.add(
                observableCurrentTime.filter { it != null }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ updateProgress(it) }, { logError(it) })
        )
    }

    private fun logError(error: Throwable?) {
        Timber.e(Throwable("swallowing error", error))
    }

    // progress is a percentage of the duration
    override fun updateSeekPosition(seekBar: SeekBar?, progress: Int, fromUser: Boolean, duration: Long) {
        // Example: a duration of 240000 and progress 25 give 240000 * 25 / 100 = 60000 ms.
        this.seekPosition = duration * progress / 100L
        view.showCurrentTime(formatTime(seekPosition.toInt()))
    }

    override fun bindUpdateState(updateUiMusic: Observable<Boolean>, listener: OnPlayerListener?) {
        subscriptions.add(
                updateUiMusic.onErrorResumeNext { Observable.empty() }.subscribe({
                    updateQueue(listener)
                }, { logError(it) })
        )
    }

    override fun togglePlayPause(listener: OnPlayerListener?) {
        // A null isPlaying() leaves the play state untouched.
        listener?.isPlaying()?.apply {
            if (this) {
                listener.pause()
                view.showPaused()
            } else {
                listener.play()
                view.showPlaying()
            }
        }
    }

    override fun toggleShuffle(listener: OnPlayerListener?) {
        // The icon shows the state after the toggle below.
        listener?.isShuffling()?.apply {
            if (this) {
                view.showShuffleOff()
            } else {
                view.showShuffleOn()
            }
        }
        listener?.toggleShuffle()
    }

    override fun toggleRepeat(listener: OnPlayerListener?) {
        // Both values are read before toggleRepeat, so they describe the mode being left.
        var isRepeatingAll = listener?.isRepeating()
        var isRepeatingOne = listener?.isLooping()

        // The icon shows the mode after the toggle below (off -> one -> all -> off). With a null
        // isRepeating(), nothing is shown; with false and a null isLooping(), neither branch runs.
        isRepeatingAll?.apply {
            if (this) {
                view.showRepeatOff()
            } else if (isRepeatingOne != null) {

                if (isRepeatingOne) {
                    view.showRepeatAll()
                } else {
                    view.showRepeatOne()
                }
            }
        }
        listener?.toggleRepeat()
    }

    override fun updateQueue(listener: OnPlayerListener?) {
        listener?.apply {
            // Controls are refreshed only when the listener reports a play state.
            if (this.isPlaying() != null) {
                view.updateControls()
            }

            val list = this.musicList()
            if (list != null && !list.isEmpty()) {
                view.setMusicList(list)

                // A null index falls back to the first track; an index outside the list makes get
                // throw.
                val index = this.getCurrentIndex() ?: 0
                val music = list.get(index)

                view.showMusicInfo(music)
            }

            // A null isShuffling() is handled like false.
            this.isShuffling()?.apply {
                if (this) {
                    view.showShuffleOn()
                } else {
                    view.showShuffleOff()
                }
            } ?: view.showShuffleOff()
        }
    }

    override fun startSeeking() {
        seeking = true
    }

    override fun stopSeeking() {
        view.seekTo(seekPosition)
        seeking = false
    }

    private fun formatTime(ms: Int): String {

        // Example: 3725000 ms gives 3725 s, that is 1 hour, 2 minutes and 5 seconds, shown as
        // 1:02:05; 65000 ms shows as 01:05.
        var totalSeconds = ms / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        val mFormatBuilder = StringBuilder()
        val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())

        mFormatBuilder.setLength(0)

        val time: String
        when {
            hours <= 0 -> time = mFormatter.format("%02d:%02d", minutes, seconds).toString()
            // Beyond 100 hours the placeholder has no format specifiers, so the extra arguments
            // are ignored.
            hours > 100 -> time = mFormatter.format("--:--", minutes, seconds).toString()
            else -> time = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        }

        return time
    }

    private fun updateProgress(position: Int) {

        if (seeking) {
            return
        }

        val duration = view.getDuration()

        // A missing or non-positive duration resets the bar and shows 00:00 instead of being used
        // as a divisor.
        if (duration == null || duration <= 0) {
            view.setSeekProgress(0)
            view.showDuration("00:00")
        } else {
            // position * 100L is computed as Long, so long tracks cannot overflow Int; for
            // example, 30000 of 120000 ms gives 25.
            val percent = position * 100L / duration
            view.showDuration(formatTime(duration))
            view.setSeekProgress(percent.toInt())
        }

        // The current time is shown in both branches.
        view.showCurrentTime(formatTime(position))
    }
}
