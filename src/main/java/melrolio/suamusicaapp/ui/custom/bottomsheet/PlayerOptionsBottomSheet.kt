/*
 * Shows a bottom sheet with four rows for the current music file: download, open album, open
 * profile and add to playlist. show is skipped while musicFile is null. Each row invokes its
 * callback with the file and then dismisses. dismiss clears the file and all callbacks, so they
 * must be set again before the instance is reused.
 */
package melrolio.suamusicaapp.ui.custom.bottomsheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.entities.MusicFile

class PlayerOptionsBottomSheet : BottomSheetDialogFragment() {

    var musicFile: MusicFile? = null

    private var enabled: Boolean? = true

    var onDownloadClick: ((MusicFile?) -> Unit)? = null
    var onAlbumClick: ((MusicFile?) -> Unit)? = null
    var onProfileClick: ((MusicFile?) -> Unit)? = null
    var onAddPlaylistClick: ((MusicFile?) -> Unit)? = null

    fun setEnabled(enabled: Boolean?) {
        this.enabled = enabled
    }

    /**
     * Returns -1 rather than a back-stack id when no music file is set.
     */
    override fun show(transaction: FragmentTransaction, tag: String): Int {
        return if (musicFile != null) super.show(transaction, tag) else -1
    }

    override fun show(manager: FragmentManager, tag: String) {
        if (musicFile != null) super.show(manager, tag)
    }


    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(context, R.layout.bottom_sheet_player, null)
        dialog.setContentView(contentView)

        val downloadView = dialog.findViewById<View>(R.id.download_music_bottomsheet_relativelayout)!!
        val albumView = dialog.findViewById<View>(R.id.album_bottomsheet_relativelayout)!!
        val profileView = dialog.findViewById<View>(R.id.profile_bottomsheet_relativelayout)!!
        val playlistView =
            dialog.findViewById<View>(R.id.add_playlist_bottomsheet_relativelayout)!!

        // Callbacks are read at click time, so they may be assigned after setupDialog while the
        // sheet is open; a null one just closes the sheet.
        downloadView.setOnClickListener {
            onDownloadClick?.invoke(musicFile);
            dismiss()
        }
        albumView.setOnClickListener {
            onAlbumClick?.invoke(musicFile);
            dismiss()
        }
        profileView.setOnClickListener {
            onProfileClick?.invoke(musicFile);
            dismiss()
        }
        playlistView.setOnClickListener {
            onAddPlaylistClick?.invoke(musicFile);
            dismiss()
        }
    }

    /**
     * Closes even after state was saved, then drops the file and callbacks.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
        musicFile = null
        onDownloadClick = null
        onAlbumClick = null
        onProfileClick = null
        onAddPlaylistClick = null
    }

    private var cachedViews: HashMap<*, *>? = null

    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
