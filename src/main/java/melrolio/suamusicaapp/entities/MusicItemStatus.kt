/*
 * Download states for a music item; NOTHING is MusicItem's default status.
 */
package melrolio.suamusicaapp.entities

enum class MusicItemStatus {
    DOWNLOADED,
    DOWNLOADING,
    QUEUED,
    NOTHING
}
