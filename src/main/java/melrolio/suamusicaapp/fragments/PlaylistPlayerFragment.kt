/*
 * Shows the current track's title, artist and cover above a list of the host's queue, and passes
 * list taps and marks to the host through OnPlayerListener. newInstance packs the first track into
 * arguments, onCreate reads them back, and onViewCreated binds them and builds the adapter from
 * the host's musicList. Each time the view is built, the presenter gets the host's event streams.
 * The overridden view methods, showMusic, refreshPlayer, confirmRemove and selectAll, serve the
 * presenter, which is given this fragment through setView.
 */
package melrolio.suamusicaapp.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import javax.inject.Inject
import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.extensions.removeMp3Extension
import melrolio.suamusicaapp.presenter.PlaylistPlayerPresenter
import melrolio.suamusicaapp.ui.custom.adapter.PlaylistPlayerAdapter
import melrolio.suamusicaapp.view.OnPlayerListener
import melrolio.suamusicaapp.view.PlaylistPlayerFragmentView

class PlaylistPlayerFragment : Fragment(), PlaylistPlayerFragmentView {
    /**
     * Display values for the header, first taken from the arguments and later replaced by each
     * showMusic call; any of them may be null.
     */
    private var titleMusic: String? = null
    private var artistName: String? = null
    private var imageUrl: String? = null

    /**
     * Stays null until bindViews runs with a context, so the adapter?. calls in showMusic do
     * nothing before then.
     */
    private var adapter: PlaylistPlayerAdapter? = null

    private lateinit var imageAlbumCurrent: ImageView
    private lateinit var titleMusicTextView: TextView
    private lateinit var artistNameTextView: TextView
    private lateinit var playlistRecyclerView: RecyclerView
    /**
     * Set only in onAttach, and only when the host implements OnPlayerListener; otherwise the
     * first read throws UninitializedPropertyAccessException.
     */
    private lateinit var onPlayerListener: OnPlayerListener

    @Inject
    lateinit var presenter: PlaylistPlayerPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before setView, because presenter is a lateinit filled by the
        // component.
        MelroLioApplication.getComponent().inject(this)
        arguments?.let {
            titleMusic = it.getString(titleMusicKey)
            artistName = it.getString(artistNameKey)
            imageUrl = it.getString(pathImageKey)
        }
        presenter.setView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_playlist_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! throws at once if the layout lacks one of these ids, instead of failing later in
        // bindViews.
        imageAlbumCurrent = view.findViewById<ImageView>(R.id.current_music_playlist_imageview)!!
        titleMusicTextView = view.findViewById<TextView>(R.id.title_music_playlist_textview)!!
        artistNameTextView = view.findViewById<TextView>(R.id.artist_name_playlist_textview)!!
        playlistRecyclerView = view.findViewById<RecyclerView>(R.id.playlist_recyclerview)!!
        // Keeps the list out of nested scrolling with any scrolling parent.
        playlistRecyclerView.isNestedScrollingEnabled = false
        bindViews()
    }

    private fun bindViews() {
        // With no context, nothing is bound and no presenter stream is started.
        context?.let {
            titleMusicTextView.text = titleMusic
            artistNameTextView.text = artistName
            Picasso.with(it)
                    .load(imageUrl)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .into(imageAlbumCurrent)
            // A LinearLayoutManager with no orientation given lays the rows out vertically.
            playlistRecyclerView.layoutManager = LinearLayoutManager(activity)
            val musicList= onPlayerListener.musicList()

            adapter = PlaylistPlayerAdapter(it, musicList)
            // Whether any rows are marked, as the adapter reports it, is forwarded straight to the
            // player.
            adapter?.onItemsChecked = {
                setItemsChecked(it)
            }
            // A tapped row is sent to the host to play; this fragment does not change its own
            // header here.
            adapter?.onItemSelected = {
                onPlayerListener.playMusic(it)
            }
            playlistRecyclerView.adapter = adapter
            // These five streams come from the host and are passed on each time the view is
            // created.
            presenter.startMusicPublisherSubject(onPlayerListener.observeCurrentMusic())
            presenter.startUpdateBindPublisherSubject(onPlayerListener.observeRefresh())
            presenter.startDeleteSongsSubject(onPlayerListener.observeRemoveSelected())
            presenter.startRemoveAllSongsSubject(onPlayerListener.observeRemoveAll())
            presenter.startSelectAllSongsSubject(onPlayerListener.observeSelectAll())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPlayerListener) {
            this.onPlayerListener = context
        }
    }

    override fun refreshPlayer() {
        // This pushes the listener's current shuffle value back through setItemsChecked.
        setItemsChecked(onPlayerListener.isShuffling() == true)
        // Reloads the queue, so removed songs leave the list and their marks.
        showMusic(onPlayerListener.currentMusic())
    }

    /**
     * A null musicFile makes all three fields null, so both text views go blank.
     */
    override fun showMusic(musicFile: MusicFile?) {
        // The title loses its .mp3 extension here, the same as in newInstance, so both paths show
        // the same text.
        this.titleMusic = musicFile?.name()?.removeMp3Extension()
        this.artistName = musicFile?.artistName()
        this.imageUrl = musicFile?.coverUrl()
        titleMusicTextView.text = titleMusic
        artistNameTextView.text = artistName
        Picasso.with(context)
                .load(imageUrl)
                .fit()
                .centerInside()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .into(imageAlbumCurrent)

        val playList= onPlayerListener.musicList()
        // With a queue present, the adapter is cleared, its marks are updated from the new list
        // and the rows are added in that order. With no queue, it is cleared and notified so the
        // old rows disappear.
        playList?.let{
            adapter?.clearItems()
            adapter?.updateCheck(it)
            adapter?.addItems(it)

        }?:run{
            adapter?.clearItems()
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Shared by the adapter's onItemsChecked callback and refreshPlayer, so both reach the host
     * the same way.
     */
    fun setItemsChecked(checked: Boolean) {
        onPlayerListener.setItemsChecked(checked)
    }

    override fun confirmRemove(removeAll: Boolean) {
        // The adapter is read from the RecyclerView. If bindViews never set it, the check fails
        // and no dialog opens.
        val adapter = playlistRecyclerView.adapter
        if (adapter is PlaylistPlayerAdapter) {
            // Runs only on the positive button. removeAll stops the player instead of removing
            // songs. Otherwise deleteIdList is read when the button is pressed, not when the
            // dialog opens.
            val listener = DialogInterface.OnClickListener { _, _ ->
                if(removeAll){
                    onPlayerListener.stop()
                } else {
                    onPlayerListener.removeMusics(adapter.deleteIdList)
                }
            }
            AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                    .setTitle(R.string.confirm_remove)
                    .setMessage(R.string.confirm_remove_value)
                    .setPositiveButton(R.string.remove, listener)
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show()
        }
    }
    override fun selectAll() {
        val adapter = playlistRecyclerView.adapter
        if(adapter is PlaylistPlayerAdapter) {
            adapter.selectAll()
        }

    }
    override fun onDestroyView() {
        // Detaches the presenter before the view is torn down, pairing with setView in onCreate.
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
         */
        private val titleMusicKey = "TITLE_MUSIC"
        private val artistNameKey = "ARTIST_NAME"
        private val pathImageKey = "PATH_IMAGE"

        /**
         * A null musicFile stores null for all three keys, so the header starts empty.
         */
        fun newInstance(musicFile: MusicFile?) : PlaylistPlayerFragment {
            val bundle = Bundle().apply {
                putString(titleMusicKey, musicFile?.name()?.removeMp3Extension())
                putString(artistNameKey, musicFile?.artistName())
                putString(pathImageKey, musicFile?.coverUrl())
            }
            val fragment = PlaylistPlayerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
