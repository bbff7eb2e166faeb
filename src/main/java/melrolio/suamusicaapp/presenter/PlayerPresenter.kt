package melrolio.suamusicaapp.presenter

import android.graphics.Bitmap

import melrolio.suamusicaapp.view.PlayerActivityView

interface PlayerPresenter {
    fun attachView(view: PlayerActivityView)

    fun subscribe()

    fun unsubscribe()


    fun setTitle(intent: String?)

    fun next()

    fun previous()

    fun play()

    fun pause()

    fun stop()

    /**
     * Nullable: callers must handle a missing cover.
     */
    fun loadCoverImage(intent: String?): Bitmap?
}
