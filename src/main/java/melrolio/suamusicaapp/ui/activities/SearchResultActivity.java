/*
 * Shows paged search results for a query and a result type taken from the intent. The type picks
 * profiles, news or albums, with albums as the default. loadNextPage derives the next page number
 * from currentPage and lastPage and starts the matching search. Every request goes through
 * searchRequestTransformer, which handles threading and loading indicators and copies the page
 * counters from each response. The show methods build a new adapter for the first page and append
 * to it for later pages. Loads are triggered by onCreate, endless scrolling, swipe refresh and,
 * for albums only, the sort spinner.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.entities.PreSearchResultType;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.entities.response.SearchResponse;
import melrolio.suamusicaapp.ui.custom.adapter.AlbumsAdapter;
import melrolio.suamusicaapp.ui.custom.adapter.BaseAdapter;
import melrolio.suamusicaapp.ui.custom.adapter.ProfilesAdapter;
import melrolio.suamusicaapp.ui.custom.holder.NewsViewHolder;
import melrolio.suamusicaapp.ui.custom.listener.EndlessRecyclerViewScrollListener;

import timber.log.Timber;

public class SearchResultActivity extends BasePlayerActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Last page reported by the server; 0 means not yet known, which lets the first request
     * through.
     */
    private int lastPage;
    /**
     * Page of the latest response, written before the show methods run; 0 before any response or
     * after a reset.
     */
    private int currentPage;
    /**
     * Only the adapter for the intent's type is ever built, because the type never changes;
     * resetPaging nulls all three.
     */
    private BaseAdapter<News> newsAdapter;
    private AlbumsAdapter albumsAdapter;
    private ProfilesAdapter profilesAdapter;
    private String query;
    private String type;
    private String userId;

    @BindView(R.id.spinnerSortContainer)
    View spinnerSortContainer;
    @BindView(R.id.viewNoContent)
    View viewNoContent;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.spinnerSort)
    AppCompatSpinner spinnerSort;

    private String[] sortOptions;
    /**
     * Empty until the sort spinner emits; passed to every album search.
     */
    private String sortType = "";
    /**
     * Carries spinner positions into the sort pipeline built in setupSortSpinner.
     */
    private PublishSubject<Integer> sortSubject = PublishSubject.create();
    /**
     * Collects every search request so onDestroy can cancel them together.
     */
    private CompositeSubscription searchSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.addToContainer(LayoutInflater.from(this).inflate(R.layout.activity_search_result, null));
        ButterKnife.bind(this);
        // Wires the mini player and its overlay by view id.
        bindMiniPlayer(R.id.miniPlayer, R.id.playerOverlay);

        // The logged-in user id is sent with every search and passed to the profiles adapter.
        userId = app.getLoggedUserId();
        query = getIntent().getStringExtra("query");
        // Must be the name of a PreSearchResultType constant; valueOf throws on any other string
        // and on null, both here and in loadNextPage.
        type = getIntent().getStringExtra("type");
        setActionBarTitle(query);

        swipeRefreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The listener's page argument is ignored; loadNextPage works out the page from its own
        // counters.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadNextPage();
            }
        });

        // With counters at zero this requests page 1. addLoadingRows adds no row at currentPage 0,
        // so the progress bar shown next is the only indicator for the first load.
        resetPaging();
        loadNextPage();
        progressBar.setVisibility(View.VISIBLE);
        trackScreenView();
        // Sorting applies only to album results, so the spinner is set up only for that type.
        if (PreSearchResultType.valueOf(type) == PreSearchResultType.ALBUM)
            setupSortSpinner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces every row to rebind when the screen comes back to the front.
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending searches so no response touches views after teardown.
        searchSubscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like the back key.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        onBackPressed();
        return true;
    }

    @Override
    public void onRefresh() {
        // Drops counters and adapters, then loads page 1; the refresh spinner is cleared by
        // hideLoadingIndicators when the request ends.
        resetPaging();
        loadNextPage();
    }

    private void trackScreenView() {
        tracker.trackScreen("Search Result");
    }

    private void loadNextPage() {
        // For example, with currentPage 3 and lastPage 3 the next page is 4, which is past the
        // last page, so nothing is requested. With lastPage 0 the limit is unknown and the request
        // always goes out.
        final int page = currentPage + 1;
        if (lastPage > 0 && page > lastPage) {
            return;
        }

        // This local shadows the field and is parsed again on every call.
        final PreSearchResultType type = PreSearchResultType.valueOf(this.type);
        switch (type) {
            case PROFILE:
                loadProfiles(page, query, userId);
                break;

            case NEWS:
                loadNews(page, query, userId);
                break;

            // Covers ALBUM and every other constant besides PROFILE and NEWS.
            default:
                loadAlbums(page, query, userId, sortType);
                break;
        }
    }

    private void loadProfiles(int page, String query, String userId) {
        searchSubscriptions.add(remoteRepository.searchProfiles(userId, page, query)
                .compose(searchRequestTransformer())
                .subscribe(response -> showProfiles(response),
                        throwable -> showError(throwable)));
    }

    private void loadNews(int page, String query, String userId) {
        searchSubscriptions.add(remoteRepository.searchNews(userId, page, query)
                .compose(searchRequestTransformer())
                .subscribe(response -> showNews(response),
                        throwable -> showError(throwable)));
    }

    private void loadAlbums(int page, String query, String userId, String sort) {
        searchSubscriptions.add(remoteRepository.searchAlbums(userId, page, query, sort)
                .compose(searchRequestTransformer())
                .subscribe(response -> showAlbums(response),
                        throwable -> showError(throwable)));
    }

    private void showProfiles(SearchResponse<ProfileListItem> response) {
        // currentPage has already been set from this response by the transformer. Page 1 therefore
        // builds a fresh adapter, while pages 2 and later append.
        boolean appendMode = currentPage > 1;
        // After resetPaging the adapter is null, so even an append-mode response builds a new
        // adapter.
        if (profilesAdapter != null && appendMode) {
            profilesAdapter.appendProfiles(response.getResult());

        } else {
            profilesAdapter = new ProfilesAdapter(this, response.getResult(), getDisplayMetrics(), userId);

            profilesAdapter.setProfileClickListener(profile -> {
                trackProfileClick("Search Result", profile);
                final Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("userid", profile.id());
                intent.putExtra("username", profile.username());
                startActivity(intent);
            });

            // Follow and unfollow run on an IO thread and are retried up to 5 times on error. Each
            // result records following as true only for FOLLOW, completion records the action, and
            // errors go to logFollowingError. This request is not added to searchSubscriptions, so
            // onDestroy does not cancel it.
            profilesAdapter.setFollowListener((action, username) -> {
                final String actionId = action.actionId();
                remoteRepository.followUnfollow(userId, username, actionId)
                        .subscribeOn(Schedulers.io())
                        .retry(5L).subscribe(result -> {
                    followingRepository.setFollowing(username, action == ActionType.FOLLOW);
                }, this::logFollowingError, () -> {
                    trackAction("Search Result", action, username);
                });
            });

            recyclerView.setAdapter(profilesAdapter);
        }
    }

    private void showNews(SearchResponse<News> response) {
        boolean appendMode = currentPage > 1;
        final List<News> news = response.getResult();
        if (newsAdapter != null && appendMode) {
            newsAdapter.addItems(news);

        } else {
            // Rows are created through NewsViewHolder::create.
            newsAdapter = new BaseAdapter<>(this, news, NewsViewHolder::create);
            newsAdapter.setClickListener(newsItem -> {
                trackNewsClick("Search Result", newsItem);
                final Uri uri = Uri.parse(String.format("melrolio://noticia?id=%s", newsItem.id()));
                final Intent intent = new Intent();
                intent.setData(uri);
                intent.putExtra("id", newsItem.id());
                intent.putExtra("from", "NEWS_LIST");
                startActivity(intent);
            });

            recyclerView.setAdapter(newsAdapter);
        }
    }

    private void showAlbums(SearchResponse<Album> response) {
        final boolean appendMode = currentPage > 1;
        if (albumsAdapter != null && appendMode) {
            albumsAdapter.addAlbums(response.getResult());

        } else {
            // A new adapter replaces the old one in the list, dropping results from before a reset
            // or a sort change.
            albumsAdapter = new AlbumsAdapter(this, response.getResult());
            albumsAdapter.setClickListener(album -> {
                trackAlbumClick("Search Result", album);
                final Intent intent = new Intent(this, AlbumPageActivity.class);
                intent.putExtra("id", album.id());
                startActivity(intent);
            });

            recyclerView.setAdapter(albumsAdapter);
        }
    }

    /**
     * Any failed page, even a later one, hides the whole list and shows the no-content view.
     */
    private void showError(Throwable e) {
        super.logError(e);
        showNoContent();
    }

    private void addLoadingRows() {
        // Unlike the show methods, this checks currentPage > 0, so a loading row is added only
        // when at least one page is already shown.
        final boolean appendMode = currentPage > 0;
        if (appendMode) {
            if (profilesAdapter != null) profilesAdapter.appendLoadingItem();
            if (newsAdapter != null) newsAdapter.addLoadMore();
            if (albumsAdapter != null) albumsAdapter.addLoadMore();
        }
    }

    private void hideLoadingIndicators() {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The list keeps showing its current adapter until the next response sets a new one.
     */
    private void resetPaging() {
        lastPage = 0;
        currentPage = 0;
        profilesAdapter = null;
        newsAdapter = null;
        albumsAdapter = null;
    }

    private void showNoContent() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        viewNoContent.setVisibility(View.VISIBLE);
    }

    // Shared scheduling, loading indicators and paging bookkeeping for every search request
    private <T extends SearchResponse> Observable.Transformer<T, T> searchRequestTransformer() {
        // doOnSubscribe runs when subscribe is called, on the calling thread, so addLoadingRows
        // touches the adapters there. The two doOnNext steps run before the subscriber's onNext,
        // so the show methods see the updated currentPage and lastPage. Indicators are hidden on
        // both error and completion.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> addLoadingRows())
                .doOnError((Action1<Throwable>) throwable -> hideLoadingIndicators())
                .doOnCompleted(() -> hideLoadingIndicators())
                .doOnNext((Action1<SearchResponse>) response -> currentPage = response.getCurrentPage())
                .doOnNext((Action1<SearchResponse>) response -> lastPage = response.getLastPage());
    }

    /**
     * A spinner position indexes both the keys in sortOptions and the titles in sortTitles, so the
     * two arrays must line up. distinctUntilChanged ignores picking the same position again.
     * sortType is updated before the skip, so the initial selection's key is stored without a
     * reload. For example, initial position 0 stores sortOptions[0]; a later pick of position 2
     * stores sortOptions[2], resets paging and loads page 1 with that sort.
     */
    private void setupSortSpinner() {
        sortOptions = getResources().getStringArray(R.array.sort_options_by_key);
        final String[] sortTitles = getResources().getStringArray(R.array.sort_options_title);
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_text_viewer, sortTitles);

        spinnerArrayAdapter.setDropDownViewResource(R.layout.album_spinner_dropdown_menu);
        spinnerSort.setAdapter(spinnerArrayAdapter);
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sortSubject.onNext(Integer.valueOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        resetToolbar();
        spinnerSort.setVisibility(View.VISIBLE);
        // Raises the spinner container above the list content.
        ViewCompat.setElevation(spinnerSortContainer, 8.0F);
        // The first emission is skipped since the initial page load already happened
        sortSubject.distinctUntilChanged()
                .map(index -> sortOptions[index])
                .doOnNext((Action1<String>) sort -> sortType = sort)
                .onErrorReturn(throwable -> "")
                .skip(1)
                .doOnNext((Action1<String>) s -> resetPaging())
                .subscribe(s -> loadNextPage(), (Action1<Throwable>) Timber::e);
    }
}
