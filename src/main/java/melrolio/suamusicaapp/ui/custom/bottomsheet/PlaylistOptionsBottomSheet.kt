/*
 * Shows a bottom sheet for one playlist with profile and radio actions, plus an optional
 * main-action row and delete row. setupDialog looks up the buttons into lateinit fields, fills in
 * the name, user and cover, and binds the rows that are always present. When showExtraOptions is
 * set, it also reveals and binds the extra rows. configureMainOption must run before show, since
 * it supplies the icon, text and handler that revealHiddenOptions reads. show is not guarded here,
 * so the sheet can open without a playlist, and the callbacks then receive null.
 */
package melrolio.suamusicaapp.ui.custom.bottomsheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.support.design.widget.BottomSheetDialogFragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

import rx.functions.Action0

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.Playlist

class PlaylistOptionsBottomSheet : BottomSheetDialogFragment() {

    private var playlist: Playlist? = null
    private var showExtraOptions = false

    var onMainOptionClick: ((Playlist?) -> Unit)? = null
    var onOpenProfileClick: ((Playlist?) -> Unit)? = null
    var onAddRadioClick: ((Playlist?) -> Unit)? = null
    var onDeleteClick: ((Playlist?) -> Unit)? = null

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(context, R.layout.bottom_sheet_playlist, null)
        dialog.setContentView(contentView)

        val textViewArtist = dialog.findViewById<TextView>(R.id.textViewArtist)!!
        val textViewName = dialog.findViewById<TextView>(R.id.textViewName)!!
        val imageViewCover = dialog.findViewById<ImageView>(R.id.imageViewCover)!!

        // These assignments must come before revealHiddenOptions; reading any of these lateinit
        // views before setupDialog throws UninitializedPropertyAccessException.
        mainOptionButton = dialog.findViewById(R.id.buttonMainOption)!!
        addRadioButton = dialog.findViewById(R.id.buttonAddRadio)!!
        openProfileButton = dialog.findViewById(R.id.buttonOpenProfile)!!
        deleteButton = dialog.findViewById(R.id.buttonDeletePlaylist)!!
        minOptionSeparator = dialog.findViewById(R.id.viewmMinOptionSeparator)!!

        bindPlaylistInfo(textViewName, textViewArtist, imageViewCover)
        bindOptionClicks(openProfileButton, addRadioButton)

        if (showExtraOptions) {
            revealHiddenOptions()
        }

    }

    /**
     * Does nothing without a playlist, leaving the layout's own text and image. The cover loads
     * with radius-16 corners and is not kept in Picasso's memory cache.
     */
    private fun bindPlaylistInfo(textViewName: TextView, textViewArtist: TextView, imageViewCover: ImageView) {
        playlist?.let {
            textViewName.text = it.name()
            textViewArtist.text = it.username()

            val transformation = RoundedCornersTransformation(16, 0)
            Picasso.with(dialog.context).load(it.coverUrl()).transform(transformation).fit()
                .noFade().centerCrop().memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                .into(imageViewCover)
        }
    }

    private fun bindOptionClicks(openProfileButton: View, addRadioButton: View) {
        openProfileButton.setOnClickListener {
            onOpenProfileClick?.invoke(playlist)
            dismiss()
        }

        addRadioButton.setOnClickListener {
            onAddRadioClick?.invoke(playlist)
            dismiss()
        }
    }

    fun setPlaylist(playlist: Playlist) {
        this.playlist = playlist
    }

    //Funcionalidades extras
    private var mainOptionIconRes = 0
    /**
     * Zero means not configured, and revealHiddenOptions then keeps the layout's icon or text;
     * e.g. configureMainOption(icon, 0, action) replaces only the icon.
     */
    private var mainOptionTextRes = 0
    lateinit var mainOptionButton: View
    lateinit var deleteButton: View
    lateinit var addRadioButton: View
    lateinit var openProfileButton: View
    lateinit var minOptionSeparator: View

    private var optionEnabled = false

    fun setOptionEnabled(optionEnabled: Boolean) {
        this.optionEnabled = optionEnabled
    }

    /**
     * Permite que opciones ocultas sean desvelavdas
     * Deve ser chamado antes de [show]
     */
    fun configureMainOption(iconRes: Int, textRes: Int, onClick: Action0) {
        // Wraps the Action0, so the main option ignores the playlist passed on click. Because
        // showExtraOptions is set here, a later setShowExtraOptions(false) hides the extra rows
        // again.
        this.mainOptionIconRes = iconRes
        this.mainOptionTextRes = textRes
        this.showExtraOptions = true
        onMainOptionClick = { onClick.call() }
    }

    /**
     * Clears the callbacks, including the one configureMainOption built, but keeps playlist, icon,
     * text and showExtraOptions. A reshown instance therefore reveals a main option that only
     * closes the sheet.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
        onMainOptionClick = null
        onOpenProfileClick = null
        onAddRadioClick = null
        onDeleteClick = null
    }

    fun setShowExtraOptions(showExtraOptions: Boolean) {
        this.showExtraOptions = showExtraOptions
    }

    /**
     * Must only run after setupDialog has assigned the lateinit views. The delete row calls
     * onDeleteClick, which callers assign through its public property.
     */
    private fun revealHiddenOptions() {
        deleteButton.visibility = View.VISIBLE
        mainOptionButton.visibility = View.VISIBLE
        minOptionSeparator.visibility = View.VISIBLE

        // The icon and text given to configureMainOption.
        if (mainOptionIconRes != 0) {
            mainOptionButton.findViewById<ImageView>(R.id.imageViewMainOptionIcon)!!.setImageResource(mainOptionIconRes)
        }
        if (mainOptionTextRes != 0) {
            mainOptionButton.findViewById<TextView>(R.id.textViewMain)!!.setText(mainOptionTextRes)
        }

        mainOptionButton.setOnClickListener {
            onMainOptionClick?.invoke(playlist)
            dismiss()
        }

        deleteButton.setOnClickListener {
            onDeleteClick?.invoke(playlist)
            dismiss()
        }

    }

    private var cachedViews: HashMap<*, *>? = null

    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    /**
     * Empties the view cache, if one exists, when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
