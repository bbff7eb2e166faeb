/*
 * Keeps one handle to the bound MusicService and forwards player commands and queries to it from
 * the UI side. bindMusicService starts the service and binds it. The ServiceConnection callback
 * then stores the binder's service and emits true on connectionEvent, or clears it and emits false
 * on disconnect. Until that callback runs, every forwarding method does nothing or returns a
 * fallback: false, null, an empty list or an empty stream. stop emits on stopEvent whether or not
 * a service is held, and a shared instance is exposed through the companion object.
 */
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

class MusicServiceHandleState {


    /**
     * Set only by the connection callbacks; every forwarding method checks it before calling
     * through.
     */
    private var musicService: MusicService? = null

    /**
     * A BehaviorSubject replays the last connection state, so a subscriber added after binding
     * still receives it.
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
            // A binder of any other type is ignored, so the handle stays unbound and no event is
            // emitted.
            if (service is MusicService.MusicBinder) {
                musicService = service.getService()
                connectionSubject.onNext(true)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            musicService = null
            connectionSubject.onNext(false)
        }
    }

    /**
     * Returns true only when no service was held and a start plus bind was issued. The handle
     * stays unbound until onServiceConnected runs, so callers should wait for true on
     * connectionEvent before sending commands. On O and later the service is started with
     * startForegroundService, and Android then expects it to call startForeground promptly.
     */
    fun bindMusicService(context: Context): Boolean {
        var newBind = false
        if (!this.hasMusicService()) {
            newBind = true
            val playIntent: Intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                playIntent = Intent(context, MusicService::class.java)
                playIntent.action = MusicService.ACTION_PLAY_PLAYER
                ContextCompat.startForegroundService(context, playIntent)
            } else {
                val cw = ContextWrapper(context)
                playIntent = Intent(cw, MusicService::class.java)
                playIntent.action = MusicService.ACTION_PLAY_PLAYER
                cw.startService(playIntent)
            }
            // BIND_AUTO_CREATE creates the service if needed, and the earlier start keeps it
            // running independently of this binding.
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

    /**
     * Returns true when the index was handed to the service and false when unbound; it never
     * returns null despite the nullable type.
     */
    fun selectIndex(selectedIndex: Int): Boolean? {
        return if (hasMusicService()) {
            musicService?.updateIndex(selectedIndex)
            true
        } else false
    }

    fun requestPlay() {
        if (hasMusicService()) musicService?.requestPlay()
    }

    fun setPlaylist(musicFiles: List<MusicFile>, replace: Boolean) {
        if (hasMusicService()) musicService?.setPlaylist(musicFiles, replace)
    }

    fun addFile(musicFile: MusicFile) {
        if (hasMusicService()) musicService?.addSong(musicFile)
    }

    fun getPlaylist(): List<MusicFile> {
        var lista: List<MusicFile>? = null
        if (hasMusicService()) {
            lista = musicService?.getPlaylist() ?: ArrayList()
        }
        // Both the unbound state and a null list from the service yield a fresh empty list.
        return lista ?: ArrayList()
    }

    fun prependToPlaylist(list: List<MusicFile>) {
        if (hasMusicService()) musicService?.prependToPlaylist(list)
    }

    fun getCurrentFile(): MusicFile? {
        return if (hasMusicService()) musicService?.getCurrentSong() else null
    }

    fun getCurrentIndex(): Int? {
        return if (hasMusicService()) musicService?.getCurrentIndex() else null
    }

    fun removeSong(id: String) {
        if (hasMusicService()) musicService?.removeSong(id)
    }

    fun getCurrentPosition(): Int? {
        return if (hasMusicService()) musicService?.getCurrentPosition() else null
    }

    fun getDuration(): Int? {
        return if (hasMusicService()) musicService?.getDuration() else null
    }

    fun toggleShuffle() {
        if (hasMusicService()) musicService?.toggleShuffle()
    }

    fun repeatOne() {
        if (hasMusicService()) musicService?.repeatOne()
    }

    fun repeatAll() {
        if (hasMusicService()) musicService?.repeatAll()
    }

    fun repeatOff() {
        if (hasMusicService()) musicService?.repeatOff()
    }

    fun isShuffling(): Boolean {
        return if (hasMusicService()) musicService?.isShuffling() ?: false else false
    }

    fun isRepeating(): Boolean {
        return if (hasMusicService()) musicService?.isRepeating() ?: false else false
    }

    fun isLooping(): Boolean {
        return if (hasMusicService()) musicService?.isLooping() ?: false else false
    }

    fun isPlaying(): Boolean {
        return if (hasMusicService()) musicService?.isPlaying() ?: false else false
    }

    fun pause() {
        if (hasMusicService()) musicService?.pause()
    }

    fun play() {
        if (hasMusicService()) musicService?.play()
    }

    fun next() {
        if (hasMusicService()) musicService?.next()
    }

    fun previous() {
        if (hasMusicService()) musicService?.previous()
    }

    /**
     * Clears the queue and stops the player.
     */
    fun stop() {
        if (hasMusicService()) musicService?.stopService()
        // Emitted even when no service is bound, so listeners react to every stop request.
        stopSubject.onNext(Unit)
    }

    fun seekTo(msec: Int) {
        if (hasMusicService()) musicService?.seekTo(msec)
    }

    fun hasPlaylist(): Boolean {
        return if (hasMusicService()) musicService?.hasPlaylist() ?: false else false
    }

    fun getProgressStream(): Observable<Pair<Int, Boolean>> {
        // The stream is fetched from the service at call time; when unbound it is empty and
        // completes at once, so callers must request it again after connecting.
        return musicService?.nowPlayingProgressStream() ?: Observable.empty()
    }

    fun getFileStream(): Observable<MusicFile> {
        return musicService?.nowPlayingStream() ?: Observable.empty()
    }

    private object Holder {
        val handleState: MusicServiceHandleState = MusicServiceHandleState()
    }

    companion object {
        /**
         * The lazy delegate is synchronized by default and creates the shared handle only on the
         * first read of instance.
         */
        val instance: MusicServiceHandleState by lazy { Holder.handleState }
    }
}
