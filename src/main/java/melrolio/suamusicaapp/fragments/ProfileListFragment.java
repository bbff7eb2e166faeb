/*
 * Shows the profile list for the logged-in user, fetched from the remote repository in pages of 10
 * with a string cursor, and lets the user open a profile or follow and unfollow from each row.
 * loadProfiles drives each fetch and filters out items already shown. onProfilesLoaded then strips
 * entries that lack a username or id, takes the next cursor from them, and builds or extends the
 * adapter. The adapter and cursor survive view recreation; swipe-to-refresh discards both and
 * starts again from cursor "0". Clicks and completed follow actions are reported to the
 * CompositeTracker.
 */
package melrolio.suamusicaapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.ui.activities.ProfileActivity;
import melrolio.suamusicaapp.ui.custom.adapter.ProfilesAdapter;
import melrolio.suamusicaapp.ui.custom.listener.EndlessRecyclerViewScrollListener;
import melrolio.suamusicaapp.utils.CompositeTracker;

import timber.log.Timber;

public class ProfileListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static String screenName = "Profile List";
    View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ProfilesAdapter adapter;
    /**
     * Starts at "0" for the first page and is replaced by the cursor carried in the entries that
     * onProfilesLoaded drops.
     */
    private String cursor = "0";

    private Subscription subscription;

    public static ProfileListFragment newInstance() {
        ProfileListFragment fragment = new ProfileListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_list, container, false);

        swipeRefresh = rootView.findViewById(R.id.pullToRefresh);
        recyclerView = rootView.findViewById(R.id.profiles_list);
        progressBar = rootView.findViewById(R.id.loading_view);
        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.OnScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                boolean refreshing = swipeRefresh.isRefreshing();
                // No further page is requested during a pull-to-refresh or while the list is still
                // empty, which leaves the first page to the initial load.
                if (!refreshing && totalItemsCount > 0) {
                    loadProfiles(10, true);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // A surviving adapter means data is already loaded, so a recreated view just reattaches it
        // instead of fetching again.
        if (adapter == null) {
            loadProfiles(10, false);
        } else {
            recyclerView.setAdapter(adapter);
            hideLoading();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // Rebinds all visible rows each time the fragment resumes.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling first stops an in-flight load from calling showLoading, hideLoading or the
        // adapter after the views are gone.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        if (subscription != null) subscription.unsubscribe();
        // Clearing the adapter makes isNewItem accept every item, and makes onProfilesLoaded build
        // a fresh adapter instead of appending.
        adapter = null;
        cursor = "0";
        loadProfiles(10, false);
    }

    public void logLoadError(Throwable throwable) {
        Throwable ex = new Throwable("failure loading profiles", throwable);
        Timber.e(ex);
    }

    private void loadProfiles(int limit, boolean loadingMore) {
        // The request runs on the io scheduler. Everything after observeOn, including the
        // duplicate filter and the list rebuild, runs on the main thread, and doOnSubscribe shows
        // the matching loading indicator when the subscription starts.
        subscription = getRemoteRepository().getProfileList(getApplication().getLoggedUserId(), limit, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Observable::from)
                .filter(this::isNewItem)
                .toList()
                .doOnSubscribe(() -> showLoading(loadingMore))
                .doOnCompleted(this::hideLoading)
                .doOnError((Action1<Throwable>) (error) -> hideLoading())
                .subscribe(this::onProfilesLoaded, (Action1<Throwable>) this::logLoadError);
    }

    private boolean isNewItem(final ProfileListItem item) {
        return adapter == null || !adapter.containsProfile(item);
    }

    private void showLoading(boolean loadingMore) {

        // Paging adds a loading row to the existing adapter. A full load shows the swipe spinner
        // only when the progress bar is not already visible, so the two indicators never show
        // together.
        if (loadingMore) {
            adapter.appendLoadingItem();
        } else {

            if (progressBar.getVisibility() != View.VISIBLE)
                swipeRefresh.setRefreshing(true);

        }

    }

    private void hideLoading() {
        swipeRefresh.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    private void onProfilesLoaded(List<ProfileListItem> profiles) {

        // Entries without username or id are dropped; they may carry the next page cursor
        for (Iterator<ProfileListItem> iterator = profiles.iterator(); iterator.hasNext(); ) {
            ProfileListItem profile = iterator.next();
            String username = profile.username();
            String id = profile.id();

            if (username != null && id != null){
                continue;
            }

            iterator.remove();

            String lastCursor = profile.excluded();
            // When several dropped entries carry a cursor, the last one wins. For example, 11
            // entries whose last one lacks an id and carries "40" leave 10 profiles and set cursor
            // to "40" for the next loadProfiles.
            if (lastCursor != null) {
                cursor = lastCursor;
            }
        }

        // The first result after start or refresh creates the adapter; later pages are appended to
        // it.
        if (adapter == null)
            createAdapter(profiles);
        else adapter.appendProfiles(profiles);
    }

    private void createAdapter(List<ProfileListItem> items) {
        // The adapter receives the default display's metrics along with the logged user id.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        adapter = new ProfilesAdapter(getActivity(), items, displayMetrics, getApplication().getLoggedUserId());
        adapter.setProfileClickListener(item -> {
            trackItemClick(item);
            Intent openProfile = new Intent(getActivity(), ProfileActivity.class);
            // The profile is opened with its id under "userid" and its username under "username".
            openProfile.putExtra("userid", item.id());
            openProfile.putExtra("username", item.username());
            startActivity(openProfile);
        });
        adapter.setFollowListener((type, userId) -> {
            String myId = getApplication().getLoggedUserId();
            String typeId = type.actionId();
            // The follow request has no observeOn, so its callbacks run off the main thread. On
            // error it is resubscribed up to 5 more times, and failures are only logged. The
            // tracker is told of the action only on completion.
            getRemoteRepository().followUnfollow(myId, userId, typeId)
                    .subscribeOn(Schedulers.io())
                    .retry(5L)
                    .subscribe((data) -> {
                    }, (error) -> {
                        logFollowError(error);
                    }, () -> trackFollowAction(type, userId));
        });
        recyclerView.setAdapter(adapter);
    }

    private void logFollowError(Throwable throwable) {
        Throwable ex = new Throwable("failure following user", throwable);
        Timber.e(ex);
        // Both the wrapped throwable and the original one are logged.
        Timber.e(throwable);
    }

    private void trackItemClick(ProfileListItem item) {
        // Click events carry the item id as the label, with the following and verified flags as
        // string attributes.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory(screenName)
                .setAction("Item Click")
                .setLabel(item.id())
                .addAttribute("Following", String.valueOf(item.isFollowing()))
                .addAttribute("Verified", String.valueOf(item.isVerified()))
                .build();

        getCompositeTracker().track(event);
    }

    private void trackFollowAction(ActionType actionType, String targetId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory(screenName)
                .setAction(actionType.name())
                .setLabel(targetId)
                .build();

        getCompositeTracker().track(event);
    }

}
