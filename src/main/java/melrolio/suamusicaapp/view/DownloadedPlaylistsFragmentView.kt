package melrolio.suamusicaapp.view

import melrolio.suamusicaapp.local.model.LocalPlaylist

/**
 * Contract for the downloaded-playlists screen: the list, its error and empty states, and the
 * refresh indicator.
 */
interface DownloadedPlaylistsFragmentView {
    fun showPlaylists(downloadedPlaylists: List<LocalPlaylist>)
    fun showError(error: Throwable)
    fun hideLoading()
    fun showEmptyMessage()
    fun hidePlaylists()
}
