/*
 * Shows a dialog that creates a new playlist or edits an existing one, collecting a name and an
 * optional cover image and leaving the save to PlaylistDialogPresenter through the
 * PlaylistDialogFragmentView callbacks. The companion factories store the mode in the arguments,
 * plus the id, name and url for edits, and also keep the host activity's view interfaces. onCreate
 * reads those arguments and injects the presenter; onViewCreated finds the views, wires the
 * buttons, attaches the presenter and calls loadFirstPage. Tapping the image asks the host for a
 * permission, then starts a gallery pick or a camera capture, and onActivityResult routes the
 * result to handlers that show a square thumbnail and record imageUri or imageFile. The presenter
 * then reads getName, isNameChanged, hasNewImage and buildRequestBody, and reports back through
 * onPlaylistCreated, onPlaylistEdited, showCreateError or onSaveSuccess.
 */
package melrolio.suamusicaapp.ui.custom.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.design.widget.TextInputLayout
import android.support.v4.content.FileProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.crashlytics.android.Crashlytics

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.functions.Action0

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.presenter.PlaylistDialogPresenter
import melrolio.suamusicaapp.view.MyPlaylistsActivityView
import melrolio.suamusicaapp.view.PlaylistActivityView
import melrolio.suamusicaapp.view.PlaylistDialogFragmentView

class EditCreatePlaylistDialog : DialogFragment(), PlaylistDialogFragmentView {

    /**
     * Injected in onCreate by the application component, so it is only usable from onCreate
     * onward.
     */
    @Inject
    lateinit var playlistDialogPresenter: PlaylistDialogPresenter


    /**
     * Filled from the arguments only in edit mode; in create mode it is set to an empty string,
     * which getPlaylistId then returns.
     */
    private lateinit var playlistId: String
    /**
     * Baseline for isNameChanged and the text prefilled by showEditState.
     */
    private lateinit var namePlaylist: String
    private lateinit var urlPlaylist: String

    lateinit private var titleTextView: TextView
    lateinit private var descriptionTextView: TextView
    lateinit private var progressTextView: TextView
    lateinit private var nameEditText: EditText
    lateinit private var nameInputLayout: TextInputLayout
    lateinit private var playlistImageView: ImageView
    lateinit private var okButton: Button
    lateinit private var cancelButton: Button
    lateinit private var progressView: View
    /**
     * Set by the factories and again by onAttach; the host must implement MyPlaylistsActivityView,
     * because the result callbacks and the image chooser all call it.
     */
    lateinit private var myPlaylistsView: MyPlaylistsActivityView
    /**
     * Nullable because only hosts that implement PlaylistActivityView are told to reload after an
     * edit.
     */
    private var playlistActivityView: PlaylistActivityView? = null

    /**
     * Holds a TYPE value read in onCreate; a missing key yields 0, which matches neither create
     * nor edit.
     */
    override var dialogType: Int = 0
        private set

    /**
     * Bundle keys shared by the factories and onCreate; the private vars behind getters let
     * callers read but not change them.
     */
    object KEY {
        private var typeDialogKey = "TYPE_DIALOG"
        private var playlistIdKey = "ID_PLAYLIST"
        private var namePlaylistKey = "NAME_PLAYLIST"
        private var urlPlaylistKey = "URL_PLAYLIST"

        fun getTypeDialogKey() : String = this.typeDialogKey
        fun getPlaylistIdKey() : String = this.playlistIdKey
        fun getNamePlaylistKey() : String = this.namePlaylistKey
        fun getUrlPlaylistKey() : String = this.urlPlaylistKey
    }

    object TYPE {
        private var createValue = 1
        private var editValue = 2

        fun getCreateValue() : Int = this.createValue
        fun getEditValue() : Int = this.editValue
    }

    /**
     * Lets onActivityResult tell a camera result from a gallery result.
     */
    object REQUEST_CODE {
        private var cameraRequestCode = 21
        private var galleryRequestCode = 31

        fun getCameraRequestCode() : Int = this.cameraRequestCode
        fun getGalleryRequestCode() : Int = this.galleryRequestCode
    }

    @Suppress("OverridingDeprecatedMember", "DEPRECATION")
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // The two checks are independent, so a host implementing both interfaces fills both
        // fields.
        if (activity is PlaylistActivityView) playlistActivityView = activity
        if (activity is MyPlaylistsActivityView) myPlaylistsView = activity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must run before the dialog's content is set, so it is done here, before
        // the fragment adds its view; the layout supplies its own title.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialogType = arguments.getInt(KEY.getTypeDialogKey())

        // In edit mode every one of these three arguments must be present, or the non-null
        // assertion throws.
        playlistId = if (dialogType == TYPE.getEditValue()) arguments.getString(KEY.getPlaylistIdKey())!! else ""
        namePlaylist = if (dialogType == TYPE.getEditValue()) arguments.getString(KEY.getNamePlaylistKey())!! else ""
        urlPlaylist = if (dialogType == TYPE.getEditValue()) arguments.getString(KEY.getUrlPlaylistKey())!! else ""

        // Injection follows argument parsing; from here on playlistDialogPresenter is initialized.
        MelroLioApplication.getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            // layout of the create/edit playlist dialog
            inflater.inflate(R.layout.dialog_edit_create_playlist, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {

        screen@ view?.run {
            // Each lookup is asserted non-null, so the layout must contain every one of these ids.
            titleTextView = findViewById(R.id.titleDialog)!!
            descriptionTextView = findViewById(R.id.descriptionDialog)!!
            nameEditText = findViewById(R.id.editNamePlaylistDialog)!!
            playlistImageView = findViewById(R.id.imagePlaylistDialog)!!
            okButton = findViewById(R.id.okButtonDialog)!!
            cancelButton = findViewById(R.id.cancelButtonDialog)!!
            progressView = findViewById(R.id.progressView)!!
            nameInputLayout = findViewById(R.id.textInputLayoutNamePlaylist)!!
            progressTextView = findViewById(R.id.textProgress)!!
        }

        // Must follow the lookups, since bindButtons reads progressView, nameEditText and
        // playlistImageView.
        bindButtons(okButton, cancelButton)

        // Attaching first gives any view callback the presenter makes during loadFirstPage a
        // target.
        playlistDialogPresenter.attachView(this)
        playlistDialogPresenter.loadFirstPage()
    }

    private fun bindButtons(okButton: Button, cancelButton: Button) {
        // The progress overlay stays hidden until a save starts.
        progressView.visibility = View.GONE

        okButton.setOnClickListener({
            // Names shorter than five characters are rejected here: "abcd" (4) shows the error,
            // while "abcde" (5) shows progress and calls save.
            if (nameEditText.text.length < 5) {
                showNameErrorMessage()
            } else {
                progressView.visibility = View.VISIBLE
                playlistDialogPresenter.save()
            }
        })

        cancelButton.setOnClickListener({
            dismiss()
        })

        playlistImageView.setOnClickListener({
            showImageChooserDialog()
        })
    }

    override fun showCreateState() {
        titleTextView.setText(getString(R.string.create_playlist_title))
        descriptionTextView.setText(getString(R.string.create_playlist_description))
    }

    override fun showEditState() {
        titleTextView.setText(getString(R.string.edit_playlist_title))
        descriptionTextView.setText(getString(R.string.edit_playlist_description))

        // Prefilling with the stored name makes isNameChanged start as false.
        nameEditText.setText(namePlaylist)
    }

    override fun onPlaylistCreated(plistId: String) {
        // The host is told before progress is hidden and the dialog closes.
        myPlaylistsView.onPlaylistCreated(plistId)
        progressView.visibility = View.GONE
        dismiss()
    }

    override fun showCreateError(msg: String) {
        // The error is shown by the host, because the dialog is dismissed right after.
        myPlaylistsView.showPlaylistError(msg)
        dismiss()
    }

    override fun onPlaylistEdited() {
        // The list host gets the stored id first, then the dialog closes, then any playlist screen
        // reloads.
        myPlaylistsView.onPlaylistEdited(playlistId)
        dismiss()
        playlistActivityView?.reloadPlaylist()
    }

    override fun showProgressMessage(msg: String) {
        // Blank messages are ignored, so the previous progress text stays.
        if (msg.isNotBlank()) {
            progressTextView.setText(msg)
        }
    }

    override fun showError(exception: Throwable) {
        Crashlytics.logException(exception)
    }

    override fun getName() = nameEditText.text.toString()

    /**
     * Reads from the host activity's application, so the fragment must be attached.
     */
    override fun getUserId() = (activity.application as MelroLioApplication).loggedUserId

    override fun getPlaylistId() = playlistId

    override fun buildRequestBody(): RequestBody {
        // Wraps whatever getImageFile resolves, always labelled image/png.
        return RequestBody.create(MediaType.parse("image/png"), getImageFile())
    }

    override fun onSaveSuccess() {
        // Clearing both makes hasNewImage false, so a later save does not send the same image
        // again.
        imageFile = null
        imageUri = null
    }

    /**
     * In create mode the baseline is an empty string, so any typed name counts as changed.
     */
    override val isNameChanged get() = namePlaylist != getName()

    /**
     * Only imageUri decides this; an imageFile without a uri does not count.
     */
    override val hasNewImage get() = imageUri != null

    /**
     * imageFile is set only by createImageFileUri for camera output, and the handlers null it when
     * they switch to a MediaStore uri; the previous pair holds the values from before openCamera
     * so a cancelled capture can restore them.
     */
    private var imageUri: Uri? = null
    private var imageFile: File? = null
    private var previousImageUri: Uri? = null
    private var previousImageFile: File? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // openCamera has already replaced imageUri and imageFile with the capture target, so a
        // cancelled camera capture restores the earlier image; a cancelled gallery pick changes
        // nothing.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE.getCameraRequestCode()) {
                imageUri = previousImageUri
                imageFile = previousImageFile
            }
            return
        }

        // Any other request code is ignored.
        when (requestCode) {
            REQUEST_CODE.getCameraRequestCode() -> handleCameraResult(data)
            REQUEST_CODE.getGalleryRequestCode() -> handleGalleryResult(data)
        }
    }


    /**
     * Prefers the file created for camera output; otherwise it resolves imageUri to a path through
     * the MediaStore DATA column.
     */
    override fun getImageFile(): File = imageFile ?: File(getRealPathFromUri(imageUri))


    /**
     * Handles two result shapes: an inline bitmap in the "data" extra, or no bitmap, in which case
     * the image is read from the returned uri or from the EXTRA_OUTPUT uri already in imageUri.
     */
    private fun handleCameraResult(data: Intent?) {

        val extras = data?.extras
        val dataExtra = extras?.get("data")


        if (dataExtra is Bitmap) {

            val bitmap = createThumbnail(dataExtra)
            playlistImageView.setBackgroundColor(Color.TRANSPARENT)
            playlistImageView.setImageBitmap(bitmap)

            val returnedUri = data!!.data

            // On M and later the thumbnail is saved to MediaStore and that uri replaces the
            // capture file, so the upload sends the thumbnail; on earlier versions a returned uri
            // is kept, otherwise the openCamera values remain.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                val path = MediaStore.Images.Media.insertImage(context?.contentResolver, bitmap, "thumbnail", null)

                if (path != null) {
                    imageFile = null
                    imageUri = Uri.parse(path)
                }

            } else {
                if (returnedUri is Uri) {
                    imageUri = returnedUri
                }
            }

        } else {

            val returnedUri = data?.data

            // Fallback order: a uri in the result (which is also stored), then the capture uri set
            // by openCamera, else no image.
            val bitmap = when {
                returnedUri is Uri -> {
                    imageUri = returnedUri
                    MediaStore.Images.Media.getBitmap(activity.contentResolver, imageUri)
                }
                imageUri != null -> MediaStore.Images.Media.getBitmap(activity.contentResolver, imageUri)
                else -> null
            }


            bitmap?.let {
                val thumbnail = createThumbnail(it)

                playlistImageView.setBackgroundColor(Color.TRANSPARENT)
                playlistImageView.setImageBitmap(thumbnail)

                // Same M-and-later swap as in the bitmap branch: the saved thumbnail's uri
                // replaces the full capture.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    val path = MediaStore.Images.Media.insertImage(context?.contentResolver, thumbnail, "thumbnail", null)

                    if (path != null) {
                        imageFile = null
                        imageUri = Uri.parse(path)
                    }
                }
            }

        }
    }

    /**
     * Shows a thumbnail but stores the full-size picked uri for upload; imageFile is left as it
     * was.
     */
    private fun handleGalleryResult(data: Intent?) {
        val selectedImage = data?.data

        if (selectedImage is Uri) {
            val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, selectedImage)
            playlistImageView.setBackgroundColor(Color.TRANSPARENT)
            playlistImageView.setImageBitmap(createThumbnail(bitmap))

            imageUri = selectedImage
        }
    }

    /**
     * Landscape images are turned upright and shrunk, then center-cropped to a square. Example:
     * 400x300 rotates to 300x400, scales by 0.7 to 210x280, then crops to 210x210; a 300x400
     * portrait is only cropped to 300x300.
     */
    private fun createThumbnail(bitmap: Bitmap): Bitmap? {
        var upright = bitmap
        if (upright.width > upright.height) {
            val matrix = Matrix()
            matrix.postRotate(90f)
            matrix.postScale(0.7f, 0.7f)

            upright = Bitmap.createBitmap(upright, 0, 0, upright.width, upright.height, matrix, true)
        }

        val size = Math.min(upright.width, upright.height)
        return ThumbnailUtils.extractThumbnail(upright, size, size)
    }

    /**
     * Returns null when the query has no rows; the cursor is closed in finally even when the DATA
     * column is missing.
     */
    private fun getRealPathFromUri(contentUri: Uri?): String? {
        var result: String? = null
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = activity.contentResolver.query(contentUri!!, proj, null, null, null)!!
        try {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index)
            }
        } finally {
            cursor.close()
        }
        return result
    }

    private fun showNameErrorMessage() {
        // Enables and sets the field's error; no code here clears it.
        nameInputLayout.isErrorEnabled = true
        nameInputLayout.error = getString(R.string.empty_name_playlist_error)
    }

    @SuppressLint("InlinedApi")
    private fun showImageChooserDialog() {
        val items = arrayOf<CharSequence>("Carregar imagem", "Tirar foto")


        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Selecione a opção")

        // Items are matched by their label text, so the labels in items and in the when branches
        // must stay identical; each choice first asks the host for READ_EXTERNAL_STORAGE and
        // passes the action to run.
        builder.setItems(items) { dialog, item ->
            when (items[item].toString()) {
                "Carregar imagem" -> {
                    myPlaylistsView.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Action0 { openGallery() })
                }
                "Tirar foto" -> {
                    myPlaylistsView.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Action0 { openCamera() })
                }
                else -> {
                    dialog.dismiss()
                }
            }
        }

        builder.create().show()
    }

    private fun openGallery() {
        // The pick targets external images and is wrapped in a chooser; the result arrives with
        // the gallery request code.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"

        startActivityForResult(Intent.createChooser(intent, "Selecione o arquivo"), REQUEST_CODE.getGalleryRequestCode())
    }

    private fun openCamera() {

        // A second permission, write access, is requested on top of the read request made by the
        // chooser; the callback saves the current image as the previous pair before
        // createImageFileUri replaces it.
        myPlaylistsView.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Action0 {
            previousImageUri = imageUri
            previousImageFile = imageFile
            imageUri = createImageFileUri()

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // These extras, including return-data, are only requests to the camera app;
            // handleCameraResult copes with both an inline bitmap and a written file.
            intent.putExtra("outputX", 300)
            intent.putExtra("outputY", 300)
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("scale", true)
            intent.putExtra("return-data", true)

            startActivityForResult(intent, REQUEST_CODE.getCameraRequestCode())
        })
    }

    @SuppressLint("SimpleDateFormat")
    private fun createImageFileUri(): Uri? {

        var uri: Uri? = null
        imageFile = null

        try {
            // Names the file with the yyyyMMdd_HHmmss pattern in the root of external storage, so
            // two captures in the same second share one path.
            val imageFileName = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val storageDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + imageFileName + ".png"
            imageFile = File(storageDir)
            imageFile?.run {

                // On M and later the uri comes from FileProvider, whose authority must match a
                // provider declared for the app; earlier versions use a plain file uri.
                uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    FileProvider.getUriForFile(context,
                            context.applicationContext.packageName + ".melrolio.suamusicaapp.provider", this)
                } else {
                    Uri.fromFile(this)
                }
            }
        } catch (e: Exception) {
        }

        return uri
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * The context is expected to be the host activity; the views are kept directly as well as
         * in onAttach.
         */
        fun newCreateInstance(context: Context): EditCreatePlaylistDialog {
            val playlistDialogFragment = EditCreatePlaylistDialog()
            playlistDialogFragment.arguments = Bundle().apply({
                putInt(KEY.getTypeDialogKey(), TYPE.getCreateValue())
            })

            if (context is PlaylistActivityView) {
                playlistDialogFragment.playlistActivityView = context
            }

            // Throws ClassCastException unless the context implements MyPlaylistsActivityView.
            // These views are plain fields, not arguments, so onAttach sets them again on an
            // instance the system recreates.
            playlistDialogFragment.myPlaylistsView = context as MyPlaylistsActivityView
            return playlistDialogFragment
        }

        /**
         * Stores all three strings, since onCreate asserts each one is present in edit mode.
         */
        fun newEditInstance(namePlaylist: String, urlPlaylist: String, playlistId: String, context: Context): EditCreatePlaylistDialog {
            val playlistDialogFragment = EditCreatePlaylistDialog()
            playlistDialogFragment.arguments = Bundle().apply({
                putInt(KEY.getTypeDialogKey(), TYPE.getEditValue())
                putString(KEY.getPlaylistIdKey(), playlistId)
                putString(KEY.getNamePlaylistKey(), namePlaylist)
                putString(KEY.getUrlPlaylistKey(), urlPlaylist)
            })

            if (context is PlaylistActivityView) {
                playlistDialogFragment.playlistActivityView = context
            }

            playlistDialogFragment.myPlaylistsView = context as MyPlaylistsActivityView

            return playlistDialogFragment
        }
    }
}
