/*
 * Shows a bottom sheet of actions for one music file: a first action whose icon and text follow
 * the file's download status, plus open album, open profile and add to playlist. Callers configure
 * the sheet through the setters before showing it, and show does nothing while no music file is
 * set. setupDialog reads the file, status and flags once to fill in and hide views. Each button
 * passes the file to its callback and then dismisses. dismiss drops the file and all callbacks, so
 * a reused instance needs setMusicFile and its handlers again before the next show.
 */
package melrolio.suamusicaapp.ui.custom.bottomsheet

import rx.functions.Action1
import rx.functions.Action2

import android.annotation.SuppressLint
import android.app.Dialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.entities.MusicItemStatus

class MusicOptionsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set by setMusicFile and cleared by dismiss; while null, both show overloads refuse to open
     * the sheet.
     */
    private var musicFile: MusicFile? = null
    private var albumOptionsEnabled = false

    private var status: MusicItemStatus? = null
    private var onMusicAction: Action2<MusicFile?, MusicItemStatus?>? = null
    private var onAlbumClick: Action1<MusicFile?>? = null
    private var onProfileClick: Action1<MusicFile?>? = null
    private var onAddPlaylistClick: Action1<MusicFile?>? = null
    /**
     * Only consulted when status is not DOWNLOADING, QUEUED or DOWNLOADED, which includes null;
     * e.g. false with status DOWNLOADED still shows the first action.
     */
    private var firstActionVisible = true

    /**
     * Returns -1 instead of a back-stack id when there is no music file, because nothing is
     * committed.
     */
    override fun show(transaction: FragmentTransaction, tag: String): Int {
        return if (musicFile != null) super.show(transaction, tag) else -1
    }

    override fun show(manager: FragmentManager, tag: String) {
        if (musicFile != null) super.show(manager, tag)
    }


    /**
     * Runs when the dialog is created, so status, albumOptionsEnabled and firstActionVisible must
     * be set before show; changing them later does not update the views. The click callbacks, by
     * contrast, are read only when a button is tapped.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(context, R.layout.bottom_sheet_music, null)
        dialog.setContentView(contentView)

        // The !! assertions rely on bottom_sheet_music containing every looked-up id; a missing
        // one throws while the dialog is being built.
        val textViewArtist = dialog.findViewById<TextView>(R.id.textViewArtist)!!
        val textViewName = dialog.findViewById<TextView>(R.id.textViewName)!!
        val imageViewCover = dialog.findViewById<ImageView>(R.id.imageViewCover)!!

        val buttonFirstAction = dialog.findViewById<View>(R.id.buttonFirstAction)!!
        val imageViewDownloadOrDelete =
            dialog.findViewById<ImageView>(R.id.imageViewDownloadOrDelete)!!
        val textViewDownloadOrDelete = dialog.findViewById<TextView>(R.id.textViewDownloadOrDelete)!!

        val dividerOpenAlbum = dialog.findViewById<View>(R.id.dividerOpenAlbum)!!
        val buttonOpenAlbum = dialog.findViewById<View>(R.id.buttonOpenAlbum)!!
        val buttonOpenProfile = dialog.findViewById<View>(R.id.buttonOpenProfile)!!
        val buttonAddPlaylist = dialog.findViewById<View>(R.id.buttonAddPlaylist)!!

        if (musicFile != null) {
            textViewName.text = musicFile!!.name()
            textViewArtist.text = musicFile!!.artistName()

            // Corners are rounded with radius 16 and margin 0. NO_STORE keeps the loaded cover out
            // of Picasso's memory cache, and fit waits for the image view's measured size.
            val transformation = RoundedCornersTransformation(16, 0)
            Picasso.with(dialog.context).load(musicFile!!.coverUrl()).transform(transformation).fit()
                .noFade().centerCrop().memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(dialog.context))
                .into(imageViewCover)
        }

        // Each click handler passes the file and callback current at click time, then dismisses,
        // which clears them.
        buttonFirstAction.setOnClickListener {
            onMusicAction?.call(musicFile, status)
            dismiss()
        }

        buttonOpenAlbum.setOnClickListener {
            onAlbumClick?.call(musicFile)
            dismiss()
        }

        buttonOpenProfile.setOnClickListener {
            onProfileClick?.call(musicFile)
            dismiss()
        }

        // The handler is checked once, when the dialog is built. Setting onAddPlaylistClick
        // after that does not bring the hidden button back.
        if (onAddPlaylistClick != null) {
            buttonAddPlaylist.setOnClickListener {
                onAddPlaylistClick?.call(musicFile)
                dismiss()
            }
        } else {
            buttonAddPlaylist.visibility = View.GONE
        }

        // Status picks the first action's look: DOWNLOADING or QUEUED show a close icon with
        // loading text, and DOWNLOADED shows a done icon with undownload text; other statuses keep
        // the layout's default icon and text.
        when (status) {
            MusicItemStatus.DOWNLOADING, MusicItemStatus.QUEUED -> {
                imageViewDownloadOrDelete.setImageResource(R.drawable.ic_close)
                textViewDownloadOrDelete.setText(R.string.loading)
            }

            MusicItemStatus.DOWNLOADED -> {
                imageViewDownloadOrDelete.setImageResource(R.drawable.abc_ic_cab_done_holo_light)
                textViewDownloadOrDelete.setText(R.string.undownload)
            }

            else -> {
                if (!firstActionVisible)
                    buttonFirstAction.visibility = View.GONE
            }
        }

        // Only ever turns the album row on; when not enabled, the row keeps whatever visibility
        // the layout gives it.
        if (albumOptionsEnabled) {
            dividerOpenAlbum.visibility = View.VISIBLE
            buttonOpenAlbum.visibility = View.VISIBLE
        }

    }

    fun setMusicFile(musicFile: MusicFile) {
        this.musicFile = musicFile
    }

    fun setOnMusicAction(onMusicAction: Action2<MusicFile?, MusicItemStatus?>) {
        this.onMusicAction = onMusicAction
    }

    fun setOnAlbumClick(onAlbumClick: Action1<MusicFile?>) {
        this.onAlbumClick = onAlbumClick
    }

    fun setOnProfileClick(onProfileClick: Action1<MusicFile?>) {
        this.onProfileClick = onProfileClick
    }

    fun setOnAddPlaylistClick(onAddPlaylistClick: Action1<MusicFile?>) {
        this.onAddPlaylistClick = onAddPlaylistClick
    }

    fun enableAlbumOptions() {
        albumOptionsEnabled = true
    }

    /**
     * dismissAllowingStateLoss lets the sheet close even after the host has saved its state, where
     * a plain dismiss would throw. The fields are cleared afterwards, so a later show needs a new
     * music file.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
        musicFile = null
        onMusicAction = null
        onAlbumClick = null
        onProfileClick = null
        onAddPlaylistClick = null
    }

    fun setStatus(status: MusicItemStatus) {
        this.status = status
    }

    fun setFirstActionVisible(firstActionVisible: Boolean) {
        this.firstActionVisible = firstActionVisible
    }

    private var cachedViews: HashMap<*, *>? = null

    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    /**
     * Empties the view cache, if one exists, once the fragment's view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
