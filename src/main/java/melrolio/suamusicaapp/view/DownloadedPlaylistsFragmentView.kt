package melrolio.suamusicaapp.view

import melrolio.suamusicaapp.local.model.LocalPlaylist

/**
 * Contract for the downloaded-playlists screen, with separate loading, error and empty states.
 */
interface DownloadedPlaylistsFragmentView {
    fun showPlaylists(downloadedPlaylists: List<LocalPlaylist>)
    fun showError(error: Throwable)
    fun hideLoading()
    fun showEmptyMessage()
    fun showLoading()
}
