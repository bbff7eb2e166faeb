package melrolio.suamusicaapp.presenter

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Observable
import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.fragments.PlayerFragment
import melrolio.suamusicaapp.fragments.PlaylistPlayerFragment
import melrolio.suamusicaapp.view.PlayerActivityView

/**
 * attachView must run before any other method, because view is lateinit and earlier calls throw
 * UninitializedPropertyAccessException.
 */
class PlayerPresenterImp @Inject constructor() : RxPresenter(), PlayerPresenter {
    private lateinit var view: PlayerActivityView
    private var currentMusicFile: MusicFile? = null

    override fun loadBackgroundImage(path: String?): Bitmap? {
        // Falls back to the loading drawable when path is null, when running below API 17, or when
        // the file cannot be opened.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && path != null) {
            val uriImage = Uri.fromFile(File(path))

            try {
                view.loadBitmapFromUri(uriImage)
            } catch (e: FileNotFoundException) {
                view.loadBitmapResource(R.drawable.loading)
            }
        } else
            view.loadBitmapResource(R.drawable.loading)
    }

    override fun startPositionUpdates() {
        // Pushes the playing position every 500 ms until onDestroy() clears it.
        subscriptions.add(Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribe { _ -> view.publishPosition() })
    }

    override fun startCurrentMusicUpdates() {
        // Taken before the timer starts, so the filter compares against the track that was current
        // when this was called.
        this.currentMusicFile = view.getCurrentMusicFile()

        // Polls the view every 300 ms and only forwards the track when it changed (also when the
        // service moves on by itself at the end of a track)
        subscriptions.add(Observable.interval(300, TimeUnit.MILLISECONDS)
                .map { _ -> view.getCurrentMusicFile() }
                .filter { file -> !(file?.id() == currentMusicFile?.id()) }
                .subscribe { file ->
                    currentMusicFile = file
                    // Reached only when id() differs from the last one. Two nulls count as equal,
                    // but a change to no track passes null here.
                    view.showMusicInfo(file)
                })
    }

    override fun attachView(view: PlayerActivityView) {
        this.view = view
    }

    override fun showLayout(layoutId: String?) {
        // An id matching neither layout constant shows no fragment.
        if (layoutId == getMainPlayerLayoutId()) {
            view.showFragment(PlayerFragment.create(view.getCurrentMusicFile()))
            return
        }

        if (layoutId == getPlaylistPlayerLayoutId()) {
            view.showFragment(PlaylistPlayerFragment.newInstance(view.getCurrentMusicFile()))
            return
        }
    }

    override fun finishIfNothingToPlay() {
        view.finishIfPlaylistEmpty()
        view.finishIfNoCurrentMusic()
    }

    override fun onStop() {
        view.showInterstitial()
    }

    override fun onResume() {
        finishIfNothingToPlay()
        view.runWithInterstitialAd(null)
    }

    override fun onDestroy() {
        clearSubscriptions()
        view.deleteBackgroundImage()
    }

    override fun onRestart() {

    }

    companion object {
        private val MAIN_PLAYER_LAYOUT_ID = "MAIN_PLAYER_LAYOUT"
        private val PLAYLIST_PLAYER_LAYOUT_ID = "PLAYLIST_PLAYER_LAYOUT"

        /**
         * showLayout compares this with ==, so matching is by string content.
         */
        fun getMainPlayerLayoutId(): String? {
            return MAIN_PLAYER_LAYOUT_ID
        }

        fun getPlaylistPlayerLayoutId(): String? {
            return PLAYLIST_PLAYER_LAYOUT_ID
        }
    }
}
