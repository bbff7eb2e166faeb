package melrolio.suamusicaapp.ui.custom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.squareup.picasso.Picasso
import rx.Completable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.extensions.removeMp3Extension
import timber.log.Timber

/**
 * Tracks per-id deletion marks for a playlist and binds each row's radio button to them; rows that
 * share an id share one count.
 */
class PlaylistPlayerAdapter(context: Context, list: List<MusicFile>?) : BaseAdapter<MusicFile>(context, list) {
    // How many times each music id is marked for deletion
    var checkedCounts = HashMap<String, Int>()
        private set
    /**
     * Receives whether anything is marked: hasCheckedItems() after a row tap, true after
     * checkRemaining and false after uncheckAll.
     */
    var onItemsChecked: ((Boolean) -> Unit)? = {}
    /**
     * Receives the bound file when the row body, not its radio button, is tapped.
     */
    var onItemSelected: ((MusicFile?) -> Unit)? = {}

    override fun createHolder(group: ViewGroup): BaseViewHolder<MusicFile> {
        return createViewHolder(group)
    }

    fun createViewHolder(parent: ViewGroup): MusicPlaylistViewHolder {
        // Uses the parent's layout params without attaching, so the adapter attaches the view
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_music_playlist, parent, false)
        return MusicPlaylistViewHolder(view)
    }

    /**
     * Rebuilds the counts for a new list: every id in musics starts at 0 and keeps its old count
     * only if that was above 0, while ids missing from musics are dropped.
     */
    fun updateCheck(musics: List<MusicFile>) {
        val updatedCounts = HashMap<String, Int>()
        Observable.from(musics)
                .filter { file: MusicFile? -> file != null }
                .doOnNext { file: MusicFile -> updatedCounts[file.id()] = 0 }
                .filter { file: MusicFile -> checkedCounts.containsKey(file.id()) }
                .filter { file: MusicFile -> checkedCounts[file.id()]!! > 0 }
                .doOnNext { file: MusicFile -> updatedCounts[file.id()] = checkedCounts[file.id()]!! }
                .onErrorResumeNext { Observable.empty() }
                .toList()
                .toSingle()
                .subscribe()
        // The chain above has no scheduler, so it runs synchronously and updatedCounts is complete
        // before it replaces the map.
        checkedCounts = updatedCounts
    }

    // Each checked id is emitted once per check
    val deleteIdList: Observable<String>
        get() {
            // Holds one copy of each marked id; the stream below appends count - 1 more, so {a:2,
            // b:0, c:1} yields a, c, a.
            val deleteList = checkedCounts.keys.filter { checkedCounts[it]!! > 0 }.toMutableList()
            return Observable.from(checkedCounts.keys)
                    .filter { checkedCounts[it]!! > 0 }
                    .doOnNext {
                        val count = checkedCounts[it]!!
                        // Starts at 1 because deleteList already holds the first copy of this id.
                        for (i in 1 until count) {
                            deleteList.add(it)
                        }
                    }.toList()
                    .flatMap { Observable.from(deleteList) }
        }

    fun selectAll() {
        // Both chains below reduce this same snapshot, so their equal and not-equal filters are
        // exclusive and exactly one of them acts.
        val counts = checkedCounts.values.toList()
        Observable.from(counts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .reduce(0) { sum: Int?, count: Int -> sum?.plus(count) }
                .filter { length: Int? -> items.size == length }
                .flatMapCompletable { uncheckAll() }
                .subscribe()
        Observable.from(counts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .reduce(0) { sum: Int?, count: Int -> sum?.plus(count) }
                .filter { length: Int? -> items.size != length }
                .flatMapCompletable { checkRemaining() }
                .subscribe()
    }

    /**
     * Sets each known id's count to how many rows carry it, so items [a, b, a] give a:2 and b:1;
     * ids no longer in items get 0, and ids never bound or passed to updateCheck stay unknown.
     */
    private fun checkRemaining(): Completable {
        return Observable.from(checkedCounts.keys)
                .flatMap { id: String ->
                    Observable.from(items)
                            .filter { file: MusicFile -> file.id() == id }
                            .count()
                            .doOnNext { count: Int? -> checkedCounts[id] = count!! }
                }
                .doOnCompleted { notifyDataSetChanged() }
                .doOnCompleted { onItemsChecked?.invoke(true) }
                .doOnError { e: Throwable? -> Timber.e(e) }
                .toCompletable()
    }

    /**
     * Zeroes every count but keeps the keys, so later binds and deleteIdList see the ids as
     * unmarked rather than unknown.
     */
    private fun uncheckAll(): Completable {
        return Observable.from(checkedCounts.keys)
                .doOnNext { id: String -> checkedCounts[id] = 0 }
                .doOnCompleted { notifyDataSetChanged() }
                .doOnCompleted { onItemsChecked?.invoke(false) }
                .doOnError { e: Throwable? -> Timber.e(e) }
                .toCompletable()
    }

    /**
     * True only if some id has a positive count; a map holding only zeros counts as nothing
     * checked.
     */
    fun hasCheckedItems(): Boolean {
        return if (checkedCounts.isEmpty()) {
            false
        } else checkedCounts.entries.any { it: Map.Entry<String, Int> ->
            it.value > 0
        }
    }

    inner class MusicPlaylistViewHolder(view: View) : BaseViewHolder<MusicFile>(view) {
        private val deleteRadioButton: RadioButton = itemView.findViewById<RadioButton>(R.id.delete_music_player_radiobutton)!!
        private val coverImageView: ImageView = itemView.findViewById<ImageView>(R.id.current_music_playlist_imageview)!!
        private val titleTextView: TextView = itemView.findViewById<TextView>(R.id.title_music_playlist_textview)!!
        private val artistNameTextView: TextView = itemView.findViewById<TextView>(R.id.artist_name_playlist_textview)!!

        override fun bind(musicFile: MusicFile?) {
            val context = coverImageView.context
            // Registers an id on first bind so that select and deselect can unwrap its count.
            if (musicFile?.id() != null && !checkedCounts.containsKey(musicFile.id())) {
                checkedCounts[musicFile.id()] = 0
            }
            val count = checkedCounts[musicFile?.id()]
            // A row is shown checked when its id has any mark, so every copy of a marked id
            // appears checked; a row with no id has no count and is shown checked.
            deleteRadioButton.isChecked = if (count == null) true else count != 0
            // Updated after each tap so the next tap on this row compares against what the row
            // showed.
            var rowChecked = deleteRadioButton.isChecked
            Picasso.with(itemView.context)
                    .load(musicFile?.coverUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(coverImageView)
            titleTextView.text = musicFile?.name()?.removeMp3Extension()
            artistNameTextView.text = musicFile?.artistName()
            // The branch follows what this row showed before the tap, as long as the shared count
            // still holds a mark: an unchecked copy of a marked song adds its own mark. A
            // RadioButton checks itself on click but never unchecks, so select and deselect check
            // the button state before changing it.
            deleteRadioButton.setOnClickListener {
                val checkCount = checkedCounts[musicFile?.id()]
                // With count 1 and the row shown checked, a tap deselects and leaves 0; the next
                // tap sees rowChecked false and selects, bringing it back to 1.
                if (checkCount == null || rowChecked && checkCount != 0) {
                    deselect(musicFile)
                } else {
                    select(musicFile)
                }
                rowChecked = deleteRadioButton.isChecked
                onItemsChecked?.invoke(hasCheckedItems())
            }
            itemView.setOnClickListener { onItemSelected?.invoke(musicFile) }
        }

        private fun select(file: MusicFile?) {
            val id = file?.id()
            if (id != null) {
                // Both branches add one mark; the button is only set when it is not already
                // checked.
                if (deleteRadioButton.isChecked) {
                    checkedCounts[id] = checkedCounts[id]!! + 1
                } else {
                    deleteRadioButton.isChecked = true
                    checkedCounts[id] = checkedCounts[id]!! + 1
                }
            }
        }

        private fun deselect(file: MusicFile?) {
            val id = file?.id()
            if (id != null) {
                // Both branches remove one mark; if the click left the button checked, it is
                // cleared here.
                if (deleteRadioButton.isChecked) {
                    deleteRadioButton.isChecked = false
                    checkedCounts[id] = checkedCounts[id]!! - 1
                } else {
                    checkedCounts[id] = checkedCounts[id]!! - 1
                }
            }
        }

    }
}
