/*
 * Holds one music file's download: its destination file, a source url defaulting to
 * musicFile.filepath(), and a mutable contentLength. Identity, hashing and text output all come
 * from musicFile.id().
 */
package melrolio.suamusicaapp.services

import java.io.File
import melrolio.suamusicaapp.entities.MusicFile

class MusicDownload(val musicFile: MusicFile, val destinationFile: File, var contentLength: Long = 0, val url: String = musicFile.filepath()) {
    /**
     * Equality compares only musicFile.id(); destination, url and contentLength are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other is MusicDownload && other.musicFile.id() == musicFile.id()
    }

    override fun hashCode(): Int {
        return musicFile.id().hashCode()
    }

    override fun toString(): String {
        // Prints the hash of the id, not the id itself.
        return "MusicDownload{ id=${hashCode()} }"
    }
}
