package melrolio.suamusicaapp.view

import rx.Observable
import melrolio.suamusicaapp.entities.MusicFile

/**
 * Most getters return nullable values, so callers must handle null even from isPlaying and
 * getPosition.
 */
interface OnPlayerListener {
    fun play()
    fun pause()
    fun stop()
    fun getPosition(): Int?
    fun getCurrentMusic(): MusicFile?
    fun skipToPrevious()
    fun skipNext()
    fun isPlaying(): Boolean?
    fun isLoading(): Boolean?
    fun seekTo(newPosition: Long)
    fun toggleShuffle()
    fun toggleRepeat()
    fun setShuffle(active: Boolean)
    fun isShuffling():Boolean?
    fun isRepeating():Boolean?

    fun getPlaylist(): List<MusicFile>?
    fun getCurrentIndex(): Int?

    fun getCurrentMusicProgress(): Observable<Int>?
    fun playMusic(toPlay: MusicFile?)
    fun addToPlayList(localMusic: MusicFile)
    /**
     * The Observable itself is never null here, unlike the other stream getters, but it may emit
     * null.
     */
    fun getOnCurrentMusic(): Observable<MusicFile?>


    fun bindTitle(title: Observable<String?>?)
    fun hideMiniPlayer(): Observable<Boolean?>?
    fun getOnShuffle(): Observable<Boolean?>?
    fun getOnRepeat(): Observable<Boolean?>?

    fun getOnPlayState(): Observable<Boolean?>?
    fun generatePlaylist(): List<MusicFile>?
}
