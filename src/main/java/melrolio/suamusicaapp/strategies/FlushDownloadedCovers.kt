/*
 * Deletes cached album cover files whose album is no longer saved locally. getCovers lists the
 * regular files in the covers directory. For each one, deleteIfNotFound asks the repository
 * whether the album keyed by the file's base name is saved. flushCovers merges these checks into
 * one Completable that finishes once all of them complete.
 */
package melrolio.suamusicaapp.strategies

import java.io.File
import javax.inject.Inject
import javax.inject.Named
import rx.Completable
import rx.Observable
import melrolio.suamusicaapp.repository.LocalMusicRepository

class FlushDownloadedCovers @Inject constructor(@Named("albumCovers") private val coversDir: File,
                                                private val localMusicRepository: LocalMusicRepository) {

    fun flushCovers(): Completable = getCovers()
            .flatMap { file -> deleteIfNotFound(file) }
            .toCompletable()

    /**
     * listFiles returns null when the directory is missing or unreadable, which gives an empty
     * stream and an immediate completion.
     */
    private fun getCovers(): Observable<File> = with(coversDir.listFiles()) {
        when (this) {
            null -> Observable.empty()
            else -> Observable.from(this).filter { file -> file.exists() && file.isFile }
        }
    }

    /**
     * For a cover named 123.jpg the album key is 123; the file is deleted only when the repository
     * reports false.
     */
    private fun deleteIfNotFound(file: File): Observable<Boolean> {
        return localMusicRepository
                .isAlbumSaved(file.nameWithoutExtension)
                .filter { isAlbumSaved -> !isAlbumSaved }
                .doOnNext { isNotFound ->
                    file.delete()
                }
    }
}
