/*
 * Binds a list of music items to queue rows, showing each item's name without its .mp3 text and an
 * icon or spinner for its download status. A tap on the row goes to the base adapter's listener,
 * and the add and options buttons call lambdas set through the two setters, which default to doing
 * nothing. Drag and swipe callbacks reorder or remove entries in the shared items list, then
 * notify the view so the rows stay in step with it.
 */
package melrolio.suamusicaapp.ui.custom.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.support.graphics.drawable.VectorDrawableCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.entities.MusicItem
import melrolio.suamusicaapp.entities.MusicItemStatus
import melrolio.suamusicaapp.utils.helper.touch.ItemTouchHelperAdapter
import java.util.Collections

class MusicFileAdapter(context: Context, data: List<MusicItem>) : BaseAdapter<MusicItem>(context, data),
    ItemTouchHelperAdapter {

    companion object {
        /**
         * A shared no-op, so a button tapped before its setter runs does nothing instead of
         * needing a null check.
         */
        private val DO_NOTHING: (MusicItem) -> Unit = {}
    }

    private var onAddSongClicked: (MusicItem) -> Unit = DO_NOTHING

    private var onShowOptionsClicked: (MusicItem) -> Unit = DO_NOTHING

    override fun createHolder(parent: ViewGroup): BaseViewHolder<MusicItem> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_list_queue, parent, false)
        return MusicFileViewHolder(itemView)
    }

    fun setOnAddSongClicked(onAddSongClicked: (MusicItem) -> Unit) {
        this.onAddSongClicked = onAddSongClicked
    }

    fun setOnShowOptionsClicked(onShowOptionsClicked: (MusicItem) -> Unit) {
        this.onShowOptionsClicked = onShowOptionsClicked
    }

    /**
     * Changes the item in place and redraws only that row, so position must be a valid index.
     */
    fun updateStatus(position: Int, value: MusicItemStatus) {
        items[position].status = value
        this.notifyItemChanged(position)
    }

    /**
     * Moves the item by adjacent swaps so the items in between shift by one. For example, moving
     * from 1 to 3 swaps (1,2) then (2,3), which puts the old item 1 at index 3 and the old items 2
     * and 3 at indices 1 and 2. The method always returns true.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            // Moving an item up walks downward; for example, moving from 3 to 1 swaps (3,2) then
            // (2,1).
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
        // Removes the item from the list before notifying, so the view and the data agree on the
        // new count.
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    private inner class MusicFileViewHolder(itemView: View) : BaseViewHolder<MusicItem>(itemView) {

        private val songNameView = itemView.findViewById<TextView>(R.id.textViewSongName)!!
        private val addSongButton = itemView.findViewById<View>(R.id.buttonAddSong)!!
        private val showOptionsButton = itemView.findViewById<View>(R.id.buttonShowOptions)!!
        private val offlineIcon = itemView.findViewById<ImageView>(R.id.imageViewOfflineSong)!!
        private val downloadProgress = itemView.findViewById<ProgressBar>(R.id.progressBarDownloading)!!

        override fun bind(item: MusicItem) {

            songNameView.text = formatSongName(item.musicFile)

            // Each status sets both views, because a recycled holder may still carry visibility
            // from an earlier item.
            when (item.status) {
                MusicItemStatus.DOWNLOADING -> {
                    downloadProgress.visibility = View.VISIBLE
                    offlineIcon.visibility = View.GONE
                }
                MusicItemStatus.DOWNLOADED -> {
                    offlineIcon.setImageDrawable(VectorDrawableCompat.create(context.resources, R.drawable.ic_done_light_24dp, context.theme))
                    offlineIcon.visibility = View.VISIBLE
                    downloadProgress.visibility = View.GONE
                }
                MusicItemStatus.QUEUED -> {
                    offlineIcon.setImageDrawable(VectorDrawableCompat.create(context.resources, R.drawable.ic_cloud_queue_24dp, context.theme))
                    offlineIcon.visibility = View.VISIBLE
                    downloadProgress.visibility = View.GONE
                }
                MusicItemStatus.NOTHING -> {
                    downloadProgress.visibility = View.GONE
                    offlineIcon.visibility = View.GONE
                }
            }

            // Tints the spinner with the accent color on every bind, whatever the status.
            downloadProgress.indeterminateDrawable.setColorFilter(context.resources.getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN)


            // Listeners are set again on each bind, so a recycled row reports its current item
            // rather than the one it showed before.
            addSongButton.setOnClickListener { onAddSongClicked(item) }
            showOptionsButton.setOnClickListener { onShowOptionsClicked(item) }

            itemView.setOnClickListener {
                listener.call(item)
            }
        }

        private fun formatSongName(file: MusicFile): String {
            // Removes every occurrence of .mp3, not only a trailing extension; for example,
            // "a.mp3.mp3" becomes "a".
            return file.name().replace(".mp3", "")
        }

    }

}
