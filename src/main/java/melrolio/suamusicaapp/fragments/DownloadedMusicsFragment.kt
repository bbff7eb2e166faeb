/*
 * Shows the music files stored on the device, loading them from LocalMusicRepository on every
 * resume or swipe-to-refresh and handing them to a LocalMusicFileAdapter. Row taps, the shuffle
 * button and an options bottom sheet turn LocalMusicFile rows into MusicFile lists for the host
 * BaseAdsPlayerActivity, or open album, profile and playlist screens. The adapter field is shared
 * state: showNoData sets it to null and loadMusicData rebuilds it when rows arrive, so the play,
 * shuffle and delete handlers return early while it is null. Each user action is first reported to
 * CompositeTracker under screenName.
 */
package melrolio.suamusicaapp.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.entities.MusicItemStatus
import melrolio.suamusicaapp.local.model.LocalMusicFile
import melrolio.suamusicaapp.repository.LocalMusicRepository
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity
import melrolio.suamusicaapp.ui.activities.BaseAdsPlayerActivity
import melrolio.suamusicaapp.ui.activities.PlaylistsActivity
import melrolio.suamusicaapp.ui.activities.ProfileActivity
import melrolio.suamusicaapp.ui.custom.adapter.LocalMusicFileAdapter
import melrolio.suamusicaapp.ui.custom.bottomsheet.MusicOptionsBottomSheet
import melrolio.suamusicaapp.utils.CompositeTracker
import timber.log.Timber

class DownloadedMusicsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the inject call in onCreateView, so it must not be touched before that call.
     */
    @Inject lateinit var localMusicRepository: LocalMusicRepository
    @Inject lateinit var compositeTracker: CompositeTracker
    /**
     * Passed unchanged to every adapter built in setupAdapter.
     */
    @Inject lateinit var coversDirProvider: Provider<File>

    /**
     * Null before setupAdapter runs and whenever the no-data state is shown.
     */
    private var adapter: LocalMusicFileAdapter? = null
    /**
     * Holds only the shuffle-button click stream; the load, play and delete subscriptions are not
     * stored.
     */
    private var subscription: Subscription? = null

    companion object {
        val screenName = "Downloaded Musics"
        /**
         * Broadcast by the adapter's onItemsRemoved callback when its rows are gone.
         */
        val downloadedItemsRemovedAction = "melrolio.suamusicaapp.DOWNLOADED_ITEMS_REMOVED"

        fun newInstance(): DownloadedMusicsFragment {
            return DownloadedMusicsFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injecting before inflation ensures the lateinit fields are ready for onViewCreated and
        // onResume.
        MelroLioApplication.getComponent().inject(this)
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setOnRefreshListener(this)
        setupShufflePlayButton()

        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter starts empty; rows arrive when onResume calls loadMusicData.
        setupAdapter(mLayoutManager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops only the button clicks, which would otherwise keep a reference to the
        // destroyed view.
        subscription?.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        // Only exceptions thrown while building the stream land here; errors emitted later go to
        // the stream's error callback.
        try {
            loadMusicData()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun shufflePlay() {
        val adapter = this.adapter ?: return
        val event = CompositeTracker.EventBuilder()
            .setCategory(screenName)
            .setAction("Shuffle Play")
            .build()
        compositeTracker.track(event)

        // Current rows are mapped to MusicFile off the main thread, collected into one list and
        // delivered on the main thread. The host activity must be a BaseAdsPlayerActivity or the
        // cast throws.
        adapter.asObservable()
            .subscribeOn(Schedulers.io())
            .map { MusicFile(it) }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list -> (activity as BaseAdsPlayerActivity).shufflePlay(list) },
                { this.onLoadError(it) })
    }

    fun loadMusicData() {
        // toList gathers every emitted file into a single list, and a null list becomes empty so
        // the branch below can test isEmpty.
        localMusicRepository.allMusicFiles
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { result -> result ?: emptyList() }
            .subscribe(
                { result ->
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                        false
                    // An empty result also drops the adapter through showNoData.
                    if (result.isEmpty()) {
                        showNoData()
                    } else {
                        // Rebuilds the adapter that showNoData discarded, but only while the
                        // fragment still has a view.
                        if (adapter == null && view != null) {
                            setupAdapter(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                        }
                        view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.textViewNoDataAvailable)?.visibility = View.GONE
                        // Existing rows are replaced, so repeated refreshes do not duplicate
                        // entries.
                        adapter?.replaceData(result)
                    }
                },
                { error: Throwable ->
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                        false
                    onLoadError(error)
                    showNoData()
                })
    }

    private fun showNoData() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.textViewNoDataAvailable)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.textViewNoDataAvailable)?.setText(noDataMessageRes)
        // With the adapter gone, shufflePlay, playMusic and deleteMusic do nothing until a load
        // returns rows.
        adapter = null
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = null
    }

    private val noDataMessageRes: Int
        get() = R.string.no_data_message

    private fun playMusic(musicFile: LocalMusicFile) {
        val adapter = this.adapter ?: return
        val event = CompositeTracker.EventBuilder()
            .setCategory(screenName)
            .setAction("Click")
            .setLabel(musicFile.id)
            .build()
        compositeTracker.track(event)

        // skip(position) makes the new playlist start at the tapped row. For example, tapping the
        // third row gives position 2, and the playlist holds rows 2 onward.
        val position = adapter.indexOf(musicFile)
        adapter.asObservable()
            .skip(position)
            .subscribeOn(Schedulers.io())
            .map { MusicFile(it) }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list -> (activity as BaseAdsPlayerActivity).replacePlaylist(list) },
                { this.onLoadError(it) })
    }

    private fun onAddSongClick(musicFile: LocalMusicFile) {
        val event = CompositeTracker.EventBuilder()
            .setCategory(screenName)
            .setAction("Add Song Click")
            .setLabel(musicFile.id)
            .build()
        compositeTracker.track(event)

        (activity as BaseAdsPlayerActivity).playSingleFile(MusicFile(musicFile))
    }

    private fun showMusicOptions(musicFile: LocalMusicFile) {
        val event = CompositeTracker.EventBuilder()
            .setCategory(screenName)
            .setAction("Show Music Options")
            .setLabel(musicFile.id)
            .build()
        compositeTracker.track(event)

        val fm = fragmentManager ?: return
        MusicOptionsBottomSheet().apply {
            setMusicFile(MusicFile(musicFile))
            // The sheet's first callback argument is ignored; only the returned status is used.
            setOnMusicAction { _, status -> handleItemStatus(musicFile, status) }
            setOnProfileClick { music -> openArtistProfile(music) }
            setOnAddPlaylistClick { music -> addToPlaylist(music) }
            setOnAlbumClick { music -> openAlbum(music) }
            // The sheet is told the file is already downloaded, so its download action reports
            // DOWNLOADED, which handleItemStatus treats as a delete request.
            setStatus(MusicItemStatus.DOWNLOADED)
            enableAlbumOptions()
        }.show(fm, "MusicOptionsBottomSheet")
    }

    private fun handleItemStatus(musicFile: LocalMusicFile, status: MusicItemStatus?) {
        // Any other status, or null, is ignored.
        if (status === MusicItemStatus.DOWNLOADED) {
            deleteMusic(musicFile)
        }
    }

    private fun openAlbum(music: MusicFile?) {
        val event = CompositeTracker.EventBuilder()
            .setCategory(screenName)
            .setAction("Open Album")
            .setLabel(music?.albumId())
            .addAttribute("Music Id", music?.id())
            .build()
        compositeTracker.track(event)

        // Skipped when the fragment is detached. The two offline flags tell AlbumPageActivity to
        // show the local album.
        activity?.run {
            val albumIntent = Intent(this, AlbumPageActivity::class.java).apply {
                putExtra("offline", true)
                putExtra("id", music?.albumId())
                putExtra("offlineScreen", true)
            }
            startActivity(albumIntent)
        }
    }

    private fun openArtistProfile(music: MusicFile?) {
        // A null music file opens nothing and records no event.
        if (music != null) {
            openProfile(music.ownerId(), music.artistName())
        }
    }

    private fun openProfile(userId: String, name: String) {
        val event = CompositeTracker.EventBuilder()
            .setCategory(screenName)
            .setAction("Open Profile")
            .setLabel(userId)
            .addAttribute("Name", name)
            .build()
        compositeTracker.track(event)

        val intent = Intent(activity, ProfileActivity::class.java).apply {
            putExtra("userid", userId)
            putExtra("username", name)
        }
        startActivity(intent)
    }

    private fun addToPlaylist(music: MusicFile?) {
        val event = CompositeTracker.EventBuilder()
            .setCategory(screenName)
            .setAction("Add To Playlist")
            .setLabel(music?.id())
            .build()
        compositeTracker.track(event)

        val intent = Intent(activity, PlaylistsActivity::class.java).apply {
            // These extra keys are the ones PlaylistsActivity reads, so renaming them breaks the
            // hand-off.
            putExtra("musicaIdSelecionada", music?.id())
            putExtra("cdId", music?.albumId())
        }
        startActivity(intent)
    }

    /**
     * The adapter is captured before the asynchronous delete, and the row position is looked up
     * when the delete completes, so the removal follows any changes to the list meanwhile. If the adapter has already been
     * dropped by showNoData, nothing is deleted.
     */
    private fun deleteMusic(musicFile: LocalMusicFile) {
        val adapter = this.adapter ?: return
        val event = CompositeTracker.EventBuilder()
            .setCategory(screenName)
            .setAction("Delete Music")
            .setLabel(musicFile.id)
            .build()
        compositeTracker.track(event)

        // The MediaStore row is removed synchronously on the calling thread before the repository
        // delete. This step is skipped when there is no context.
        context?.let {
            deleteMediaFile(it, musicFile.file)
        }

        // retry(3) resubscribes up to three times after an error, giving four attempts in all.
        // After that, onLoadError logs the error and switches to the no-data state.
        localMusicRepository.deleteMusicFile(musicFile.id)
            .subscribeOn(Schedulers.io())
            .retry(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val position = adapter.indexOf(musicFile)
                    // indexOf gives a negative value when the row is already gone, so nothing is
                    // removed twice.
                    if (position >= 0) {
                        adapter.removeItemAt(position)
                    }
                },
                { this.onLoadError(it) })
    }

    override fun onRefresh() {
        // view!! relies on this listener being attached only in onViewCreated, so a view exists
        // when the swipe fires.
        view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.textViewNoDataAvailable)!!.visibility = View.GONE
        loadMusicData()
    }

    fun onLoadError(t: Throwable) {
        // Wrapping the error adds a message to the log entry. Every failure also clears the list
        // through showNoData.
        Timber.e(Throwable("Failure loading data", t))
        showNoData()
    }

    private fun setupShufflePlayButton() {
        context?.let {
            // The vector icon is inflated with the context theme and placed at the button's start.
            val shufflePlayIcon = VectorDrawableCompat.create(
                resources,
                R.drawable.ic_shuffle_play, it.theme)
            view!!.findViewById<Button>(R.id.buttonShufflePlay)!!.setCompoundDrawablesWithIntrinsicBounds(shufflePlayIcon, null, null, null)
            // throttleFirst lets the first click in each 500 ms window through. For example,
            // clicks at 0, 200 and 600 ms start shuffle at 0 and 600 only. retry resubscribes
            // after any error, so the button keeps working.
            subscription = RxView.clicks(view!!.findViewById<Button>(R.id.buttonShufflePlay)!!)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnNext { shufflePlay() }
                .doOnError { onLoadError(it as Throwable) }
                .retry()
                .subscribe()
        }
    }

    private fun setupAdapter(mLayoutManager: LinearLayoutManager) {
        context?.let {
            // When every row has been removed, onItemsRemoved switches to the no-data screen and
            // broadcasts downloadedItemsRemovedAction.
            adapter = LocalMusicFileAdapter(it, emptyList(), coversDirProvider).apply {
                setClickListener { musicFile -> playMusic(musicFile) }
                onAddSongClick = { musicFile -> this@DownloadedMusicsFragment.onAddSongClick(musicFile) }
                onShowOptionsClick = { musicFile -> showMusicOptions(musicFile) }
                onItemsRemoved = {
                    showNoData()
                    it.sendBroadcast(Intent(downloadedItemsRemovedAction))
                }
            }
        }
        // If context is null, the adapter field keeps its old value, and that value is what gets
        // attached.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = mLayoutManager
        // Nested scrolling is turned off so the list scrolls together with an enclosing scroll
        // container.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    private fun deleteMediaFile(context: Context, path: String) {
        // getContentUriForPath picks the audio content URI for the path's storage volume. The
        // delete matches rows whose DATA column equals the path.
        val contentUri = MediaStore.Audio.Media.getContentUriForPath(path)
        try {
            context.contentResolver.delete(contentUri!!, MediaStore.Audio.AudioColumns.DATA + "=?", arrayOf(path))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
