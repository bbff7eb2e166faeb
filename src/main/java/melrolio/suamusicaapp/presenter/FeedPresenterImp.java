/*
 * Loads the paged feed for the attached NewFeedFragmentView from RemoteRepository, fetching on the
 * IO scheduler and delivering on the Android main thread. The page counter and filter are shared
 * state: loadFirstPage, refresh and setFilter reset the page and reload, while each non-empty
 * result advances it for the next load-more call. When a first load returns nothing, the presenter
 * shows a profile list instead, and sendAction sends followUnfollow requests for profiles.
 * attachView must come first, since every load is skipped while the view is null.
 */
package melrolio.suamusicaapp.presenter;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.fragments.NewFeedFragment;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.view.NewFeedFragmentView;

import timber.log.Timber;

public class FeedPresenterImp extends RxPresenter implements FeedPresenter {

    private RemoteRepository remoteRepository;
    private NewFeedFragmentView view;
    private Subscription loadSubscription;
    private Subscription profileListSubscription;
    private Subscription actionSubscription;
    /**
     * Next feed page to request, starting at 1. It is reset by refresh, loadProfileList and
     * loadFirstPage, and advanced only after a non-empty result.
     */
    private int page = 1;
    /**
     * Starts at BOTH; setFilter swaps it, and its queryValue is sent with every feed request.
     */
    private NewFeedFragment.Filter filter = NewFeedFragment.Filter.BOTH;


    @Inject
    public FeedPresenterImp(RemoteRepository remoteRepository) {
        this.remoteRepository = remoteRepository;
    }

    @Override
    public void loadFirstPage() {
        if (view != null) {
            view.setRefreshing(true);
        }
        // Resetting first means the request below asks for page 1 with limit 10 and loadMore
        // false, so an empty answer falls back to the profile list.
        resetPage();
        loadFeedPage(10, false);
    }

    @Override
    public void onPause() {
        clearSubscriptions();
    }

    @Override
    public void attachView(NewFeedFragmentView view) {
        this.view = view;
    }
    @Override
    public void setFilter(int selected) {
        // Index 0 picks BOTH, 1 MUSIC_ALBUMS and 2 NEWS; an index of 3 or more is ignored with no
        // view calls and no reload.
        NewFeedFragment.Filter[] filters = {NewFeedFragment.Filter.BOTH, NewFeedFragment.Filter.MUSIC_ALBUMS, NewFeedFragment.Filter.NEWS};
        if (filters.length > selected) {
            if (view != null) {
                view.setRefreshing(true);
                view.showLoadMore();
                view.trackFilterSelected();
            }
            filter = filters[selected];
            // refresh also calls trackPullToRefresh, so a filter change is tracked both as a
            // filter selection and as a pull to refresh.
            refresh();
        }
    }

    @Override
    public void refresh() {
        resetPage();
        loadFeedPage(10, false);
        if (view != null) {
            view.trackPullToRefresh();
        }
    }

    @Override
    public void onProfileClick(String profileId) {
        if (view != null) {
            view.trackProfileClick(profileId);
            view.openProfile(profileId);
        }
    }


    @Override
    public void openFeed(Feed feed) {

        if (view != null) {

            // Needs a non-null feed whenever a view is attached. Only ALBUM opens an album;
            // every other type opens the news screen.
            if (feed.type() == Feed.Type.ALBUM) {
                view.trackAlbumClick(feed.id());
                view.openAlbum(feed.id());
            } else {
                view.trackNewsClick(feed.id());
                view.showFeedDetail(feed);
            }
        }
    }

    @Override
    public void loadFeedPage(int limit, boolean loadMore) {
        if (view != null && remoteRepository != null) {
            replaceSubscription(loadSubscription);
            loadSubscription = remoteRepository.getFeeds(view.getUserId(), limit, page, filter.queryValue())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> hideLoading())
                    .doOnError((Action1<Throwable>) throwable -> {
                                // This is the only hideLoading on a failed request: the error
                                // skips doOnCompleted and handleFeedResult, and the empty stream
                                // substituted below completes after both.
                                hideLoading();
                                view.hideLoadMore();
                                logLoadError(throwable);
                            }
                    )
                    // errors are reported above; the stream then simply ends empty
                    .onErrorResumeNext(throwable -> Observable.empty())
                    .subscribe(feeds -> handleFeedResult(feeds, loadMore), throwable -> logLoadError(throwable));
            subscriptions.add(loadSubscription);
        }
    }

    @Override
    public void sendAction(ActionType actionType, String target) {
        if (view != null && remoteRepository != null) {
            replaceSubscription(actionSubscription);
            // retry(5L) resubscribes up to five times after an error, so one action makes at most
            // six requests before logFollowFailure runs. Nothing moves these callbacks to the main
            // thread, so the completion tracking call on the view runs on whatever thread the
            // stream finishes on.
            actionSubscription = remoteRepository.followUnfollow(view.getUserId(), target, actionType.actionId())
                    .subscribeOn(Schedulers.io())
                    .retry(5L)
                    .subscribe(result -> {
                    }, error -> logFollowFailure(error), () ->
                            view.trackProfileSuggestionAction(actionType, target));
            subscriptions.add(actionSubscription);
        }
    }

    private void loadProfileList() {
        if (view != null && remoteRepository != null) {
            // The filter stays hidden while profiles are shown; it comes back only when a later
            // feed result is non-empty.
            view.hideFilter();
            resetPage();
            replaceSubscription(profileListSubscription);
            // Requests with limit 10 and "0", drops entries whose id is null and delivers the rest
            // as one list; for example, three items with one null id show two profiles.
            profileListSubscription = remoteRepository.getProfileList(view.getUserId(), 10, "0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> view.setRefreshing(false))
                    .doOnCompleted(() -> hideLoading())
                    .doOnError((Action1<Throwable>) throwable -> hideLoading())
                    .flatMap(list -> Observable.from((Iterable<ProfileListItem>) list))
                    .filter(user -> user.id() != null)
                    .toList()
                    .subscribe(users -> view.showProfileList(users), throwable -> logLoadError(throwable));
            subscriptions.add(profileListSubscription);
        }
    }

    /**
     * Wraps the cause so the log shows the fixed message with the original error attached.
     */
    private void logFollowFailure(Throwable error) {
        Timber.e(new Throwable("failure following user", error));
    }

    private void logLoadError(Throwable throwable) {
        // After logging, the view is asked to showLoadError.
        Timber.e(new Throwable("failure loading feed", throwable));
        if (view != null) {
            view.showLoadError();
        }
    }

    /**
     * Called from doOnCompleted as well as from handleFeedResult, so a successful feed load calls
     * hideRefreshing once per result plus once on completion.
     */
    private void hideLoading() {
        if (view != null) {
            view.hideRefreshing();
        }
    }


    private void handleFeedResult(List<Feed> feeds, boolean loadMore) {
        // A null or empty page either drops the load-more row or, when loadMore is false, falls
        // back to the profile list.
        if (feeds == null || feeds.size() < 1) {
            if (loadMore) {
                if (view != null) {
                    view.hideLoadMore();
                }
            } else {
                loadProfileList();
            }
        } else {
            // The page moves only here: after a non-empty first page the next loadFeedPage asks
            // for page 2, while an empty load-more leaves it unchanged.
            incrementPage();
            if (view != null) {
                view.showFilter();
                view.showFeeds(feeds);
            }
        }
        // Runs on every result, so view.hideRefreshing is called even after feeds were shown.
        hideLoading();
    }

    private void incrementPage() {
        page++;
    }

    private void resetPage() {
        page = 1;
    }
}
