/*
 * Base for paged list screens: a subclass supplies an Observable of items, an adapter factory and
 * an empty-text resource, and this class collects everything the source emits into one list, shows
 * it in a RecyclerView and counts pages. A loading flag, set when a load subscribes and cleared on
 * completion, error, view destruction or refresh, lets only one load run at a time; swipe refresh
 * resets the page and adapter, and scrolling near the end asks for more. The adapter field
 * outlives the view, so a recreated view reuses it instead of reloading.
 */
package melrolio.suamusicaapp.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.ui.custom.adapter.BaseAdapter;
import melrolio.suamusicaapp.ui.custom.listener.EndlessRecyclerViewScrollListener;

import timber.log.Timber;

public abstract class BaseListFragment<T> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private boolean loading = false;

    /**
     * Starts at 1, rises by one after each non-empty load and returns to 1 on refresh; getPage
     * exposes it.
     */
    private int page = 1;
    private int pageSize = 10;

    private BaseAdapter<T> adapter;

    private Subscription subscription;

    public BaseListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_fragment_layout, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerViewProfiles);
        progressBar = view.findViewById(R.id.loadingPanel);
        emptyView = view.findViewById(R.id.emptyView);
        refreshLayout.setOnRefreshListener(this);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(staggeredGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Skipped while a load is in flight, so repeated scroll callbacks do not start
                // overlapping requests.
                if (!loading) {
                    BaseListFragment.this.loadData(true);
                }
            }
        });
        // A non-null adapter means data survived from an earlier view, so it is reattached and the
        // spinner hidden rather than fetching again.
        if (adapter == null) {
            loadData(false);
        } else {
            recyclerView.setAdapter(adapter);
            hideLoading();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops callbacks into views being destroyed; clearing loading lets the next
        // view's load start.
        if (subscription != null) subscription.unsubscribe();
        loading = false;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        if (subscription != null) subscription.unsubscribe();
        // loading must be cleared here or loadData would return at once; resetPage also nulls the
        // adapter so the result builds a fresh one.
        loading = false;
        resetPage();
        loadData(false);
    }

    public void onLoadError(Throwable throwable) {
        Timber.e(new Throwable("Failure loading data", throwable));
        showEmptyMessageIfNeeded();
    }

    public int getPage() {
        return page;
    }

    public void loadData(boolean loadMore) {
        if (loading) {
            return;
        }

        // toList waits for the whole source and emits one list; a null or empty list shows the
        // empty message and completes with no onNext, so the page stays the same. doOnSubscribe
        // sits below subscribeOn, so showLoading runs on the calling thread at subscribe time and
        // sets loading before any result arrives; doOnNext raises the page before onDataLoaded
        // gets the list.
        subscription = getDataSource()
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(
                        data -> {
                            if (data == null || data.size() < 1) {
                                showEmptyMessageIfNeeded();
                                return Observable.empty();
                            } else {
                                return Observable.just(data);
                            }
                        })
                .doOnSubscribe(() -> showLoading(loadMore))
                .doOnCompleted(this::hideLoading)
                .doOnError((Action1<Throwable>) throwable -> hideLoading())
                .doOnNext((Action1<List>) data -> incrementPage())
                .subscribe(this::onDataLoaded, this::onLoadError);
    }

    private void showAdapter(List<T> data) {
        adapter = createAdapter(data);
        recyclerView.swapAdapter(adapter, false);
    }

    public void onDataLoaded(List<T> data) {
        hideEmptyMessage();
        if (adapter == null) {
            showAdapter(data);
        } else {
            adapter.setItems(data);
        }
    }

    public void showEmptyMessageIfNeeded() {
        // Shown only when nothing is listed, so a failed or empty later page leaves the existing
        // items visible.
        if (adapter == null || adapter.getItemCount()==0) showEmptyMessage();
    }

    public void showEmptyMessage() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getEmptyMessageRes());
    }

    private void hideEmptyMessage() {
        emptyView.setVisibility(View.GONE);
    }

    private void showLoading(boolean loadMore) {
        loading = true;
        // A load-more shows a footer row through the adapter; a first load or refresh shows the
        // swipe spinner only if the progress bar is not already visible.
        if (loadMore) {
            adapter.addLoadMore();
        } else if (progressBar.getVisibility() != View.VISIBLE) {
            refreshLayout.setRefreshing(true);
        }
    }

    private void hideLoading() {
        loading = false;
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        // Removes any load-more footer that showLoading added.
        if (adapter != null) adapter.removeLoadMore();
    }

    private void incrementPage() {
        page++;
    }

    private void resetPage() {
        // Nulling the adapter makes onDataLoaded build a new adapter instead of calling setItems
        // on the old one.
        adapter = null;
        page = 1;
    }

    protected int getSpanCount() {
        // One column by default; subclasses override it for a wider staggered grid.
        return 1;
    }

    protected abstract int getEmptyMessageRes();

    protected abstract BaseAdapter<T> createAdapter(List<T> data);

    protected abstract Observable<T> getDataSource();
}
