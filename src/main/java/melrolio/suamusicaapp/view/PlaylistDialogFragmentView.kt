package melrolio.suamusicaapp.view

import java.io.File
import okhttp3.RequestBody

interface PlaylistDialogFragmentView {
    fun onPlaylistCreated(playlistId: String)
    fun showEditState()
    fun showProgressMessage(message: String)
    fun showCreateError(message: String)
    fun showCreateState()
    fun showError(error: Throwable)
    fun onPlaylistEdited()
    fun getName(): String
    /**
     * EditCreatePlaylistDialog.TYPE: create or edit.
     */
    val dialogType: Int
    fun getUserId(): String
    /**
     * The playlist being edited; empty when creating.
     */
    fun getPlaylistId(): String
    fun buildRequestBody(): RequestBody
    fun onSaveSuccess()
    /**
     * The typed name differs from the playlist's current name.
     */
    val isNameChanged: Boolean
    /**
     * An image was picked and not yet saved. Only then are buildRequestBody and getImageFile
     * called.
     */
    val hasNewImage: Boolean
    fun getImageFile(): File?
}
