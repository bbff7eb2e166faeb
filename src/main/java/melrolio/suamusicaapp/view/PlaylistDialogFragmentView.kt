package melrolio.suamusicaapp.view

import java.io.File
import okhttp3.RequestBody

interface PlaylistDialogFragmentView {
    fun showMessage(message: String)
    fun showProgress()
    fun setDescription(description: String)
    fun setPlaylistName(playlistName: String)
    fun dismissDialog()
    fun showError(error: Throwable)
    fun hideProgress()
    fun getName(): String
    fun getPlaylistId(): Int
    fun getDescription(): String
    /**
     * The image is optional, so getImagePath and getImageFile may both return null.
     */
    fun getImagePath(): String?
    fun buildRequestBody(): RequestBody
    fun onSaveSuccess()
    fun isPublic(): Boolean
    fun isEditing(): Boolean
    fun getImageFile(): File?
}
