/*
 * Shows a paged list of profiles for one user, either their followers or the accounts they follow,
 * chosen by the "type" extra. loadFollows requests pages of 10 from the remote repository and
 * passes back the excludedId returned by the previous response. The first non-empty page creates
 * the adapter, and later pages are appended to it. An endless-scroll listener asks for more only
 * while no load is running. Follow and unfollow actions from list rows go to the repository with
 * retries and are tracked when they complete. The pending page request is cancelled in onDestroy.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.GetFollowType;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.ui.custom.adapter.ProfilesAdapter;
import melrolio.suamusicaapp.ui.custom.listener.EndlessRecyclerViewScrollListener;
import melrolio.suamusicaapp.utils.CompositeTracker;

import timber.log.Timber;

public class FollowingFollowersActivity extends BasePlayerActivity {

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.textViewNoContentAvailable) TextView textViewNoContentAvailable;
    @BindView(R.id.miniplayer_placeholder) FrameLayout playerPlaceholder;

    private ProfilesAdapter adapter;
    private GetFollowType followType;
    private String userId;
    private String username;
    /**
     * Starts at "0" for the first request. Each response then replaces it with getExcluded(), so
     * every request carries the value the previous page returned.
     */
    private String excludedId = "0";

    /**
     * True from subscription until completion or error. It stops the scroll listener from starting
     * overlapping page requests.
     */
    private boolean loading;

    /**
     * Holds only the most recent page request, and that is the one cancelled in onDestroy.
     */
    private Subscription followsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and handed to the base class container. Binding
        // comes after this so the bound views exist.
        super.addToContainer(getLayoutInflater().inflate(R.layout.activity_following_followers, null));

        ButterKnife.bind(this);
        getMiniPlayer().setPlayerPlaceholder(playerPlaceholder);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The page and count arguments are ignored; paging depends on excludedId instead.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!loading) {
                    FollowingFollowersActivity.this.loadFollows(true);
                }
            }
        });

        userId = getIntent().getStringExtra("userid");
        username = getIntent().getStringExtra("username");
        // Falls back to type 1 when the extra is missing; GetFollowType.from maps the number to a
        // type.
        followType = GetFollowType.from(getIntent().getIntExtra("type", 1));

        // Without a username extra, the id is used so the screen-tracking map still gets a value.
        if (username == null) {
            username = userId;
        }

        setupToolbarTitle();
        trackScreen();
        // The first load passes false, so it shows the swipe-refresh spinner instead of a loading
        // row at the bottom of the list.
        loadFollows(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled before super.onDestroy so no callback updates views after the
        // screen is gone.
        if (followsSubscription != null) {
            followsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The local userId is the logged-in user, while this.userId is the profile whose list is
     * shown. The request sends both, plus page size 10, the type identifier and excludedId.
     * doOnNext stores the new excludedId before map, even when the page is empty. On error, the
     * loading state and any loading row are cleared before onLoadError shows the toast.
     * doOnCompleted hides loading only after handleResult has run.
     */
    private void loadFollows(boolean showTransparentLoading) {
        String userId = app.getLoggedUserId();
        int type = followType.identifier();
        followsSubscription = remoteRepository.getFollows(userId, 10, type, this.userId, excludedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading(showTransparentLoading))
                .doOnCompleted(this::hideLoading)
                .doOnError(throwable -> {
                    hideLoading();
                    if (showTransparentLoading) {
                        adapter.removeLoadingItem();
                    }
                })
                .doOnNext(followResponse -> excludedId = followResponse.getExcluded())
                .map(followResponse -> followResponse.getProfiles())
                .subscribe(profiles -> handleResult(profiles, showTransparentLoading), this::onLoadError);
    }

    /**
     * For paging, a loading row is appended to the list. For the first load, the refresh spinner
     * starts only when the progress bar is not already visible, so two spinners never show at
     * once.
     */
    private void showLoading(boolean showTransparentLoading) {
        textViewNoContentAvailable.setVisibility(View.GONE);
        if (showTransparentLoading) {
            adapter.appendLoadingItem();
        } else {
            if (progressBar.getVisibility() != View.VISIBLE) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
        loading = true;
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
    }

    private void trackScreen() {
        Map<String, Object> screenMap = new HashMap<>();
        screenMap.put("username", username);
        tracker.trackScreen("Following/Followers", screenMap);
    }

    private void setupToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // FOLLOWERS picks the followers title and any other type picks the followings title;
            // the title is set on both the action bar and the toolbar.
            final int titleResId = followType == GetFollowType.FOLLOWERS ? R.string.follow_list_title_followers : R.string.follow_list_title_followings;
            actionBar.setTitle(titleResId);
            toolbar.setTitle(titleResId);
        }
    }

    private void handleResult(List<ProfileListItem> result, boolean showTransparentLoading) {
        // An empty or null page while paging means nothing more came back, so only the loading row
        // is removed. An empty first load shows the empty message instead.
        if (result == null || result.size() < 1) {
            if (showTransparentLoading) {
                adapter.removeLoadingItem();
            } else {
                showEmptyMessage();
            }
        } else {
            // The adapter is created lazily from the first non-empty page, and later pages are
            // appended to it.
            if (adapter == null) {
                setupAdapter(result);
            } else {
                adapter.appendProfiles(result);
            }
        }
    }

    private void showEmptyMessage() {
        final int emptyMessageResId = followType == GetFollowType.FOLLOWERS ? R.string.follow_list_no_followers : R.string.follow_list_no_followings;
        textViewNoContentAvailable.setText(emptyMessageResId);
        textViewNoContentAvailable.setVisibility(View.VISIBLE);
    }

    private void setupAdapter(List<ProfileListItem> profileItems) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The adapter gets the screen metrics and the logged-in user id along with the first page
        // of profiles.
        adapter = new ProfilesAdapter(this, profileItems, displayMetrics, app.getLoggedUserId());

        // A row click is tracked first, then opens ProfileActivity with that profile's id and
        // username.
        adapter.setProfileClickListener(profileClickItem -> {
            trackItemClick(profileClickItem);
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("userid", profileClickItem.id());
            intent.putExtra("username", profileClickItem.username());
            startActivity(intent);
        });

        adapter.setFollowListener((action, profileId) -> {
            onFollowAction(action, profileId);
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends a follow or unfollow request on the io scheduler with no observeOn, so the tracking
     * callback runs off the main thread. retry(5) resubscribes up to five more times before the
     * error goes to logFollowingError. Tracking happens only on completion.
     */
    private void onFollowAction(ActionType action, String profileId) {
        remoteRepository.followUnfollow(app.getLoggedUserId(), profileId, action.actionId())
                .subscribeOn(Schedulers.io())
                .retry(5L)
                .subscribe(o -> {
                }, this::logFollowingError, () -> trackAction("Following/Followers", action, profileId));
    }

    public void onLoadError(Throwable throwable) {
        // The failure is wrapped with a message so the log says which load failed, and a long
        // toast tells the user.
        Timber.e(new Throwable("failure loading followers/followings", throwable));
        Toast.makeText(this, R.string.follow_list_load_error, Toast.LENGTH_LONG).show();
    }

    private void trackItemClick(ProfileListItem profileClickItem) {
        // The event is labelled with the profile id, and the following and verified flags are sent
        // as "true"/"false" strings.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Following/Followers")
                .setAction("Item Click")
                .setLabel(profileClickItem.id())
                .addAttribute("Following", String.valueOf(profileClickItem.isFollowing()))
                .addAttribute("Verified", String.valueOf(profileClickItem.isVerified()))
                .build();
        tracker.track(event);
    }
}
