/*
 * Contract for the player screen: a PlayerActivityView is attached, lifecycle callbacks are
 * forwarded, position and current-music updates are started, and a background bitmap may be loaded
 * from a path.
 */
package melrolio.suamusicaapp.presenter

import android.graphics.Bitmap

import melrolio.suamusicaapp.view.PlayerActivityView

interface PlayerPresenter {
    fun attachView(view: PlayerActivityView)

    fun onStop()

    fun onResume()


    fun showLayout(layoutId: String?)

    fun onRestart()

    fun onDestroy()

    fun finishIfNothingToPlay()

    fun startPositionUpdates()

    fun startCurrentMusicUpdates()

    /**
     * Nullable: callers must handle a missing image.
     */
    fun loadBackgroundImage(path: String?): Bitmap?
}
