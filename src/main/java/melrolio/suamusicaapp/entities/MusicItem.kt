/*
 * Wraps a music file with a download status. Equality and hash both use the file's id, so changing
 * status never alters identity.
 */
package melrolio.suamusicaapp.entities

class MusicItem(val musicFile: MusicFile, var status: MusicItemStatus = MusicItemStatus.NOTHING) {
    override fun hashCode(): Int {
        return musicFile.id().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Equal file ids return true at once, and status is never compared.
        if (other is MusicItem && musicFile.id() == other.musicFile.id()) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        other as MusicItem

        return musicFile == other.musicFile
    }
}
