/*
 * Lists downloaded albums from LocalMusicRepository in a two-column staggered grid, in reverse of
 * the repository's order, and opens an album page in offline mode when one is tapped. The list is
 * reloaded through loadAlbums on resume, on swipe refresh, whenever the fragment's menu becomes
 * visible, and when a broadcast announces removed downloaded items; each load builds a new
 * adapter. Dependencies are injected in onCreateView, so loads before then return early.
 */
package melrolio.suamusicaapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.local.model.LocalAlbum;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.custom.adapter.BaseAdapter;
import melrolio.suamusicaapp.ui.custom.holder.LocalAlbumViewHolder;
import melrolio.suamusicaapp.utils.CompositeTracker;

import timber.log.Timber;

public class DownloadedAlbumsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by injectDependencies from the application component; null until onCreateView runs.
     */
    @Inject
    LocalMusicRepository musicRepository;

    @Inject
    CompositeTracker tracker;

    private BaseAdapter<LocalAlbum> adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private BroadcastReceiver refreshReceiver;

    public DownloadedAlbumsFragment() {
    }

    public static DownloadedAlbumsFragment newInstance() {
        DownloadedAlbumsFragment fragment = new DownloadedAlbumsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection has to come first because loadAlbums returns early while musicRepository is
        // null.
        injectDependencies();
        View view = inflater.inflate(R.layout.list_fragment_layout, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerViewProfiles);
        emptyView = view.findViewById(R.id.emptyView);
        ProgressBar progressBar = view.findViewById(R.id.loadingPanel);
        // The progress bar is hidden here; only the swipe-refresh spinner, started by the user's
        // swipe, reflects loading.
        progressBar.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Failures thrown while starting the load are logged rather than crashing the resume.
        try {
            loadAlbums();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view and reloads the list when downloaded items are removed.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadAlbums();
            }
        };
        IntentFilter filter = new IntentFilter(DownloadedMusicsFragment.Companion.getDownloadedItemsRemovedAction());
        getContext().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onRefresh() {
        // Restores the list and hides the empty text before reloading, so an earlier empty state
        // does not stay on screen.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadAlbums();
    }

    public void loadAlbums() {
        // Guards against calls before onCreateView, such as from setMenuVisibility, when the views
        // or the repository are not yet set.
        if (refreshLayout == null) return;
        if (musicRepository == null) return;
        musicRepository.getAlbums()
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(
                                data -> {
                                    // An empty result shows the empty state and completes without
                                    // onNext, so only the completion handler runs and stops the
                                    // spinner.
                                    if (data == null || data.size() < 1) {
                                        recyclerView.setVisibility(View.GONE);
                                        showEmptyState();
                                        return Observable.empty();
                                    } else {
                                        // Reverses the collected list in place, e.g. A, B, C is
                                        // shown as C, B, A.
                                        Collections.reverse(data);
                                        return Observable.just(data);
                                    }
                                })
                        .filter(
                                data -> {
                                    if (refreshLayout == null) {
                                        return false;
                                    } else {
                                        return true;
                                    }
                                })
                        .subscribe(
                                data -> {
                                    // Each successful load replaces the adapter; swapAdapter with
                                    // false asks RecyclerView not to remove and recycle the
                                    // existing views first.
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    refreshLayout.setRefreshing(false);
                                    adapter = createAdapter(data);
                                    recyclerView.swapAdapter(adapter, false);
                                },
                                throwable -> {
                                    refreshLayout.setRefreshing(false);
                                    onLoadError(throwable);
                                    showEmptyState();
                                },
                                () -> {
                                    refreshLayout.setRefreshing(false);
                                });
    }



    public void onLoadError(Throwable throwable) {
        Timber.e(throwable);
        showEmptyState();
    }

    protected BaseAdapter<LocalAlbum> createAdapter(List<LocalAlbum> data) {
        // Assigns the field as well as returning the adapter, and attaches the click handler that
        // opens the tapped album.
        adapter = new BaseAdapter<>(getActivity(), data, LocalAlbumViewHolder::create);
        adapter.setClickListener(album -> onAlbumClick(album));
        return adapter;
    }

    public void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getEmptyMessageRes());
    }

    protected int getEmptyMessageRes(){
        return R.string.no_downloaded_albums_found;
    }

    private void injectDependencies(){
        MelroLioApplication
                .getComponent()
                .inject(this);
    }

    private void onAlbumClick(LocalAlbum album){
        // Tracks the click with the album id as label and its name, artist and artist id as
        // attributes before opening the page.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Downloaded Albums")
                .setAction("Click")
                .setLabel(album.getId())
                .addAttribute("Name", album.getName())
                .addAttribute("Artist", album.getArtistName())
                .addAttribute("Artist Id", album.getArtistId())
                .build();

        tracker.track(event);

        Intent albumIntent = new Intent(getActivity(), AlbumPageActivity.class);
        albumIntent.putExtra("offline",true);
        albumIntent.putExtra("id", album.getId());
        getActivity().startActivity(albumIntent);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Reloads whenever the fragment becomes the visible page; calls before the view exists are
        // dropped by the guards in loadAlbums.
        if (menuVisible) {
           loadAlbums();
        }
    }

}
