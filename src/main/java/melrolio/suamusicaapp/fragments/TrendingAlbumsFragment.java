/*
 * Shows a paged, filterable list of trending albums with pull-to-refresh and endless scrolling.
 * Four spinners set the period, type, format and category filters. An in-range selection stores
 * the value in a field and calls onRefresh, which swaps in a fresh adapter, resets the page
 * counter, cancels any running request and loads the first page. loadAlbums fetches the next page
 * off the main thread, drops albums the adapter already holds and passes the rest to showAlbums,
 * while startLoading and hideLoading set and clear the isLoading flag that stops requests from
 * overlapping. Tapping an album records a tracking event and opens the album page.
 */
package melrolio.suamusicaapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.Category;
import melrolio.suamusicaapp.entities.TrendingAlbum;
import melrolio.suamusicaapp.entities.TrendingFormatType;
import melrolio.suamusicaapp.entities.TrendingType;
import melrolio.suamusicaapp.extensions.FirebaseRemoteConfigExtensionsKt;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.custom.adapter.TrendingAlbumsAdapter;
import melrolio.suamusicaapp.ui.custom.listener.EndlessRecyclerViewScrollListener;
import melrolio.suamusicaapp.utils.CompositeTracker;

import timber.log.Timber;

public class TrendingAlbumsFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemSelectedListener {

    /**
     * The four filter icons are package-private, and tapping one opens its spinner's dropdown
     * through performClick.
     */
    ImageView periodIcon;
    ImageView typeIcon;
    ImageView formatTypeIcon;
    ImageView categoryIcon;

    private RecyclerView recyclerView;
    private View categoriesView;
    private View emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar loadMoreProgressBar;

    private TrendingAlbumsAdapter adapter;
    /**
     * Read from remote config in onCreateView; it decides which repository call loadAlbums makes
     * and how the filter values are encoded.
     */
    private boolean isApiV2;
    private View rootView;
    /**
     * Starts as an empty array so length checks work before onCreateView replaces it with the
     * remote config values.
     */
    private Category[] categories = new Category[0];

    /**
     * The defaults match the initial spinner selections: period index 2 is "mes", type index 0 is
     * PLAYS and format index 1 is CDS, so selecting those positions leaves the filters unchanged.
     */
    private String period = "mes";
    private String type = TrendingType.PLAYS.trendingTypeId();
    private String formatType = TrendingFormatType.CDS.formatTypeId();
    private String categoryId = "0";
    /**
     * Last page requested; loadAlbums pre-increments it, so after a reset to 0 the next request
     * asks for page 1.
     */
    private int page = 0;
    /**
     * Set by startLoading and cleared by hideLoading; while it is true, loadAlbums and the scroll
     * listener start no request.
     */
    private boolean isLoading = false;
    private Subscription subscription;

    public static TrendingAlbumsFragment newInstance() {
        return new TrendingAlbumsFragment();
    }

    public TrendingAlbumsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_trending_albums, container, false);
        loadMoreProgressBar = rootView.findViewById(R.id.progress_bar_trending_albums);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recyclerViewTrendingAlbums);
        periodIcon = rootView.findViewById(R.id.iconSpinner);
        typeIcon = rootView.findViewById(R.id.iconSpinnerType);
        formatTypeIcon = rootView.findViewById(R.id.iconSpinnerMediaType);
        categoryIcon = rootView.findViewById(R.id.iconSpinnerCategory);
        categoriesView = rootView.findViewById(R.id.viewFilterCategory);
        emptyView = rootView.findViewById(R.id.container_empty_state);

        // Both values must be read before setupSpinners, because setupCategorySpinner hides the
        // category filter when the array is empty.
        isApiV2 = FirebaseRemoteConfigExtensionsKt.isApiV2Enabled(remoteConfig);
        categories = FirebaseRemoteConfigExtensionsKt.getCategoryValues(remoteConfig);

        setupSpinners();

        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The listener's page argument is not used; loadAlbums keeps its own counter, and the
        // isLoading check drops repeated scroll events during a load.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isLoading) {
                    loadAlbums(true);
                }
            }
        });
        setupAdapter();

        return rootView;
    }

    private void setupSpinners() {
        setupPeriodSpinner();
        setupTypeSpinner();
        setupFormatSpinner();
        setupCategorySpinner();
    }

    private void setupPeriodSpinner() {
        Spinner spinner = rootView.findViewById(R.id.spinnerFilterPeriod);
        ArrayAdapter periodAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.periodType));
        spinner.setAdapter(periodAdapter);
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(2);
        periodIcon.setOnClickListener(view -> spinner.performClick());
    }

    private void setupTypeSpinner() {
        Spinner spinner = rootView.findViewById(R.id.spinnerFilterType);
        ArrayAdapter typeAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.trendingType));
        spinner.setAdapter(typeAdapter);
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(0);
        typeIcon.setOnClickListener(view -> spinner.performClick());
    }

    private void setupFormatSpinner() {
        final Spinner spinner = rootView.findViewById(R.id.spinnerFilterFormatType);
        ArrayAdapter formatTypeAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.audio_media_type));
        spinner.setAdapter(formatTypeAdapter);
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(1);
        formatTypeIcon.setOnClickListener(view -> spinner.performClick());
    }

    private void setupCategorySpinner() {
        // With no categories the filter is hidden and categoryId keeps its default of "0".
        if (categories.length < 1) {
            categoriesView.setVisibility(View.INVISIBLE);
        } else {
            categoriesView.setVisibility(View.VISIBLE);

            List<String> categoriesName = new ArrayList<>();
            for (Category category : categories) {
                // Names keep the order of categories, so a spinner position indexes straight into
                // that array in onItemSelected.
                categoriesName.add(category.getName().toUpperCase());
            }
            final Spinner spinner = rootView.findViewById(R.id.spinnerFilterCategory);
            ArrayAdapter categoriesAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, categoriesName);
            spinner.setAdapter(categoriesAdapter);
            spinner.setOnItemSelectedListener(this);
            spinner.setSelection(0);
            categoryIcon.setOnClickListener(view -> spinner.performClick());
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps result callbacks off views being destroyed; isLoading is reset because
        // a cancelled stream never reaches hideLoading.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        isLoading = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Each case maps the position through an array in display order and refreshes only when
        // the position is in range; for example, period position 1 gives "semana", and position 4
        // or higher is ignored.
        switch (adapterView.getId()) {
            case R.id.spinnerFilterCategory: {
                if (categories.length > position) {
                    categoryId = categories[position].getId();
                    onRefresh();
                }
                break;
            }
            case R.id.spinnerFilterFormatType: {
                String[] types = {
                        TrendingFormatType.SINGLES.formatTypeId(),
                        TrendingFormatType.CDS.formatTypeId()
                };
                if (types.length > position) {
                    formatType = types[position];
                    onRefresh();
                }
                break;
            }
            case R.id.spinnerFilterPeriod: {
                String[] periods = {"dia", "semana", "mes", "geral"};
                if (periods.length > position) {
                    period = periods[position];
                    onRefresh();
                }
                break;
            }
            case R.id.spinnerFilterType: {
                String[] types = {
                        TrendingType.PLAYS.trendingTypeId(),
                        TrendingType.DOWNLOADS.trendingTypeId()
                };
                if (types.length > position) {
                    type = types[position];
                    onRefresh();
                }
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onRefresh() {
        // The new adapter empties the list, and page returns to 0 so the next request is page 1.
        // isLoading is cleared after unsubscribing because the cancelled request will not clear
        // it, and otherwise loadAlbums would return at once.
        setupAdapter();
        page = 0;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        isLoading = false;
        loadAlbums(false);
    }

    private void loadAlbums(final boolean loadMore) {
        if (isLoading) {
            return;
        } else {
            // The v2 call passes the type as "downloads" when type is "0" and "plays" otherwise,
            // and it parses formatType and categoryId with parseInt, which throws
            // NumberFormatException here for non-numeric values. Both pipelines split the page
            // into single albums, run containsAlbum on the main thread after observeOn to drop
            // repeats, and regroup the rest into one list for showAlbums.
            if (isApiV2) {
                subscription = getRemoteRepository().getTrendingAlbums(
                        type.equals("0") ? "downloads" : "plays",
                        ++page,
                        Integer.parseInt(formatType),
                        period,
                        Integer.parseInt(categoryId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(Observable::from)
                        .filter(album -> !adapter.containsAlbum(album))
                        .toList()
                        .doOnSubscribe(() -> startLoading(loadMore))
                        .doOnCompleted(() -> hideLoading())
                        .doOnError((Action1<Throwable>) throwable -> hideLoading())
                        .subscribe(list -> showAlbums(list), error -> showLoadError(error));
            } else {
                // The older call takes every filter as a string and pre-increments page in the
                // same way.
                subscription = getRemoteRepository().getFilteredTrendingAlbums(type, ++page, formatType, period, categoryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(Observable::from)
                        .filter(album -> !adapter.containsAlbum(album))
                        .toList()
                        .doOnSubscribe(() -> startLoading(loadMore))
                        .doOnCompleted(() -> hideLoading())
                        .doOnError((Action1<Throwable>) throwable -> hideLoading())
                        .subscribe(list -> showAlbums(list), error -> showLoadError(error));
            }
        }
    }

    private void showAlbums(List<TrendingAlbum> list) {
        // The flags tell the adapter whether the all-time period "geral" and the plays ranking are
        // active; the empty state appears only if the adapter has no items after the update.
        adapter.setAlbums(
                list,
                period.equals("geral"),
                type.equals(TrendingType.PLAYS.trendingTypeId())
        );
        if (adapter.getItemCount() < 1) {
            showEmptyState();
        }
    }

    private void startLoading(boolean loadMore) {
        hideEmptyState();
        // A scroll load adds a loading item at the end of the list; a fresh load shows the swipe
        // spinner unless the load-more progress bar is already visible.
        if (loadMore) {
            adapter.addLoadMoreItem();
        } else {
            if (loadMoreProgressBar.getVisibility() != View.VISIBLE) {
                swipeRefresh.setRefreshing(true);
            }
        }
        isLoading = true;
    }

    private void hideLoading() {
        swipeRefresh.setRefreshing(false);
        isLoading = false;
        loadMoreProgressBar.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState() {
        emptyView.setVisibility(View.INVISIBLE);
    }

    private void showLoadError(Throwable error) {
        Timber.e(new Throwable("failure loading trending albums", error));
        Context context = getContext();
        // getContext() returns null once the fragment is detached, and then neither the empty
        // state nor the toast is shown; the error is still logged.
        if (context != null) {
            if (adapter.getItemCount() < 1) {
                showEmptyState();
            }
            Toast.makeText(context, R.string.trending_albums_load_error, Toast.LENGTH_LONG).show();
        }
    }

    private void setupAdapter() {
        // Each call makes a new adapter, which drops every shown album; a click is tracked first,
        // then the album page opens with the album id under the "id" extra.
        adapter = new TrendingAlbumsAdapter(getActivity());
        adapter.setClickListener(album -> {
            trackAlbumClick(album);
            Intent intent = new Intent(getActivity(), AlbumPageActivity.class);
            intent.putExtra("id", album.id());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }

    private void trackAlbumClick(TrendingAlbum album) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Trending Albums")
                .setAction("Item Click")
                .setLabel(album.id())
                .addAttribute("Author", album.getNome())
                .build();
        getCompositeTracker().track(event);
    }

}
