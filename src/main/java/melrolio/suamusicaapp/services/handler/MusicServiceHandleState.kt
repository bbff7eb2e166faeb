package melrolio.suamusicaapp.services.handler

import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.support.v4.util.Pair
import rx.Observable
import rx.subjects.BehaviorSubject
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.services.MusicService

/**
 * Process-wide handle to the bound MusicService. Every call is a no-op or returns a default until
 * onServiceConnected has set the service.
 */
class MusicServiceHandleState {


    private var musicService: MusicService? = null

    /**
     * BehaviorSubject replays the last connection state, so a late subscriber still sees true
     * after binding.
     */
    private val connectionSubject = BehaviorSubject.create<Boolean>()

    val connectionEvent: BehaviorSubject<Boolean>
        get() = connectionSubject

    private val stopSubject = BehaviorSubject.create<Unit>()

    val stopEvent: BehaviorSubject<Unit>
        get() = stopSubject

    //connect to the service
    private val musicConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Binders of any other type are ignored: the handle stays unbound and no event is
            // emitted.
            if (service is MusicService.MusicBinder) {
                musicService = service.service
                connectionSubject.onNext(true)
            }
        }

        // Android calls this when the connection is lost, not on unbind. Clearing the reference
        // sends later calls back to their defaults.
        override fun onServiceDisconnected(name: ComponentName) {
            musicService = null
            connectionSubject.onNext(false)
        }
    }

    /**
     * Returns true only when a start and bind were issued. While a bind is pending the service is
     * still null, so a second call starts and binds again.
     */
    fun bindMusicService(context: Context): Boolean {
        var newBind = false
        if (!this.hasMusicService()) {
            newBind = true
            val playIntent: Intent
            if (Build.VERSION.SDK_INT >= 26) {
                val cw = ContextWrapper(context)
                playIntent = Intent(cw, MusicService::class.java)
                playIntent.action = "melrolio.suamusicaapp.PLAY_PLAYER"
                cw.startService(playIntent)
            } else {
                playIntent = Intent(context, MusicService::class.java)
                playIntent.action = "melrolio.suamusicaapp.PLAY_PLAYER"
                ContextCompat.startForegroundService(context, playIntent)
            }
            // BIND_AUTO_CREATE creates the service if needed, and the earlier start keeps it
            // running after unbinding.
            context.bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE)
        }
        return newBind
    }

    private fun hasMusicService(): Boolean {
        return musicService != null
    }

    fun isBound(): Boolean {
        return hasMusicService()
    }

    fun playIndex(selectedIndex: Int): Boolean? {
        return if (hasMusicService()) {
            musicService?.updateIndex(selectedIndex)
            true
        } else false
    }

    fun stopPlayer() {
        if (hasMusicService()) musicService?.requestPlay()
    }

    fun playFiles(musicFiles: List<MusicFile>, autoPlay: Boolean) {
        if (hasMusicService()) musicService?.setPlaylist(musicFiles, autoPlay)
    }

    fun playFile(musicFile: MusicFile) {
        if (hasMusicService()) musicService?.addSong(musicFile)
    }

    /**
     * Never returns null: both an unbound handle and a null playlist give an empty list.
     */
    fun getPlaylist(): List<MusicFile> {
        var lista: List<MusicFile>? = null
        if (hasMusicService()) {
            lista = musicService?.getPlaylist() ?: ArrayList()
        }
        return lista ?: ArrayList()
    }

    fun setPlaylist(list: List<MusicFile>) {
        if (hasMusicService()) musicService?.prependToPlaylist(list)
    }

    fun getCurrentFile(): MusicFile? {
        return if (hasMusicService()) musicService?.getCurrentSong() else null
    }

    fun getProgress(): Int? {
        return if (hasMusicService()) musicService?.getCurrentIndex() else null
    }

    fun playById(id: String) {
        if (hasMusicService()) musicService?.removeSong(id)
    }

    fun getDuration(): Int? {
        return if (hasMusicService()) musicService?.getCurrentPosition() else null
    }

    fun getBufferProgress(): Int? {
        return if (hasMusicService()) musicService?.getDuration() else null
    }

    fun stop() {
        if (hasMusicService()) musicService?.toggleShuffle()
        // Emitted even when unbound, so stop observers are always notified.
        stopSubject.onNext(Unit)
    }

    fun pause() {
        if (hasMusicService()) musicService?.selectCurrent()
    }

    fun resume() {
        if (hasMusicService()) musicService?.enableRepeat()
    }

    fun next() {
        if (hasMusicService()) musicService?.resetSelection()
    }

    fun isPlaying(): Boolean {
        return if (hasMusicService()) musicService?.isShuffled() ?: false else false
    }

    fun isShuffling(): Boolean {
        return if (hasMusicService()) musicService?.isAtEnd() ?: false else false
    }

    fun isLoading(): Boolean {
        return if (hasMusicService()) musicService?.hasSelection() ?: false else false
    }

    fun hasNext(): Boolean {
        return if (hasMusicService()) musicService?.isPlaying() ?: false else false
    }

    fun previous() {
        if (hasMusicService()) musicService?.pause()
    }

    fun toggleShuffle() {
        if (hasMusicService()) musicService?.play()
    }

    fun toggleRepeat() {
        if (hasMusicService()) musicService?.next()
    }

    fun rewind() {
        if (hasMusicService()) musicService?.previous()
    }

    fun toggleFavorite() {
        if (hasMusicService()) musicService?.stopService()
    }

    fun seekTo(msec: Int) {
        if (hasMusicService()) musicService?.seekTo(msec)
    }

    fun isIdle(): Boolean {
        // True only when bound and the playlist is reported non-empty; a null answer counts as
        // false.
        return if (hasMusicService()) musicService?.isPlaylistEmpty()?.not() ?: false else false
    }

    /**
     * Read once. A stream taken before binding stays empty, so query again after connectionEvent
     * emits true.
     */
    fun getProgressStream(): Observable<Pair<Int, Boolean>> {
        return musicService?.let { it.nowPlayingProgressStream() } ?: Observable.empty()
    }

    fun getFileStream(): Observable<MusicFile> {
        return musicService?.let { it.nowPlayingStream() } ?: Observable.empty()
    }

    private object Holder {
        val handleState: MusicServiceHandleState = MusicServiceHandleState()
    }

    companion object {
        /**
         * The lazy delegate is synchronized by default, so concurrent first access yields the
         * single Holder instance.
         */
        val instance: MusicServiceHandleState by lazy { Holder.handleState }
    }
}
