/*
 * Pairs a download with its progress, a total and a private index.
 */
package melrolio.suamusicaapp.services

data class MusicDownloaderNotification(val current: MusicDownload, val progress: Float, val total: Int, private val index: Int)
