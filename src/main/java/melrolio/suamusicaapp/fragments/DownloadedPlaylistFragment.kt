/*
 * Lists playlists stored on the device in a two-column grid and acts as the view for
 * DownloadedPlaylistsPresenter. The fragment is injected and attached to the presenter in
 * onCreate, binds its views and registers a broadcast receiver in onViewCreated, and asks the
 * presenter to load on every resume, swipe refresh or removal broadcast. The presenter answers
 * through showPlaylists, showEmptyMessage or showError, which toggle between the grid and an
 * empty-state text. Tapping a playlist logs a tracking event and opens PlaylistActivity in offline
 * mode.
 */
package melrolio.suamusicaapp.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import javax.inject.Inject
import rx.functions.Action1
import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.local.model.LocalPlaylist
import melrolio.suamusicaapp.presenter.DownloadedPlaylistsPresenter
import melrolio.suamusicaapp.ui.activities.PlaylistActivity
import melrolio.suamusicaapp.ui.custom.adapter.BaseAdapter
import melrolio.suamusicaapp.utils.CompositeTracker
import melrolio.suamusicaapp.view.DownloadedPlaylistsFragmentView
import timber.log.Timber

class DownloadedPlaylistFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, DownloadedPlaylistsFragmentView {


    @Inject
    lateinit var presenter: DownloadedPlaylistsPresenter
    @Inject
    lateinit var compositeTracker: CompositeTracker

    private var adapter: BaseAdapter<LocalPlaylist>? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var textViewNoDataAvailable: TextView
    private lateinit var progressBar: ProgressBar
    private var downloadReceiver: BroadcastReceiver? = null

    private var viewCache: java.util.HashMap<*,*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MelroLioApplication.getComponent().inject(this)
        // Has to follow inject, because presenter is a lateinit field filled by that call;
        // attaching lets the presenter call the show and hide methods below.
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_downloaded_playlists, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume, so playlists downloaded or removed while the user was elsewhere
        // show up on return.
        presenter.loadDownloadedPlaylists()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onViewCreated, so each view lifecycle holds exactly one
        // receiver.
        context?.unregisterReceiver(downloadReceiver)
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        textViewNoDataAvailable = view.findViewById<TextView>(R.id.textViewNoDataAvailable)!!
        progressBar = view.findViewById<ProgressBar>(R.id.progressBar)!!
        // The progress bar stays hidden; loading is shown through the swipe refresh indicator,
        // which hideLoading and the show methods switch off.
        progressBar.visibility = View.GONE
        setupRecyclerView()
        // Registered only after the views are bound, because a broadcast leads to presenter
        // callbacks that touch those views.
        registerDownloadReceiver()
    }

    private fun registerDownloadReceiver() {
        downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                presenter.loadDownloadedPlaylists()
            }
        }
        // Listens for the action DownloadedMusicsFragment uses for removed downloads, so deleting
        // downloaded items there refreshes this list.
        context?.registerReceiver(downloadReceiver, IntentFilter(DownloadedMusicsFragment.downloadedItemsRemovedAction))
    }

    private fun setupRecyclerView() {
        // Two columns laid out vertically, each item keeping its own height.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
    }

    override fun hidePlaylists() {
        recyclerView.visibility = View.GONE
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onRefresh() {
        // Hides the empty message while the refresh runs; the presenter's callback then settles
        // which view stays visible.
        showRecyclerView()
        presenter.loadDownloadedPlaylists()
    }

    fun showRecyclerView() {
        recyclerView.visibility = View.VISIBLE
        textViewNoDataAvailable.visibility = View.GONE
    }

    override fun showPlaylists(localPlaylists: List<LocalPlaylist>) {
        recyclerView.visibility = View.VISIBLE
        textViewNoDataAvailable.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        adapter = createNewAdapter(localPlaylists)
        // Passing false lets the new adapter reuse the existing item views instead of recycling
        // them all first.
        recyclerView.swapAdapter(adapter, false)
    }

    /**
     * Every load failure stops the refresh indicator and falls back to the empty-state text.
     */
    override fun showError(throwable: Throwable) {
        swipeRefreshLayout.isRefreshing = false
        handleError(throwable)
        showEmptyMessage()
    }

    fun handleError(e: Throwable?) {
        if (e != null) {
            // A null throwable is simply not logged; the empty message is shown either way.
            Timber.e(e)
        }
        showEmptyMessage()
    }

    private fun createNewAdapter(playlists: List<LocalPlaylist>): BaseAdapter<LocalPlaylist> {
        adapter = BaseAdapter(activity, playlists, LocalPlaylistViewHolderCreator)
        // Each item click records a tracking event and then opens that playlist.
        adapter?.setClickListener(Action1<LocalPlaylist> { playlist -> startPlaylistActivity(playlist) })
        // The cast only drops nullability, since adapter was assigned on the line above.
        return adapter as BaseAdapter<LocalPlaylist>
    }

    override fun showEmptyMessage() {
        recyclerView.visibility = View.GONE
        textViewNoDataAvailable.visibility = View.VISIBLE
        textViewNoDataAvailable.setText(R.string.downloaded_playlists_empty)
    }

    private fun startPlaylistActivity(playlist: LocalPlaylist) {
        trackPlaylistClick(playlist)
        val intent = Intent(activity, PlaylistActivity::class.java)
        // The receiving activity has to read these same "offline" and "id" keys to open the local
        // copy.
        intent.putExtra("offline", true)
        intent.putExtra("id", playlist.id)
        activity?.startActivity(intent)
    }

    private fun trackPlaylistClick(playlist: LocalPlaylist) {
        // For example, the event gets category "Downloaded Playlists", action "Click", the
        // playlist id as label, plus name, artist name and owner id attributes.
        val event = CompositeTracker.EventBuilder()
                .setCategory(screenName)
                .setAction("Click")
                .setLabel(playlist.id)
                .addAttribute("Name", playlist.name)
                .addAttribute("Username", playlist.artistName)
                .addAttribute("Owner Id", playlist.ownerId)
                .build()
        compositeTracker.track(event)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        private val SCREEN_NAME = "Downloaded Playlists"

        val screenName: String
            get() = SCREEN_NAME

        /**
         * Builds the fragment with an empty arguments bundle; nothing is read from it here.
         */
        fun newInstance(): DownloadedPlaylistFragment {
            val args = Bundle()
            val fragment = DownloadedPlaylistFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
