/*
 * Lists a profile's playlists page by page, with pull-to-refresh and further pages loaded as the
 * user scrolls. Each load builds a request for currentPage + 1 that runs on an IO thread, delivers
 * on the main thread, and updates currentPage, pageCount and the adapter from the response. The
 * adapter doubles as the "first page shown" marker: null means nothing is displayed yet, and
 * resetState clears it so the next response builds a fresh one. The loading flag and the page
 * counters gate loadNextPage, which skips while a request runs or once the last page has arrived.
 */
package melrolio.suamusicaapp.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.entities.response.MyPlaylistsResponse;
import melrolio.suamusicaapp.ui.activities.PlaylistActivity;
import melrolio.suamusicaapp.ui.custom.adapter.UserPlaylistsAdapter;
import melrolio.suamusicaapp.ui.custom.listener.EndlessRecyclerViewScrollListener;
import melrolio.suamusicaapp.utils.CompositeTracker;

import timber.log.Timber;

public class PlaylistsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Total pages reported by the last response; 0 before any response, which keeps loadNextPage
     * from firing until the first page arrives.
     */
    private int pageCount;
    /**
     * Last page received; the next request asks for this value plus one.
     */
    private int currentPage;
    private String profileId;

    private View noPlaylistsView;

    /**
     * Set when a request is subscribed and cleared when it completes or fails.
     */
    private boolean loading;

    private ProgressBar progressBar;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private UserPlaylistsAdapter adapter;

    private List<Playlist> playlists;

    /**
     * The running request, cancelled on refresh and when the view is destroyed.
     */
    private Subscription subscription;

    View rootView;
    public static PlaylistsFragment newInstance(String profileId) {
        PlaylistsFragment fragment = new PlaylistsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("profileId", profileId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.playlists_fragment, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.playlists_fragment_swipe);
        recyclerView = rootView.findViewById(R.id.playlists_recyclerview);
        noPlaylistsView = rootView.findViewById(R.id.viewNoPlaylists);
        progressBar = rootView.findViewById(R.id.myplaylists_progress);
        profileId = getArguments().getString("profileId", null);

        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadNextPage();
            }
        });

        // A surviving adapter means the view is being recreated while the fragment kept its
        // fields, so the list is reattached instead of reloaded and onRequestFinish clears the
        // progress and refresh indicators.
        if(adapter == null) {
            resetState();
            loadPlaylists();
        } else {
            recyclerView.setAdapter(adapter);
            onRequestFinish();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every visible row with the adapter's current data.
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) subscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The old request is cancelled before resetState, so a late response cannot append to the
        // fresh list.
        if (subscription != null) subscription.unsubscribe();
        resetState();
        loadPlaylists();
    }

    private void loadPlaylists() {
        // Subscribing with no callbacks is enough: all handling lives in the do-operators, and
        // onErrorReturn keeps errors from reaching the subscriber.
        subscription = createPlaylistsRequest().subscribe();
    }

    private void loadNextPage() {
        // Example: after page 2 of 3 arrives, 2 < 3 so page 3 is requested; after page 3, 3 >= 3
        // stops further loads.
        if (loading || currentPage >= pageCount) {
            return;
        }

        loadPlaylists();
    }

    private void handleError(Throwable error) {
        // A failure before any playlist is shown ends in the empty state.
        Timber.e(error);
        if (adapter == null) {
            showEmptyState();
        }
    }

    private Observable<MyPlaylistsResponse> createPlaylistsRequest() {
        int nextPage = currentPage + 1;
        // Order matters: doOnSubscribe sets loading and may add the load-more row, the doOnNext
        // steps store both counters before showPlaylists runs, and onErrorReturn sits last so the
        // error side effects run first and the error then becomes a null item that skips every
        // doOnNext step.
        return getRemoteRepository().getMyPlaylists(profileId, nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> onRequestStart())
                .doOnError((Action1<Throwable>) error -> onRequestFinish())
                .doOnCompleted(() -> onRequestFinish())
                .doOnNext((Action1<MyPlaylistsResponse>) response -> currentPage = response.currentPage())
                .doOnNext((Action1<MyPlaylistsResponse>) response -> pageCount = response.pageCount())
                .doOnNext((Action1<MyPlaylistsResponse>) response -> showPlaylists(response.playlists()))
                .onErrorReturn(error -> {
                    handleError(error);
                    return null;
                });
    }

    private void onRequestStart() {
        // Only requests after the first page add a load-more row to the list.
        if (currentPage > 0) {
            adapter.addLoadMoreItem();
        }
        loading = true;
    }

    private void onRequestFinish() {
        // the adapter is still missing when the first page failed or came back empty
        if (adapter != null) {
            adapter.removeLoadMoreItem();
        }
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
    }

    private void showPlaylists(List<Playlist> playlists) {
        // A null or empty page shows the empty state and leaves the adapter as it was.
        if(playlists == null || playlists.size() < 1) {
            showEmptyState();
            return;
        }

        this.playlists = playlists;
        showContent();

        // The first non-empty page creates the adapter; later pages are appended to it.
        if(adapter == null) {
            setupAdapter(playlists);
        } else {
            adapter.addPlaylists(playlists);
        }
    }

    private void setupAdapter(List<Playlist> playlists) {
        adapter = new UserPlaylistsAdapter(getActivity(), playlists);
        // Each tap logs a Playlists Tab event labelled with the playlist id, then opens that
        // playlist.
        adapter.setClickListener((playlist) -> {
            CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                    .setCategory("Playlists Tab")
                    .setAction("Item Click")
                    .setLabel(String.valueOf(playlist.id()))
                    .build();

            getCompositeTracker().track(event);
            startActivity(PlaylistActivity.createIntent(getActivity(), playlist));
        });
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        noPlaylistsView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        noPlaylistsView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void resetState() {
        // Back to page 0 with no adapter, so the next response is treated as the first page.
        currentPage = pageCount = 0;
        adapter = null;
    }
}
