package melrolio.suamusicaapp.services

import android.content.Context
import rx.Observable
import melrolio.suamusicaapp.entities.Album
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.entities.Playlist
import melrolio.suamusicaapp.persistence.PersistenceRepository

/**
 * Starts downloads of single files, albums and playlists and exposes their lifecycle as streams.
 */
interface MusicDownloader {
    /**
     * Stop a file, a playlist or an album: queued downloads are dropped, running ones unsubscribed.
     */
    fun cancelDownload(musicFile: MusicFile)
    fun cancelPlaylist(playlist: Playlist)
    fun cancelAlbum(album: Album)

    /**
     * These overloads take the Context the download runs in.
     */
    fun downloadMusicFile(musicFile: MusicFile, downloadContext: Context)
    fun downloadAlbum(album: Album, downloadContext: Context)
    /**
     * Downloads the given playlist, or only musicFile from it when musicFile is not null.
     */
    fun downloadPlaylistFrom(playlist: Playlist, musicFile: MusicFile?, downloadContext: Context)

    fun isMusicFileDownloading(musicFile: MusicFile): Boolean
    fun isPlaylistDownloading(playlist: Playlist): Boolean
    fun isAlbumDownloading(album: Album): Boolean
    fun isDownloadQueued(musicFile: MusicFile): Boolean
    fun applyDownloadManagerType(repository: PersistenceRepository)

    /**
     * Each error comes paired with the download it belongs to.
     */
    fun observeErrors(): Observable<Pair<MusicDownload, Throwable>>
    fun observeStarted(): Observable<MusicDownload>
    fun observeCanceled(): Observable<MusicDownload>
    fun observeFinished(): Observable<MusicDownload>
    /** Downloads as they are queued. */
    fun observeQueued(): Observable<MusicDownload>
    /** Emits null once each batch of downloads ends. */
    fun observeBatchFinished(): Observable<Void>
}
