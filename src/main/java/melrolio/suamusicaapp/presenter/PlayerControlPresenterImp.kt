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

    // Last position picked on the seek bar, in duration's unit; it reaches the view only in
    // stopSeeking.
    private var seekPosition: Long = 0
    // While true, updateProgress drops playback ticks so they don't overwrite the user's drag.
    private var seeking: Boolean = false

    private lateinit var view: PlayerFragmentView
    private val subscriptions = CompositeSubscription()

    override fun attachView(view: PlayerFragmentView) {
        this.view = view
    }

    override fun bindMusic(observableCurrentMusic: Observable<MusicFile>, listener: OnPlayerListener?) {

        subscriptions.a(
                observableCurrentMusic.c { it != null }
                        .b(Schedulers.io()).m()
                        .a(AndroidSchedulers.a())
                        .a({ applyMusic(it, listener) }, { logError(it) })
        )
    }

    private fun applyMusic(music: MusicFile?, listener: OnPlayerListener?) {
        listener?.V()?.apply {
            // A null V() skips this check, and only the music is applied.
            if (!this) {
                view.o()
            }
        }
        view.a(music)
    }

    override fun bindCurrentTime(observableCurrentTime: Observable<Int>) {
        subscriptions.a(
                observableCurrentTime.c { it != null }
                        .b(Schedulers.io())
                        .a(AndroidSchedulers.a())
                        .a({ updateProgress(it) }, { logError(it) })
        )
    }

    private fun logError(it: Throwable?) {
        // Errors are only logged; the failing stream ends, and the view is never told.
        Timber.b(Throwable("swallowing error", it))
    }

    // progress is a percentage of the duration
    override fun updateSeekPosition(seekBar: SeekBar?, progress: Int, fromUser: Boolean, duration: Long) {
        // Multiplying before dividing keeps precision in Long: duration 240000 and progress 25
        // give 60000.
        this.seekPosition = duration * progress / 100L
        view.b(formatTime(seekPosition.toInt()))
    }

    override fun bindUpdateState(updateUiMusic: Observable<Boolean>, listener: OnPlayerListener?) {
        subscriptions.a(
                updateUiMusic.h { Observable.d() }.a({
                    updateQueue(listener)
                }, { logError(it) })
        )
    }

    override fun updatePlayState(listener: OnPlayerListener?) {
        // A null ab() leaves the play state untouched.
        listener?.ab()?.apply {
            if (this) {
                listener.aa()
                view.s()
            } else {
                listener.Z()
                view.r()
            }
        }
    }

    override fun updateControls(listener: OnPlayerListener?) {
        listener?.Q()?.apply {
            if (this) {
                view.q()
            } else {
                view.p()
            }
        }
        listener?.ac()
    }

    override fun updateNavigation(listener: OnPlayerListener?) {
        var canNavigate = listener?.W()
        var independentNavigation = listener?.V()

        // With a null W(), nothing is shown; with false and a null V(), neither branch runs.
        canNavigate?.apply {
            if (this) {
                view.o()
            } else if (independentNavigation != null) {

                if (independentNavigation) {
                    view.n()
                } else {
                    view.m()
                }
            }
        }
        listener?.ad()
    }

    override fun updateQueue(listener: OnPlayerListener?) {
        listener?.apply {
            if (this.ab() != null) {
                view.l()
            }

            val list = this.l()
            if (list != null && !list.isEmpty()) {
                view.a(list)

                // A null index falls back to the first item; an index outside the list throws.
                val index = this.k() ?: 0
                val music = list.get(index)

                view.a(music)
            }

            // A null Q() is handled like false.
            this.Q()?.apply {
                if (this) {
                    view.p()
                } else {
                    view.q()
                }
            } ?: view.q()
        }
    }

    override fun startSeeking() {
        seeking = true
    }

    override fun stopSeeking() {
        view.a(seekPosition)
        seeking = false
    }

    private fun formatTime(ms: Int): String {

        // 125000 gives "02:05"; 3723000 gives "1:02:03"; 101 hours or more gives "--:--".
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
            // Formatter ignores arguments the format string doesn't use.
            hours > 100 -> time = mFormatter.format("--:--", minutes, seconds).toString()
            else -> time = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        }

        return time
    }

    private fun updateProgress(position: Int) {

        if (seeking) {
            return
        }

        val duration = view.t()

        // Resets the bar and total to zero and avoids dividing by zero.
        if (duration == null || duration <= 0) {
            view.a(0)
            view.a("00:00")
        } else {
            // Long arithmetic keeps position * 100 from overflowing Int: 90000 of 360000 gives 25.
            val percent = position * 100L / duration
            view.a(formatTime(duration))
            view.a(percent.toInt())
        }

        // The current time updates even when the duration is unknown.
        view.b(formatTime(position))
    }
}
