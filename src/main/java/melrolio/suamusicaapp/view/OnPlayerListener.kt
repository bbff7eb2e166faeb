package melrolio.suamusicaapp.view

import rx.Observable
import melrolio.suamusicaapp.entities.MusicFile

/**
 * Most getters return nullable values, so callers must handle null even from isPlaying and
 * getDuration.
 */
interface OnPlayerListener {
    fun play()
    fun pause()
    /**
     * Clears the queue and stops the player.
     */
    fun stop()
    /**
     * The duration of the current track in milliseconds.
     */
    fun getDuration(): Int?
    fun currentMusic(): MusicFile?
    fun previousMusic()
    fun nextMusic()
    fun isPlaying(): Boolean?
    /**
     * Repeat one: the current track starts again when it ends.
     */
    fun isLooping(): Boolean?
    fun seekTo(newPosition: Long)
    fun toggleShuffle()
    fun toggleRepeat()
    /**
     * Tells the host whether queue rows are marked for removal.
     */
    fun setItemsChecked(checked: Boolean)
    fun isShuffling():Boolean?
    /**
     * Repeat all: the queue starts again after its last track.
     */
    fun isRepeating():Boolean?

    fun musicList(): List<MusicFile>?
    fun getCurrentIndex(): Int?

    fun observeProgress(): Observable<Int>
    fun playMusic(toPlay: MusicFile?)
    fun downloadMusic(file: MusicFile?)
    /**
     * The Observable itself is never null here, unlike the other stream getters, but it may emit
     * null.
     */
    fun observeCurrentMusic(): Observable<MusicFile>


    fun removeMusics(ids: Observable<String>?)
    fun observeRemoveAll(): Observable<Boolean>
    fun observeSelectAll(): Observable<Boolean>
    fun observeRefresh(): Observable<Boolean>

    fun observeRemoveSelected(): Observable<Boolean>
    fun upcomingMusics(): List<MusicFile>?
}
