/*
 * Feed screen that serves as the view for FeedPresenter. onCreate injects dependencies and
 * attaches the fragment to the presenter. onViewCreated binds views, sets up the spinner, list and
 * pull-to-refresh, then asks for the first page. The presenter calls back into the show, hide,
 * track and open methods. The adapter field is the main shared state: a refresh or a filter change
 * sets it to null, so the next showFeeds builds a new NewFeedAdapter. The scroll listener requests
 * more pages only while that adapter has its load-more row.
 */
package melrolio.suamusicaapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import javax.inject.Inject;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.presenter.FeedPresenter;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.activities.NewsActivity;
import melrolio.suamusicaapp.ui.activities.ProfileActivity;
import melrolio.suamusicaapp.ui.custom.adapter.NewFeedAdapter;
import melrolio.suamusicaapp.ui.custom.adapter.ProfilesAdapter;
import melrolio.suamusicaapp.ui.custom.listener.EndlessRecyclerViewScrollListener;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.view.NewFeedFragmentView;

public class NewFeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NewFeedFragmentView {

    @Inject FeedPresenter presenter;

    @BindView(R.id.mainLayoutFeed)
    LinearLayout mainLayout;
    @BindView(R.id.swipeRefreshLayoutFeed)
    SwipeRefreshLayout swipeRefreshLayoutFeed;
    @BindView(R.id.recyclerViewFeed)
    RecyclerView recyclerView;
    @BindView(R.id.spinnerFeed)
    AppCompatSpinner spinnerFeed;
    @BindView(R.id.divider)
    View viewDivider;

    private NewFeedAdapter adapter;
    private Unbinder unbinder;

    public static NewFeedFragment newInstance() {
        return new NewFeedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before attachView, because presenter stays null until inject fills
        // it.
        MelroLioApplication.getComponent().inject(this);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        // Called after setupViews, so callbacks such as showFeeds find the RecyclerView and
        // refresh layout already configured.
        presenter.loadFirstPage();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // After unbind every @BindView field is null, which is why the callbacks below check them
        // before use.
        unbinder.unbind();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override
    public void trackFilterSelected() {
        // The spinner is read at call time, so the label is the filter text currently selected
        // from feed_filter_array.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Feed")
                .setAction("Filter Selected").setLabel(spinnerFeed.getSelectedItem().toString())
                .build();
        getCompositeTracker().track(event);
    }

    @Override
    public void trackProfileClick(String profileId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Feed")
                .setAction("Profile Click")
                .setLabel(profileId)
                .build();
        getCompositeTracker().track(event);
    }

    public void trackProfileSuggestionClick(String profileId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Feed")
                .setAction("Profile Suggestions Click")
                .setLabel(profileId)
                .build();
        getCompositeTracker().track(event);
    }

    @Override
    public void trackProfileSuggestionAction(final ActionType type, String profileId) {
        // The action joins the prefix with the enum constant's name; a constant named X gives
        // "Profile Suggestions X".
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Feed")
                .setAction("Profile Suggestions " + type.name())
                .setLabel(profileId)
                .build();
        getCompositeTracker().track(event);
    }

    @Override
    public void trackPullToRefresh() {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Feed")
                .setAction("Pull to Refresh")
                .build();
        getCompositeTracker().track(event);
    }

    @Override
    public void trackAlbumClick(String albumId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Feed")
                .setAction("Album Click")
                .setLabel(albumId)
                .build();
        getCompositeTracker().track(event);
    }

    @Override
    public void trackNewsClick(String feedId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Feed")
                .setAction("News Click")
                .setLabel(feedId)
                .build();
        getCompositeTracker().track(event);
    }

    @Override
    public void setRefreshing(boolean show) {
        // Only switches the indicator on; false is ignored here. hideRefreshing switches it off.
        if (swipeRefreshLayoutFeed != null && show) {
            swipeRefreshLayoutFeed.setRefreshing(true);
        }
    }

    @Override
    public void hideRefreshing() {
        // Stops the indicator only while isRefreshing() reports true. After unbind the whole step is skipped.
        if (swipeRefreshLayoutFeed != null && swipeRefreshLayoutFeed.isRefreshing()) {
            swipeRefreshLayoutFeed.setRefreshing(false);
        }
    }

    @Override
    public void showFilter() {
        // showFilter shows the filter spinner and divider, and hideFilter hides both. Both do
        // nothing once the views are unbound.
        if (spinnerFeed != null && viewDivider != null) {
            spinnerFeed.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFilter() {
        if (spinnerFeed != null && viewDivider != null) {
            spinnerFeed.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadMore() {
        // showLoadMore appends the load-more row and hideLoadMore removes it. onLoadMore fetches only
        // while that row exists.
        if (adapter != null) {
            adapter.addLoadMore();
        }
    }

    @Override
    public void hideLoadMore() {
        if (adapter != null) {
            adapter.removeLoadMore();
        }
    }

    @Override
    public String getUserId() {
        // This id is also handed to ProfilesAdapter in showProfileList.
        return getApplication().getLoggedUserId();
    }

    @Override
    public void showLoadError() {
        // Skipped once the views are unbound. It shows the feed_list_empty text for a long
        // Snackbar duration.
        if (mainLayout != null) {
            Snackbar.make(mainLayout, R.string.feed_list_empty, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showFeeds(List<Feed> feedItems) {
        // An existing adapter gets its items replaced. A null adapter, after a refresh or filter
        // change, gets a fresh one.
        boolean hasAdapter = adapter != null;
        if (hasAdapter) {
            adapter.setItems(feedItems);
        } else if (recyclerView != null) {
            initFeedAdapter(feedItems);
        }
    }

    @Override
    public void showFeedDetail(Feed feed) {
        // NewsActivity gets the feed's fields as separate extras, plus "from" set to "FEED".
        Intent intent = new Intent(getActivity(), NewsActivity.class);
        intent.putExtra("id", feed.id());
        intent.putExtra("title", feed.title());
        intent.putExtra("authorId", feed.owner());
        intent.putExtra("author", feed.name());
        intent.putExtra("authorAvatar", feed.avatar());
        intent.putExtra("when", feed.date());
        intent.putExtra("cover", feed.cover());
        intent.putExtra("description", feed.description());
        intent.putExtra("from", "FEED");
        startActivity(intent);
    }

    @Override
    public void openAlbum(String id) {
        Intent intent = new Intent(getActivity(), AlbumPageActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void openProfile(String id) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        // Only "userid" is sent here; openProfileWithName also adds "username".
        intent.putExtra("userid", id);
        startActivity(intent);
    }

    public void openProfileWithName(String id, String name) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("username", name);
        startActivity(intent);
    }


    @Override
    public void showProfileList(List<ProfileListItem> profileList) {
        // Returns early when the fragment has no activity or its views are unbound, because the
        // display metrics and the RecyclerView are both needed.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        FragmentActivity activity = getActivity();

        if (activity == null || recyclerView == null) {
            return;
        }

        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The feed adapter field keeps its old value. onLoadMore still checks that field.
        ProfilesAdapter profilesAdapter = new ProfilesAdapter(activity, profileList, displayMetrics, getUserId());
        // A suggestion click opens the profile with its name, then logs the "Profile Suggestions
        // Click" event, which is separate from trackProfileClick.
        profilesAdapter.setProfileClickListener(profile -> {
            openProfileWithName(profile.id(), profile.username());
            trackProfileSuggestionClick(profile.id());
        });
        profilesAdapter.setFollowListener((actionType, id) -> {
            // Follow-type actions go to the presenter with their action type and the profile id.
            presenter.sendAction(actionType, id);
        });
        // The header is added before the adapter is attached to the list.
        profilesAdapter.prependHeaderItem();
        recyclerView.setAdapter(profilesAdapter);
    }

    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // onLoadMore ignores its page and count arguments and always asks the presenter for 10
        // items with true as the second argument.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Between a refresh or filter change and the next showFeeds, the adapter is null,
                // so scrolling then requests nothing. After hideLoadMore removes the row, paging
                // stops as well.
                if (adapter != null && adapter.hasLoadMore()) {
                    presenter.loadFeedPage(10, true);
                }
            }
        });
    }

    private void setupRefresh() {
        swipeRefreshLayoutFeed.setOnRefreshListener(this);
    }

    /**
     * Each step uses bound views, so this runs only after ButterKnife.bind.
     */
    private void setupViews() {
        setupRefreshColors();
        setupSpinner();
        setupRecyclerView();
        setupRefresh();
    }

    @Override
    public void onRefresh() {
        // Clearing the adapter first makes the next showFeeds build a new adapter with its own
        // load-more row, instead of replacing items in the old one.
        adapter = null;
        presenter.refresh();
    }

    private void setupRefreshColors() {
        swipeRefreshLayoutFeed.setColorSchemeResources(R.color.colorPrimary);
    }

    private void setupSpinner() {
        // This local adapter shadows the feed adapter field, so the listener below reaches the
        // field through NewFeedFragment.this.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,
                getResources().getStringArray(R.array.feed_filter_array));
        spinnerFeed.setAdapter(adapter);
        spinnerFeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // The selected row index is passed to the presenter as it is.
                NewFeedFragment.this.adapter = null;
                presenter.setFilter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void initFeedAdapter(List<Feed> feed) {
        adapter = new NewFeedAdapter(feed);
        // Each new adapter starts with the load-more row, so reaching the end of the list can
        // fetch more pages until hideLoadMore runs.
        adapter.addLoadMore();
        adapter.setOwnerClickListener(ownerId -> onOwnerClicked(ownerId));
        adapter.setClickListener(item -> onFeedClicked(item));
        recyclerView.setAdapter(adapter);
    }

        /**
         * Feed and owner clicks go to the presenter instead of opening screens directly.
         */
        private void onFeedClicked(Feed item) {
        presenter.openFeed(item);
    }

    private void onOwnerClicked(String ownerId) {
        presenter.onProfileClick(ownerId);
    }

    public enum Filter {
        BOTH,
        NEWS,
        MUSIC_ALBUMS;

        // BOTH has no filter value and yields the literal "null"
        public String queryValue() {
            // MUSIC_ALBUMS maps to "1" and NEWS to "2".
            if (this == Filter.MUSIC_ALBUMS) {
                return "1";
            } else if (this == NEWS) {
                return "2";
            }
            return "null";
        }
    }
}
