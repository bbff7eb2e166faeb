/*
 * Binds LocalMusicFile items to item_local_file rows. The owner sets the callback lambdas, which
 * do nothing until assigned. replaceData swaps in a whole list and refreshes every row.
 * removeItemAt removes a single row and reports when the list becomes empty. Each holder loads the
 * cover from a stored file or, if there is none, from its URL, then fills in the names and wires
 * the clicks to the current item.
 */
package melrolio.suamusicaapp.ui.custom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import java.io.File

import javax.inject.Provider

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.local.model.LocalMusicFile

/**
 * Lists local music files; a cover is looked up in coversDirProvider's directory under the file's
 * albumId.
 */
class LocalMusicFileAdapter(context: Context, data: List<LocalMusicFile>,
                            private val coversDirProvider: Provider<File>): BaseAdapter<LocalMusicFile>(context, data) {

    var onShowOptionsClick: (LocalMusicFile) -> Unit = {}
    var onAddSongClick: (LocalMusicFile) -> Unit = {}
    /**
     * Fired only by removeItemAt when the last item goes, not when replaceData passes an empty
     * list.
     */
    var onItemsRemoved: () -> Unit = {}

    override fun createHolder(parent: ViewGroup): BaseViewHolder<LocalMusicFile> {
        return createViewHolder(parent)
    }

    protected fun createViewHolder(parent: ViewGroup): LocalMusicFileViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_local_file, parent, false)
        return LocalMusicFileViewHolder(itemView)
    }

    fun replaceData(data: List<LocalMusicFile>) {
        this.items = data
        notifyDataSetChanged();
    }

    /**
     * The position must be inside items, or removeAt throws IndexOutOfBoundsException. The item is
     * removed before the removal is announced, so the list and the notification agree.
     */
    fun removeItemAt(position: Int) {
        this.items.removeAt(position);
        notifyItemRemoved(position);
        if (this.items.isEmpty()) {
            onItemsRemoved()
        }
    }

    /**
     * An inner class, so bind can reach the adapter's callbacks and coversDirProvider.
     */
    inner class LocalMusicFileViewHolder(view: View) : BaseViewHolder<LocalMusicFile>(view) {

        private val albumImage: ImageView = itemView.findViewById<ImageView>(R.id.imageViewAlbum)!!
        private val songNameView: TextView = itemView.findViewById<TextView>(R.id.textViewSongName)!!
        private val artistNameView: TextView = itemView.findViewById<TextView>(R.id.textViewArtistName)!!
        private val addSongButton: View = itemView.findViewById<View>(R.id.buttonAddSong)!!
        private val showOptionsButton: View = itemView.findViewById<View>(R.id.buttonShowOptions)!!

        override fun bind(localMusicFile: LocalMusicFile) {
            val context = albumImage.getContext()
            // The provider is queried on every bind; albumId "123" resolves to the file "123"
            // inside its directory.
            val coverFile = File(coversDirProvider.get(), localMusicFile.albumId)
            if (coverFile.exists()) {
                Picasso.with(this.itemView.context).load(coverFile).into(this.albumImage)
            } else {
                // Without a stored cover, the cover URL is loaded instead, with the default icon
                // as placeholder.
                Picasso.with(itemView.context).load(localMusicFile.coverUrl).fit().centerCrop()
                        .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context)).into(albumImage)
            }
            songNameView.text = localMusicFile.name
            artistNameView.text = localMusicFile.artistName

            // Listeners are set again on each bind, so a recycled row reports the item it
            // currently shows.
            addSongButton.setOnClickListener { view ->
                onAddSongClick(localMusicFile)
            }

            showOptionsButton.setOnClickListener { view ->
                onShowOptionsClick(localMusicFile)
            }

            // A tap on the row itself passes the item to listener.
            itemView.setOnClickListener { listener.call(localMusicFile) }
        }
    }



}
