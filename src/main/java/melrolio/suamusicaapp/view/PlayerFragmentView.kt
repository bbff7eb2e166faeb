/*
 * Callbacks a player presenter uses to drive the player screen: repeat and shuffle state, play or
 * pause, times and seeking, the track list and page. getDuration is the one method that asks the
 * view for a value.
 */
package melrolio.suamusicaapp.view

import melrolio.suamusicaapp.entities.MusicFile

interface PlayerFragmentView {
    fun updateControls()
    fun showRepeatOne()
    fun showRepeatAll()
    fun showRepeatOff()
    fun showShuffleOn()
    fun showShuffleOff()
    fun showPlaying()
    fun showPaused()
    fun showDuration(durationTimeSong: String)
    fun setSeekProgress(progress: Int)
    fun showCurrentTime(currentTimeSong: String)
    fun seekTo(position: Long)
    fun setMusicList(musicAlbum: List<MusicFile>?)
    fun showMusicInfo(music: MusicFile?)
    fun setCurrentPage(page: Int)
    /**
     * The duration of the current track in milliseconds, or null while unknown.
     */
    fun getDuration(): Int?
}
