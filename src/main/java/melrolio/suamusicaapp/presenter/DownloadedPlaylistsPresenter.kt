/*
 * Contract for attaching a downloaded-playlists view, then loading downloaded playlists into it.
 */
package melrolio.suamusicaapp.presenter

import melrolio.suamusicaapp.view.DownloadedPlaylistsFragmentView

interface DownloadedPlaylistsPresenter {
    fun attachView(view: DownloadedPlaylistsFragmentView)

    fun loadDownloadedPlaylists()
}
