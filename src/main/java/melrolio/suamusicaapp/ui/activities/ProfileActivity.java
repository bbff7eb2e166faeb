/*
 * Shows one user's profile screen. It reads the user id and username from the launching Intent,
 * either from a URI's query parameters or from plain extras, and loads a UserInfo from
 * remoteRepository on an io thread. The result is delivered on the main thread and binds the
 * avatar, stat panels, follower counts and follow/unfollow/edit buttons, then builds the tab
 * pager. The pager is created only after that load succeeds, and so is the page listener that
 * switches between the three stat panels. Follow state is cached in followingRepository: it is
 * written on load and after a follow request succeeds, and read back in onStart.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.GetFollowType;
import melrolio.suamusicaapp.entities.ProfileTab;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.fragments.InfoProfileFragment;
import melrolio.suamusicaapp.fragments.NewsListFragment;
import melrolio.suamusicaapp.fragments.PlaylistsFragment;
import melrolio.suamusicaapp.fragments.ProfileAlbumFragment;
import melrolio.suamusicaapp.ui.custom.adapter.ProfileFragmentPagerAdapter;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.formatter.Formatter;
import melrolio.suamusicaapp.utils.formatter.PrettyNumberFormatter;

import timber.log.Timber;

/**
 * Implements ViewPager.OnPageChangeListener so that setupTabs can register the activity itself on
 * the pager once the tabs exist.
 */
public class ProfileActivity extends BasePlayerActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = ProfileActivity.class.getSimpleName();
    @BindView(R.id.viewPagerProfile)
    ViewPager viewPagerProfile;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.imageViewArtist)
    ImageView imageViewArtist;
    @BindView(R.id.viewArtistStats)
    View viewArtistStats;
    @BindView(R.id.textViewNumberDownloads)
    TextView textViewNumberDownloads;
    @BindView(R.id.textViewNumberPlays)
    TextView textViewNumberPlays;
    @BindView(R.id.textViewNumberUploads)
    TextView textViewNumberUploads;
    @BindView(R.id.viewWriterStats)
    View viewWriterStats;
    @BindView(R.id.textViewTotalNews)
    TextView textViewTotalNews;
    @BindView(R.id.textViewViews)
    TextView textViewViews;
    @BindView(R.id.viewPlaylistStats)
    View viewPlaylistStats;
    @BindView(R.id.textViewTotalPlaylists)
    TextView textViewTotalPlaylists;
    @BindView(R.id.textViewPlaylistsCountPlays)
    TextView textViewPlaylistsCountPlays;
    @BindView(R.id.textViewProfileName)
    TextView textViewProfileName;
    @BindView(R.id.imageViewVerifiedIcon)
    ImageView imageViewVerifiedIcon;
    @BindView(R.id.viewFollowersContainer)
    View viewFollowersContainer;
    @BindView(R.id.viewFollowingsContainer)
    View viewFollowingsContainer;
    @BindView(R.id.textViewFollowersCount)
    TextView textViewFollowersCount;
    @BindView(R.id.textViewFollowingsCount)
    TextView textViewFollowingsCount;
    @BindView(R.id.buttonFollow)
    View buttonFollow;
    @BindView(R.id.buttonUnfollow)
    View buttonUnfollow;
    @BindView(R.id.buttonEditProfile)
    View buttonEditProfile;
    /**
     * Filled by ProfileActivity_MembersInjector during the inject call in onCreate, which runs
     * before trackPushClick reads it.
     */
    @Inject
    FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Null until the first successful load; showUserInfo sets it before the tabs are built, so
     * refreshTabFragment hands a non-null value to InfoProfileFragment.
     */
    private UserInfo profile;
    private Formatter<Long, String> numberFormatter;
    private String username;
    /**
     * May be null; isOwnProfile treats a null value as "not my profile".
     */
    private String currentUserId;
    private String userId;
    /**
     * Stays false until bindUserInfo runs. It picks writer or artist stats for the info tab.
     */
    private boolean isWriter;
    private boolean fromDeepLink;
    /**
     * One-shot flag, so the album branch of refreshTabFragment takes effect only the first time
     * that page shows.
     */
    private boolean albumFragmentShown = false;
    /**
     * Null until setupTabs. The page callbacks that use it are registered in the same method, so
     * they never see it null.
     */
    private ProfileFragmentPagerAdapter pagerAdapter;
    private Subscription userInfoSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and handed to the base class container; the @BindView ids must
        // live in this layout.
        View inflated = getLayoutInflater().inflate(R.layout.activity_profile, null);
        super.addToContainer(inflated);
        // Injection comes first, because trackPushClick below reads firebaseRemoteConfig and the
        // click handlers use the injected repositories.
        MelroLioApplication.getComponent().inject(this);
        ButterKnife.bind(this);
        bindMiniPlayer(R.id.miniPlayer, R.id.playerOverlay);

        Intent intent = getIntent();
        // A URI in the Intent means a link launch: id and username come from the query string, and
        // "from" must equal "DEEPLINK" to change back navigation.
        if (intent.getData() != null) {
            this.userId = intent.getData().getQueryParameter("id");
            this.username = intent.getData().getQueryParameter("username");
            String intentType = intent.getStringExtra("from");
            // The null check comes first, so a missing "from" extra gives false instead of
            // throwing.
            this.fromDeepLink = intentType != null && intentType.equals("DEEPLINK");
            // Push click stats are recorded only on the URI path.
            trackPushClick(intent);
        } else {
            this.userId = intent.getStringExtra("userid");
            this.username = intent.getStringExtra("username");
        }

        this.currentUserId = app.getLoggedUserId();
        // Falls back to the id: a launch with id=42 and no username uses "42" in tracking labels
        // and follower screen extras.
        if (this.username == null) {
            this.username = this.userId;
        }

        // The lambdas read userId and username when clicked. Both containers stay hidden until
        // bindUserInfo decides to show them.
        viewFollowersContainer.setOnClickListener(v -> {
            Intent followersIntent = new Intent(ProfileActivity.this, FollowingFollowersActivity.class);
            followersIntent.putExtra("userid", userId);
            followersIntent.putExtra("username", username);
            followersIntent.putExtra("type", GetFollowType.FOLLOWERS.identifier());
            startActivity(followersIntent);
        });

        viewFollowingsContainer.setOnClickListener(v -> {
            Intent followingsIntent = new Intent(ProfileActivity.this, FollowingFollowersActivity.class);
            followingsIntent.putExtra("userid", userId);
            followingsIntent.putExtra("username", username);
            followingsIntent.putExtra("type", GetFollowType.FOLLOWING.identifier());
            startActivity(followingsIntent);
        });

        // Created before loadUserInfo subscribes, so bindUserInfo can always format counts, even
        // if the result arrived at once.
        this.numberFormatter = new PrettyNumberFormatter();
        loadUserInfo();
        trackProfileView();
    }

    @Override
    protected void onStart() {
        // Before the first load nothing is cached for this id, so the buttons are left alone. On
        // return from another screen, the cached flag updates them.
        super.onStart();
        if (this.followingRepository.hasEntry(userId)) {
            updateFollowButtons(this.followingRepository.isFollowing(userId));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops showUserInfo or onLoadError from running against views of a destroyed activity
        // when the load is still pending.
        if (userInfoSubscription != null) {
            userInfoSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int identifier = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so deep-link launches also land on
        // HomeActivity.
        if (identifier == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a deep link: go to the home screen instead of leaving the app
        if (fromDeepLink) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called many times during a drag, so InfoProfileFragment may be rebound often. The album
     * branch runs only once because of albumFragmentShown.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshTabFragment(position);
    }

    /**
     * Stats panels change only on selection, not while scrolling.
     */
    @Override
    public void onPageSelected(int position) {
        refreshTabFragment(position);
        updateStatsForTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void trackPushClick(Intent intent) {
        // Falls back to 0 when the push carried no "pushId" extra.
        int code = intent.getIntExtra("pushId", 0);
        // Combines the push code, the "stats_click_push" remote config value and the
        // "statsClickPush" extra. The extra may be null when absent.
        CompositeTracker.Stats stats = new CompositeTracker.StatsBuilder()
                .setCode(code)
                .setEnabledFlag(firebaseRemoteConfig.getString("stats_click_push"))
                .setModeFlag(intent.getStringExtra("statsClickPush"))
                .build();
        this.tracker.trackStats(stats, this);
    }

    /**
     * profile is stored before binding because bindUserInfo ends in setupTabs, after which page
     * callbacks may read it.
     */
    private void showUserInfo(UserInfo userInfo) {
        this.profile = userInfo;
        setActionBarTitle(userInfo.nome);
        bindUserInfo(userInfo);
    }

    private void loadUserInfo() {
        // The request runs on the io scheduler and results come back on the main thread, since
        // both callbacks touch views. A failure goes to onLoadError with no retry.
        this.userInfoSubscription = this.remoteRepository
                .getUserInfo(this.userId, this.currentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showUserInfo, this::onLoadError);
    }

    private void trackProfileView() {
        // Uses username, which may hold the id through the onCreate fallback.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Profile")
                .setAction("View")
                .setLabel(username)
                .build();
        tracker.track(event);

        Map<String, Object> params = new HashMap<>();
        params.put("username", this.username);
        // Screen name is "Perfil " plus username, e.g. "Perfil 42".
        tracker.trackScreen("Perfil " + username, params);
    }

    private void setupTabs(List<ProfileTab> tabs) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter receives the profile's user id and the tab list returned by the loaded
        // UserInfo.
        pagerAdapter = new ProfileFragmentPagerAdapter(fragmentManager, userId, tabs);
        viewPagerProfile.setAdapter(pagerAdapter);
        viewPagerProfile.addOnPageChangeListener(this);
        // The TabLayout takes its tabs from the adapter now set on the pager.
        tabLayout.setupWithViewPager(viewPagerProfile);
        // onPageSelected does not fire for the initial page, so the panel for tab 0 is chosen here
        // by hand.
        updateStatsForTab(0);
    }

    private void refreshTabFragment(int position) {
        Fragment fragment = pagerAdapter.getItem(position);
        // The album branch only flips the flag; later passes fall through to the
        // InfoProfileFragment check, which fails for an album fragment.
        if (fragment instanceof ProfileAlbumFragment && !albumFragmentShown) {
            onAlbumFragmentShown((ProfileAlbumFragment) fragment);
        } else if (fragment instanceof InfoProfileFragment) {
            ((InfoProfileFragment) fragment).bindUserInfo(profile);
        }
    }

    /**
     * Album shows artist stats, playlists shows playlist stats, news shows writer stats. The info
     * tab follows isWriter, and any other fragment type leaves the panels as they are.
     */
    private void updateStatsForTab(int position) {
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof ProfileAlbumFragment) {
            showArtistStats();
        } else if (fragment instanceof PlaylistsFragment) {
            showPlaylistStats();
        } else if (fragment instanceof NewsListFragment) {
            showWriterStats();
        } else if (fragment instanceof InfoProfileFragment) {
            if (isWriter) {
                showWriterStats();
            } else {
                showArtistStats();
            }
        }
    }

    /**
     * INVISIBLE, not GONE, keeps each hidden panel's layout space, so the header does not move
     * when tabs switch; exactly one of the three panels is visible after each of these methods.
     */
    private void showArtistStats() {
        viewArtistStats.setVisibility(View.VISIBLE);
        viewWriterStats.setVisibility(View.INVISIBLE);
        viewPlaylistStats.setVisibility(View.INVISIBLE);
    }

    private void showPlaylistStats() {
        viewPlaylistStats.setVisibility(View.VISIBLE);
        viewWriterStats.setVisibility(View.INVISIBLE);
        viewArtistStats.setVisibility(View.INVISIBLE);
    }

    private void showWriterStats() {
        viewWriterStats.setVisibility(View.VISIBLE);
        viewPlaylistStats.setVisibility(View.INVISIBLE);
        viewArtistStats.setVisibility(View.INVISIBLE);
    }

    private void onAlbumFragmentShown(ProfileAlbumFragment fragment) {
        albumFragmentShown = true;
    }

    private void bindUserInfo(UserInfo userInfo) {
        // fit plus centerCrop scales the cover to the view, and CropCircleTransformation makes it
        // round. NO_STORE keeps the result out of Picasso's memory cache, and the placeholder
        // shows while loading.
        Picasso
                .with(this)
                .load(userInfo.perfilcover)
                .fit()
                .noFade()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .transform(new CropCircleTransformation())
                .placeholder(MelroLioApplication.getProfilePlaceholderDrawable(ProfileActivity.this))
                .into(imageViewArtist);

        // Must be set before setupTabs at the end, because updateStatsForTab(0) reads it for an
        // info first tab.
        isWriter = userInfo.isWriter();
        // These five fields arrive as strings and go through Integer.parseInt; the playlist and
        // follower counts below are already ints.
        textViewTotalNews.setText(formatCountText(userInfo.totalnews));
        textViewViews.setText(formatCountText(userInfo.views));
        textViewNumberDownloads.setText(formatCountText(userInfo.downtotal));
        textViewNumberPlays.setText(formatCountText(userInfo.playtotal));
        textViewNumberUploads.setText(formatCountText(userInfo.cdstotal));
        textViewPlaylistsCountPlays.setText(formatCount(userInfo.playlistsPlays));
        textViewTotalPlaylists.setText(formatCount(userInfo.playlistsCount));
        textViewProfileName.setText(userInfo.nome);

        // The icon is only ever made visible here; nothing in this class hides it.
        if (userInfo.isVerified()) {
            imageViewVerifiedIcon.setVisibility(View.VISIBLE);
        }

        // Followers need both a count and the showFollowers flag; followings below need only a
        // count.
        if (userInfo.hasFollowers() && userInfo.showFollowers()) {
            textViewFollowersCount.setText(formatCount(userInfo.seguidores));
            viewFollowersContainer.setVisibility(View.VISIBLE);
        } else {
            viewFollowersContainer.setVisibility(View.GONE);
        }

        if (userInfo.hasFollowings()) {
            textViewFollowingsCount.setText(formatCount(userInfo.segue));
            viewFollowingsContainer.setVisibility(View.VISIBLE);
        } else {
            viewFollowingsContainer.setVisibility(View.GONE);
        }

        // The cache is written before the buttons are updated, so a later onStart shows the same
        // state.
        this.followingRepository.setFollowing(userId, userInfo.isFollowing());
        updateFollowButtons(userInfo.isFollowing());

        // The button swap happens at once on click, without waiting for the request that
        // sendFollowAction starts.
        buttonFollow.setOnClickListener((v) -> {
            sendFollowAction(ActionType.FOLLOW);
            showUnfollowButton();
        });

        buttonUnfollow.setOnClickListener((v) -> {
            sendFollowAction(ActionType.UNFOLLOW);
            showFollowButton();
        });

        buttonEditProfile.setOnClickListener((v) -> {
            startActivity(new Intent(this, ProfileSettingsActivity.class));
        });

        // Runs last, so isWriter and profile are already set when the pager and its listener come
        // up.
        setupTabs(userInfo.tabs());
    }

    /**
     * On the user's own profile the edit button wins whatever the following flag.
     */
    private void updateFollowButtons(boolean following) {
        // Called from onStart with the cached flag and from bindUserInfo with the server flag;
        // exactly one of the three buttons ends up visible.
        if (isOwnProfile()) {
            showEditButton();
        } else if (following) {
            showUnfollowButton();
        } else {
            showFollowButton();
        }
    }

    private boolean isOwnProfile() {
        // The call is made on currentUserId, so a null currentUserId or a null userId both give
        // false.
        return this.currentUserId != null && this.currentUserId.equals(this.userId);
    }

    private String formatCountText(String count) {
        // "1500" parses to 1500 and is then formatted. A null, non-numeric or out-of-range string
        // throws NumberFormatException.
        return formatCount(Integer.parseInt(count));
    }

    private String formatCount(int count) {
        // Widens to long because the formatter takes Long input.
        return this.numberFormatter.format((long) count);
    }

    private void sendFollowAction(ActionType actionType) {
        String followActionType = actionType.actionId();
        // No observeOn, so the callbacks run off the main thread; they only touch the cache and
        // the tracker, not views. retry(5) resubscribes up to five times, six attempts in all,
        // before the error reaches logFollowingError. The cache is set only when the request
        // emits, and the action is tracked only on completion.
        this.remoteRepository
                .followUnfollow(this.currentUserId, this.userId, followActionType)
                .subscribeOn(Schedulers.io())
                .retry(5L)
                .subscribe((r) -> {
                    this.followingRepository.setFollowing(this.userId, actionType == ActionType.FOLLOW);
                }, this::logFollowingError, () -> {
                    trackAction("Profile", actionType, this.userId);
                });
    }

    /**
     * These three helpers set all three buttons each time, so the result does not depend on which
     * one was visible before.
     */
    private void showFollowButton() {
        buttonFollow.setVisibility(View.VISIBLE);
        buttonUnfollow.setVisibility(View.GONE);
        buttonEditProfile.setVisibility(View.GONE);
    }

    private void showUnfollowButton() {
        buttonFollow.setVisibility(View.GONE);
        buttonUnfollow.setVisibility(View.VISIBLE);
        buttonEditProfile.setVisibility(View.GONE);
    }

    private void showEditButton() {
        buttonFollow.setVisibility(View.GONE);
        buttonUnfollow.setVisibility(View.GONE);
        buttonEditProfile.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the cause with a fixed message for the log, then shows the base error feedback. The
     * screen stays without profile data and tabs.
     */
    private void onLoadError(Throwable throwable) {
        Timber.e(new Throwable("UserInfo: Failure loading", throwable));
        showErrorFeedback();
    }
}
