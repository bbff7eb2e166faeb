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
    fun downloadMusicFile(musicFile: MusicFile)
    fun downloadPlaylist(playlist: Playlist)
    fun downloadAlbum(album: Album)

    /**
     * These overloads take the Context the download runs in.
     */
    fun downloadMusicFile(musicFile: MusicFile, downloadContext: Context)
    fun downloadAlbum(album: Album, downloadContext: Context)
    /**
     * Downloads the given playlist, with musicFile passed as an extra argument.
     */
    fun downloadPlaylistFrom(playlist: Playlist, musicFile: MusicFile, downloadContext: Context)

    fun isMusicFileDownloaded(musicFile: MusicFile): Boolean
    fun isPlaylistDownloaded(playlist: Playlist): Boolean
    fun isAlbumDownloaded(album: Album): Boolean
    fun isDownloadQueued(musicFile: MusicFile): Boolean
    fun setRepository(repository: PersistenceRepository)

    /**
     * Each error comes paired with the download it belongs to.
     */
    fun observeErrors(): Observable<Pair<MusicDownload, Throwable>>
    fun observeStarted(): Observable<MusicDownload>
    fun observeDownloads(): Observable<MusicDownload>
    fun observeFinished(): Observable<MusicDownload>
    fun observeFailed(): Observable<MusicDownload>
    fun observeRemoved(): Observable<Void>
}
