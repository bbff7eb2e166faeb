/*
 * Lists the logged-in user's playlists page by page from remoteRepository.getMyPlaylists, with
 * pull-to-refresh, endless scrolling and a button that opens the create dialog. Every refresh,
 * including the one in each onResume, resets the paging counters, drops the adapter and fetches
 * page 1. Scrolling near the end fetches currentPage + 1 until pageCount is reached.
 * requestPlaylists chains the loading indicators, the counter updates and the adapter updates onto
 * one request, and only one request subscription is kept at a time. The create, edit and error
 * callbacks from the playlist dialog each trigger a refresh.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.entities.response.MyPlaylistsResponse;
import melrolio.suamusicaapp.ui.custom.adapter.UserPlaylistsAdapter;
import melrolio.suamusicaapp.ui.custom.dialog.EditCreatePlaylistDialog;
import melrolio.suamusicaapp.ui.custom.listener.EndlessRecyclerViewScrollListener;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.view.MyPlaylistsActivityView;

public class MyPlaylistsActivity extends BasePlayerActivity implements SwipeRefreshLayout.OnRefreshListener, MyPlaylistsActivityView {
    @BindView(R.id.viewListContainer)
    View viewListContainer;
    @BindView(R.id.viewNoPlaylists)
    View viewNoPlaylists;
    @BindView(R.id.refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lazyListView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Read once in onCreate, then sent with every page request.
     */
    private String userId;
    private UserPlaylistsAdapter playlistsAdapter;

    /**
     * Last page the server reported as loaded; 0 means nothing has been loaded since the last
     * reset.
     */
    private int currentPage;
    /**
     * Total pages as reported by the latest response; loadMore stops once currentPage reaches it.
     */
    private int pageCount;
    /**
     * True from subscribing to a request until it completes or fails. It blocks overlapping
     * load-more calls.
     */
    private boolean loading;
    /**
     * The one request in flight. It is replaced on each fetch and unsubscribed in onDestroy.
     */
    private Subscription playlistsSubscription;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Prevents rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A static switch that has to be set before layouts are inflated, so that they can use
        // vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        // The content is added to the base container before ButterKnife.bind, because bind looks
        // these ids up and fails if the views are not there yet.
        super.addToContainer(getLayoutInflater().inflate(R.layout.content_my_playlists, null));
        ButterKnife.bind(this);

        bindMiniPlayer(R.id.miniPlayer, R.id.playerOverlay);
        setActionBarTitle("Minhas Playlists");

        tracker.trackScreen("My Playlists");

        userId = app.getLoggedUserId();
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The page and count that the scroll listener passes are ignored; loadMore decides from
        // this activity's own counters.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadMore();
            }
        });

        // No request is made here. The first page is fetched by onResume calling onRefresh, and
        // the progress bar stays visible until that request ends.
        resetState();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example back from PlaylistActivity, so the list
        // is reloaded from page 1.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending request from touching views after the activity is gone.
        if (playlistsSubscription != null) playlistsSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // The RecyclerView keeps showing the old adapter until the first new page arrives and
        // createAdapter attaches a fresh one.
        resetState();
        fetchPlaylists();
    }

    @OnClick(R.id.buttonNewPlaylist)
    public void newPlaylist() {
        EditCreatePlaylistDialog.Companion
                .newCreateInstance(this)
                .show(getFragmentManager(), "editCreatePlaylistDialog");
    }

    private void fetchPlaylists() {
        // A new fetch cancels any request still running, so a refresh during a load-more replaces
        // it.
        if (playlistsSubscription != null) playlistsSubscription.unsubscribe();
        playlistsSubscription = requestPlaylists().subscribe();
    }

    private void loadMore() {
        // Example: with currentPage 3 and pageCount 3, nothing is fetched. Right after a reset
        // both are 0, so scrolling fetches nothing until a response has set them.
        if (loading || currentPage >= pageCount) return;
        fetchPlaylists();
    }

    private void showError(Throwable e) {
        logError(e);
        showNoPlaylists();
    }

    private Observable<MyPlaylistsResponse> requestPlaylists() {
        int pageToFetch = currentPage + 1;
            // doOnSubscribe sits below subscribeOn and so runs on the calling thread. The doOnNext
            // steps run on the main thread and take currentPage from the response rather than from
            // pageToFetch. On failure, doOnError hides the loading state, because doOnCompleted is
            // never reached.
            return remoteRepository.getMyPlaylists(userId, pageToFetch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> showLoadingState())
                    .doOnError((Action1<Throwable>) throwable -> hideLoadingState())
                    .doOnCompleted(() -> hideLoadingState())
                    .doOnNext((Action1<MyPlaylistsResponse>) response -> currentPage = response.currentPage())
                    .doOnNext((Action1<MyPlaylistsResponse>) response -> pageCount = response.pageCount())
                    .doOnNext((Action1<MyPlaylistsResponse>) response -> showPlaylists(response.playlists()))
                    .onErrorReturn(e -> {
                        // The error is turned into one null item and a normal completion. The
                        // empty subscribe therefore never receives an error, and the null skips
                        // the doOnNext steps above.
                        showError(e);
                        return null;
                    });
    }

    private void showLoadingState() {
        // The load-more row is only appended when a later page is requested. The first page shows
        // the progress bar or the swipe indicator instead.
        if (currentPage > 0) {
            playlistsAdapter.addLoadMoreItem();
        }
        loading = true;
    }

    private void hideLoadingState() {
        // The adapter is still null when the first page fails or comes back empty.
        if (playlistsAdapter != null) {
            playlistsAdapter.removeLoadMoreItem();
        }
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
    }

    private void showPlaylists(List<Playlist> playlists) {
        // An empty result from any page hides the whole list and shows the no-playlists view.
        if (playlists == null || playlists.size() < 1) {
            showNoPlaylists();
            return;
        }

        // A page with rows brings the list back after an earlier empty result (e.g. the first
        // playlist was just created).
        viewNoPlaylists.setVisibility(View.GONE);
        viewListContainer.setVisibility(View.VISIBLE);

        // The first non-empty page after a reset builds and attaches a new adapter; later pages
        // are appended to it.
        if (playlistsAdapter == null) {
            createAdapter(playlists);
        } else {
            playlistsAdapter.addPlaylists(playlists);
        }
    }

    private void createAdapter(List<Playlist> playlists) {
        playlistsAdapter = new UserPlaylistsAdapter(this, playlists);
        // Each click logs an event labelled with the playlist id, then opens that playlist.
        playlistsAdapter.setClickListener((playlist) -> {
            CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                    .setCategory("My Playlists")
                    .setAction("Item Click")
                    .setLabel(String.valueOf(playlist.id()))
                    .build();
            tracker.track(event);
            startActivity(PlaylistActivity.createIntent(MyPlaylistsActivity.this, playlist));
        });
        recyclerView.setAdapter(playlistsAdapter);
    }

    private void showNoPlaylists() {
        viewListContainer.setVisibility(View.GONE);
        viewNoPlaylists.setVisibility(View.VISIBLE);
    }

    private void resetState() {
        pageCount = 0;
        currentPage = 0;
        // Dropping the adapter makes the next page build a new one, so a refresh replaces the rows
        // instead of appending to them.
        playlistsAdapter = null;
    }

    @Override
    public void requestPermission(String permission, Action0 onGranted) {
        requestPermission(permission, onGranted, null, "");
    }

    @Override
    public void onPlaylistEdited(String playlistId) {
        // Editing and creating both reload from page 1 and show the same saved message.
        onRefresh();
        Snackbar.make(viewListContainer, getString(R.string.my_playlists_saved), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onPlaylistCreated(String playlistId) {
        onRefresh();
        Snackbar.make(viewListContainer, getString(R.string.my_playlists_saved), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showPlaylistError(String message) {
        // The list is reloaded before the message is shown in a cancelable dialog.
        onRefresh();
        new AlertDialog.Builder(this).setMessage(message).setCancelable(true).show();
    }
}
