/*
 * Contract for the player screen: showing track info and fragments, loading bitmaps from a
 * resource id or a Uri, which may throw FileNotFoundException, and running actions around
 * interstitial ads.
 */
package melrolio.suamusicaapp.view

import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.Fragment
import java.io.FileNotFoundException
import rx.functions.Action0
import melrolio.suamusicaapp.entities.MusicFile

interface PlayerActivityView {
    fun finishIfPlaylistEmpty()
    fun finishIfNoCurrentMusic()
    fun showMusicInfo(currentMusic: MusicFile?)
    fun deleteBackgroundImage()
    fun showInterstitial()
    fun loadBitmapResource(resId: Int): Bitmap?
    @Throws(FileNotFoundException::class)
    fun loadBitmapFromUri(uri: Uri): Bitmap?
    fun showFragment(fragment: Fragment)
    /**
     * The action parameter is nullable, so implementations must accept null.
     */
    fun runWithInterstitialAd(runnable: Action0?)
    fun getCurrentMusicFile(): MusicFile?
    fun publishPosition()
}
