/*
 * Runs the app's home screen. onCreate injects dependencies, binds views, tracks the screen, and
 * builds the tabbed pager and the drawer. It then starts connectivity streams that switch the
 * pager adapter between online and offline. onStart fills the drawer header from stored or fetched
 * user info and, when needed, registers the push token on a background thread. The search action
 * view feeds performSearch, which fetches pre-search results and builds a PreSearchAdapter whose
 * listeners open other screens or send follow/unfollow requests. The state these paths share is
 * lastQuery, pagerAdapter and the subscriptions composite, which onDestroy clears.
 */
package melrolio.suamusicaapp.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nornera.android.engagement.InLocoEngagement;
import com.nornera.android.engagement.InLocoEngagementOptions;
import com.nornera.android.engagement.request.FirebaseDeviceRegisterRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.PreSearchResult;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.services.DownloadService;
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState;
import melrolio.suamusicaapp.ui.custom.adapter.FragmentHomePagerAdapter;
import melrolio.suamusicaapp.ui.custom.adapter.PreSearchAdapter;
import melrolio.suamusicaapp.ui.custom.listener.HomePageChangeListener;
import melrolio.suamusicaapp.utils.NetworkUtils;

import timber.log.Timber;

public class HomeActivity extends BasePlayerActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    final int playServicesRequestCode = 9000;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @Inject
    DownloadService downloadService;
    /**
     * Directory that caches profile covers as one file per user id, named by the id;
     * loadProfileCover reads, ages and fills it.
     */
    @Inject
    @Named("profileCovers")
    File cacheDirectory;
    @Inject
    FirebaseRemoteConfig firebaseRemoteConfig;
    private SearchView searchView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.recyclerViewPreSearch)
    RecyclerView recyclerViewPreSearch;
    @BindView(R.id.swipeRefreshLayoutPreSearch)
    SwipeRefreshLayout swipeRefreshLayoutPreSearch;
    @BindView(R.id.textViewPreSearchError)
    TextView textViewPreSearchMessage;
    @BindView(R.id.navigationView)
    NavigationView navigationView;
    @BindView(R.id.search_container)
    View searchContainer;
    @BindView(R.id.homePager)
    ViewPager homePager;
    @BindView(R.id.textViewAppVersion)
    TextView textViewAppVersion;
    private FragmentHomePagerAdapter pagerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The last query whose pre-search completed. Pull-to-refresh reruns it and onResume puts it
     * back into the search view; a failed query never replaces it.
     */
    private String lastQuery;
    /**
     * Kept apart from the subscriptions composite and unsubscribed on its own in onDestroy.
     */
    private Subscription pageChangeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MelroLioApplication.getComponent().inject(this);
        ButterKnife.bind(this);

        trackHomeScreen();
        setupHomeToolbar();
        // setupUi must run before subscribeToConnectivity, because the connectivity subscriber
        // dereferences pagerAdapter without a null check.
        setupUi(NetworkUtils.isNetworkAvailable(this));
        subscribeToConnectivity();
        // The shared handle state is bound with the application context, so the binding does not
        // hold this activity.
        if (!MusicServiceHandleState.Companion.getInstance().isBound()) {
            MusicServiceHandleState.Companion.getInstance().bindMusicService(this.getApplicationContext());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserInfo userInfo = app.getUserInfo();
        // A user info without an id counts as missing, so the profile is fetched from the server
        // again.
        if (userInfo == null || userInfo.id == null) {
            fetchUserInfo();
        } else {
            updateDrawerHeader(userInfo);
        }
        String token = app.getFcmToken();
        // Registers a token that differs from the stored one, for a logged-in user with push on.
        if (token != null && !token.equals(persistenceRepository.getFcmToken()) && persistenceRepository.isLogged() && !persistenceRepository.isFcmDisabled()) {
            registerDevice(token);
        }
    }

    /**
     * Gets the advertising id on the io scheduler, because getAdvertisingIdInfo blocks. If that
     * call throws, the id stays "0" and registration still goes ahead with it.
     */
    private void registerDevice(String token) {
        Observable.just((Object) null).subscribeOn(Schedulers.io()).subscribe(o -> {
            String advertiserId = "0";
            AdvertisingIdClient.Info info;
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(this);
                advertiserId = info.getId();
            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                Timber.e(e);
            }
            sendDeviceRegistration(token, advertiserId);
        });
    }

    /**
     * Only a response with status 200 saves the token, starts the engagement SDK and subscribes to
     * the messaging topic. Other statuses and errors leave the stored token unchanged, so the
     * comparison in onStart fails again and the next onStart retries.
     */
    private void sendDeviceRegistration(String token, String advertiserId) {
        remoteRepository.registerFcmToken(app.getLoggedUserId(), token, 1, advertiserId).subscribeOn(Schedulers.io())
                .subscribe(fcmResponse -> {
                    if (fcmResponse.getStatus() == 200) {
                        // Saving the token is what stops onStart from registering the same token
                        // again; save errors are only logged.
                        buildRegistrationCompletable(token).subscribe(() -> {
                            //Ignore
                        }, this::logError);
                        initInLocoEngagement(token);
                        FirebaseMessaging.getInstance().subscribeToTopic("0");
                    }
                }, (Action1<Throwable>) this::logError);
    }

    /**
     * Initialises the engagement SDK with the options below, then registers the device with the
     * sender id from resources and the push token.
     */
    private void initInLocoEngagement(String token) {
        InLocoEngagement.init(this, buildInLocoOptions());
        InLocoEngagement.registerDeviceForPushServices(
                this,
                new FirebaseDeviceRegisterRequest.Builder()
                        .setGCMSenderId(getString(R.string.push_inloco_sender_key7))
                        .setFirebaseToken(token)
                        .build()
        );
    }

    private InLocoEngagementOptions buildInLocoOptions() {
        InLocoEngagementOptions instance = InLocoEngagementOptions.getInstance(this);
        instance.setApplicationId("YOUR_INLOCO_APPLICATION_ID");
        instance.setLogEnabled(true);
        return instance;
    }

    /**
     * The save runs on the io scheduler and completion is delivered on the main thread.
     */
    private Completable buildRegistrationCompletable(String token) {
        return persistenceRepository.saveFcmToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPlayServices();
        // Runs 100 ms later on the main thread. It puts lastQuery back without submitting it (the
        // false argument), drops focus and hides the keyboard.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (searchView != null) {
                searchView.setQuery(lastQuery, false);
                searchView.clearFocus();
            }
            CommonUtils.hideKeyboard(HomeActivity.this, recyclerViewPreSearch);
        }, 100L, TimeUnit.MILLISECONDS);

        // Redraws any pre-search rows still shown when the screen comes back.
        if (recyclerViewPreSearch.getAdapter() != null) {
            recyclerViewPreSearch.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes the three connectivity streams.
        subscriptions.clear();
        if (pageChangeSubscription != null && !pageChangeSubscription.isUnsubscribed()) {
            pageChangeSubscription.unsubscribe();
        }
    }

    /**
     * Holds the three connectivity subscriptions made in subscribeToConnectivity.
     */
    final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            // searchView stays null until the menu exists; onResume checks for that before
            // restoring the query.
            searchView = (SearchView) searchItem.getActionView();
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    onSearchExpanded();
                    // Returning true lets the expand or collapse go ahead.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    onSearchCollapsed();
                    return true;
                }
            });

            if (searchView != null) {
                searchView.setOnQueryTextListener(queryTextListener);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the tab at the given index; the drawer's trending option and the logo both pass 0, the
     * first tab.
     */
    public void setHomePage(int homeScreen) {
        homePager.setCurrentItem(homeScreen);
    }

    /**
     * Merges the online and offline signals; the last stream in subscribeToConnectivity applies
     * them to pagerAdapter.
     */
    private final PublishSubject<Boolean> connectivitySubject = PublishSubject.create();

    /**
     * Builds three streams. The first re-checks internet reachability on each network change,
     * takes up to five results, and forwards only true values that differ from the previous one.
     * The second turns each NoConnectivityException from the injected subject into false and
     * debounces it by one second, so a burst of failures yields one false. The third drops repeats
     * and applies each value to the adapter. Example: true, then three failures within 200 ms,
     * gives true and then a single false.
     */
    private void subscribeToConnectivity() {
        subscriptions.addAll(
                ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                        .subscribeOn(Schedulers.io())
                        .flatMap(connectivity -> ReactiveNetwork.observeInternetConnectivity().take(5))
                        .filter(value -> pagerAdapter != null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(value -> value)
                        .distinctUntilChanged()
                        .subscribe(connectivitySubject),
                noConnectivitySubject
                        .map(e -> false)
                        .debounce(1L, TimeUnit.SECONDS)
                        .distinctUntilChanged()
                        .subscribe(connectivitySubject),
                connectivitySubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinctUntilChanged()
                        .subscribe(value -> {
                            // The adapter is touched only when the flag differs from
                            // pagerAdapter.isOnline(); repeating the current state does nothing.
                            if (value.booleanValue() != pagerAdapter.isOnline()) {
                                // Notifying the adapter lets the pager re-query its pages for the
                                // new mode.
                                pagerAdapter.setOnline(value.booleanValue());
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }, (Action1<Throwable>) this::logError)
        );
    }

    /**
     * Sends the "Home" screen view, with the logged user id as its only parameter.
     */
    private void trackHomeScreen() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", app.getLoggedUserId());
        tracker.trackScreen("Home", params);
    }

    /**
     * conectado is the network state when the screen is created. It gives the adapter a starting
     * mode before any connectivity event arrives.
     */
    private void setupUi(boolean conectado) {
        final FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new FragmentHomePagerAdapter(fm, firebaseRemoteConfig);
        pagerAdapter.setOnline(conectado);

        HomePageChangeListener listener = new HomePageChangeListener(tracker);
        // Every page change the listener emits calls runWithInterstitialAd with no follow-up
        // action.
        pageChangeSubscription = listener.getPageSubject()
                .subscribe(page -> runWithInterstitialAd((Action0) null), (Action1<Throwable>) this::logError);
        // Set Pager Adapter
        homePager.setAdapter(pagerAdapter);
        homePager.addOnPageChangeListener(listener);
        // Bind the tabs to the ViewPager
        TabLayout tabStrip = findViewById(R.id.tabLayout);
        tabStrip.setupWithViewPager(homePager);
        ViewCompat.setElevation(tabStrip, 8.0F);

        // Stops the spinner at once and reruns lastQuery. If a request is sent, showSearchLoading
        // turns the spinner back on; a null or short query just clears the list.
        swipeRefreshLayoutPreSearch.setOnRefreshListener(() -> {
            swipeRefreshLayoutPreSearch.setRefreshing(false);
            performSearch(lastQuery);
        });
        recyclerViewPreSearch.setLayoutManager(new LinearLayoutManager(this));

        navigationView.setNavigationItemSelectedListener(item -> {
            onDrawerItemSelected(item);
            // Returning false leaves the tapped item unchecked in the drawer.
            return false;
        });

        // Configurando o drawer layout
        drawerToggle = buildDrawerToggle();
        // The toggle follows drawer slides through this listener.
        drawerLayout.addDrawerListener(drawerToggle);
        textViewAppVersion.setText(String.format("Versão: %s", "1.14.9"));
    }

    /**
     * An id not in the switch opens nothing, but the drawer is closed on every path.
     */
    private void onDrawerItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.drawer_option_trending:
                setHomePage(0);
                break;
            case R.id.drawer_option_offline_songs:
                startActivity(new Intent(this, MyDownloadsActivity.class));
                break;
            case R.id.drawer_option_my_playlists:
                startActivity(new Intent(this, MyPlaylistsActivity.class));
                break;
            case R.id.drawer_option_settings:
                startActivity(new Intent(this, ProfileSettingsActivity.class));
                break;
        }
        drawerLayout.closeDrawers();
    }

    private void setupHomeToolbar() {
        resetToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        imgLogo.setVisibility(View.VISIBLE);
        // Tapping the logo jumps back to the first tab.
        imgLogo.setOnClickListener(view ->
                homePager.setCurrentItem(0)
        );
    }

    /**
     * Resubscribes up to three times, four attempts in all. On success the info is stored in app,
     * then saveUserInfo persists it and refreshes the header. On final failure the header falls
     * back to the locally saved info and an error is shown.
     */
    private void fetchUserInfo() {
        remoteRepository.getUserById(app.getLoggedUserId())
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<UserInfo>) info -> app.setUserInfo(info))
                .subscribe(info -> saveUserInfo(info),
                        t -> {
                            updateDrawerHeader(persistenceRepository.getUserInfo());
                            showErrorFeedback();
                        }
                );
    }

    /**
     * raiseToolbar and the visible container show the results area while search is open.
     */
    private void onSearchExpanded() {
        raiseToolbar();
        searchContainer.setVisibility(View.VISIBLE);
    }

    private void onSearchCollapsed() {
        resetToolbar();
        searchContainer.setVisibility(View.GONE);
        // Dropping the adapter clears old results, so the next expansion starts empty.
        recyclerViewPreSearch.setAdapter(null);
    }

    private final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            performSearch(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false keeps the default behaviour while typing; a search starts only on
            // submit.
            return false;
        }
    };

    private void performSearch(final String query) {
        // Null, empty or shorter-than-three queries clear the list and send no request, and
        // lastQuery stays as it was. For example "ab" clears the list and "abc" searches.
        if (query == null || query.isEmpty() || query.length() < 3) {
            recyclerViewPreSearch.setAdapter(null);
        } else {
            String userId = app.getLoggedUserId();
            // doOnSubscribe shows the spinner and tracks the search. lastQuery is set and the
            // keyboard hidden only on completion, so refresh never reruns a failed query.
            remoteRepository.getPreSearch(userId, query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                        showSearchLoading();
                        trackSearch(query);
                    })
                    .doOnCompleted(() -> lastQuery = query)
                    .doOnCompleted(() -> CommonUtils.hideKeyboard(this, recyclerViewPreSearch))
                    .subscribe(preSearchResult -> showPreSearchResults(query, preSearchResult),
                            this::showPreSearchError);
        }
    }

    /**
     * Logs the failure, stops the spinner and shows the error text in place of results.
     */
    private void showPreSearchError(final Throwable e) {
        logError(e);
        hideSearchLoading();
        showSearchError();
    }

    private void showSearchError() {
        textViewPreSearchMessage.setText(R.string.error_pre_search);
        textViewPreSearchMessage.setVisibility(View.VISIBLE);
        recyclerViewPreSearch.setAdapter(null);
    }

    private void showSearchLoading() {
        textViewPreSearchMessage.setVisibility(View.GONE);
        swipeRefreshLayoutPreSearch.setRefreshing(true);
    }

    private void hideSearchLoading() {
        swipeRefreshLayoutPreSearch.setRefreshing(false);
    }

    /**
     * Stops the spinner and wires the adapter's listeners. Query-all opens SearchResultActivity
     * with the query and the type's name, profiles and albums open their pages, and news opens by
     * URI. The adapter is attached even when it has no items.
     */
    private void showPreSearchResults(final String query, final PreSearchResult preSearch) {
        String userId = app.getLoggedUserId();

        hideSearchLoading();
        PreSearchAdapter adapter = new PreSearchAdapter(this, preSearch, getDisplayMetrics(), userId);

        adapter.setQueryAllListener(type -> {
            Intent i = new Intent(this, SearchResultActivity.class);
            i.putExtra("query", query);
            i.putExtra("type", type.name());
            startActivity(i);
        });

        adapter.setProfileClickListener(profile -> {
            trackProfileClick("Pre Search Result", profile);
            // Protected artists and normal profiles take different extra keys: id/name versus
            // userid/username.
            if (profile.isProtectedArtist()) {
                Intent i = new Intent(this, ProtectedArtistActivity.class);
                i.putExtra("id", profile.id());
                i.putExtra("name", profile.name());
                startActivity(i);
            } else {
                Intent i = new Intent(this, ProfileActivity.class);
                i.putExtra("userid", profile.id());
                i.putExtra("username", profile.username());
                startActivity(i);
            }
        });

        adapter.setFollowListener((type, id) -> {
            String action = type.actionId();
            // Resubscribes up to five times. A successful response marks the id as followed only
            // when the action was FOLLOW, otherwise as unfollowed. Tracking happens on completion.
            remoteRepository.followUnfollow(userId, id, action)
                    .subscribeOn(Schedulers.io())
                    .retry(5L)
                    .subscribe(response -> {
                        followingRepository.setFollowing(id, type == ActionType.FOLLOW);
                    }, this::logFollowingError, () -> trackAction("Pre Search Result", type, id));
        });

        adapter.setAlbumClickListener(album -> {
            trackAlbumClick("Pre Search Result", album);
            Intent intent = new Intent(this, AlbumPageActivity.class);
            intent.putExtra("id", album.id());
            startActivity(intent);
        });

        adapter.setNewsClickListener(news -> {
            trackNewsClick("Pre Search Result", news);
            final String url = String.format("melrolio://noticia?id=%s", news.id());
            final Uri uri = Uri.parse(url);
            Intent i = new Intent();
            i.setData(uri);
            i.putExtra("id", news.id());
            i.putExtra("from", "NEWS_LIST");
            startActivity(i);
        });

        // The empty adapter is still attached below, so the empty message shows over an empty
        // list.
        if (adapter.getItemCount() == 0) {
            showNoResults();
        }
        recyclerViewPreSearch.setAdapter(adapter);
    }

    private void showNoResults() {
        textViewPreSearchMessage.setText(R.string.fragment_search_list_empty);
        textViewPreSearchMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns at once for null. Otherwise it saves the info, sets the name and loads the avatar
     * when a cover URL is present. Ad intervals are copied into settings only when positive; 0 or
     * a negative value keeps the current setting.
     */
    private void updateDrawerHeader(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // The header is the navigation view's first header. Tapping the cover opens the logged
        // user's profile only while the network is up; otherwise it shows a toast.
        View headerView = navigationView.getHeaderView(0);
        TextView nomeUsuario = headerView.findViewById(R.id.txtNomeUsuario);
        ImageView imgPerfil = headerView.findViewById(R.id.imgPerfil);
        ImageView imgPerfilCapa = headerView.findViewById(R.id.imgPerfilCapa);

        imgPerfilCapa.setOnClickListener(view -> {
            if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
                openProfile();
                drawerLayout.closeDrawers();
            } else {
                showNetworkError();
            }
        });
        // toBlocking waits on this thread for the save; if the save emits nothing, firstOrDefault
        // returns false, which is ignored.
        persistenceRepository.saveUserInfo(userInfo).toBlocking().firstOrDefault(false);
        nomeUsuario.setText(userInfo.nome);
        if (userInfo.perfilcover != null && !userInfo.perfilcover.isEmpty()) {
            loadProfileCover(userInfo, imgPerfil);
        }

        if (userInfo.adTime > 0) {
            getSettings().setAdInterval(userInfo.adTime);
        }

        if (userInfo.adTimefirst > 0) {
            getSettings().setFirstAdInterval(userInfo.adTimefirst);
        }
    }

    private void showNetworkError() {
        Toast.makeText(this, getString(R.string.label_network_off), Toast.LENGTH_LONG).show();
    }

    /**
     * Persists on the io scheduler, then refreshes the header on the main thread. A save error is
     * swallowed and leaves the header as it was.
     */
    private void saveUserInfo(UserInfo userInfo) {
        persistenceRepository.saveUserInfo(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> updateDrawerHeader(userInfo)
                        , t -> {
                            //Nothing
                        });
    }

    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
     */
    private static final long CACHE_MAX_AGE = TimeUnit.DAYS.toMillis(7);

    /**
     * Chooses the image source. A non-empty cache file no older than CACHE_MAX_AGE is loaded from
     * disk, and an older one is deleted and the URL is loaded. With no usable file the URL is
     * loaded, and when write permission is granted the image is also downloaded into the cache
     * file for later calls. Example: a file modified 8 days ago is deleted and the URL is used.
     */
    private void loadProfileCover(UserInfo userInfo, ImageView imageView) {
        String perfilCover = userInfo.perfilcover;
        String userId = userInfo.id;
        File cacheFile = new File(cacheDirectory, userId);
        RequestCreator creator;

        if (cacheFile.exists() && cacheFile.length() > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            long age = currentTimeMillis - cacheFile.lastModified();
            if (age > CACHE_MAX_AGE) {
                //noinspection ResultOfMethodCallIgnored
                cacheFile.delete();
                creator = Picasso.with(HomeActivity.this)
                        .load(userInfo.perfilcover);
            } else {
                creator = Picasso.with(HomeActivity.this)
                        .load(cacheFile);
            }
        } else {
            creator = Picasso.with(HomeActivity.this)
                    .load(userInfo.perfilcover);

            int permissionState = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                // Download errors are logged and reported, then replaced by an empty stream, so
                // subscribe(), which has no error handler, never gets one.
                downloadService.downloadFile("", perfilCover, cacheFile)
                        .subscribeOn(Schedulers.io())
                        .doOnError((Action1<Throwable>) t -> {
                            Timber.e(t);
                            Crashlytics.logException(t);
                        }).onErrorResumeNext(Observable.empty())
                        .subscribe();
            }
        }

        // NO_STORE keeps the image out of Picasso's memory cache; CropCircleTransformation makes
        // the cover a round avatar.
        creator
                .fit()
                .noFade()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .transform(new CropCircleTransformation())
                .placeholder(MelroLioApplication.getProfilePlaceholderDrawable(this))
                .into(imageView);
    }

    /**
     * Opens ProfileActivity for the logged user under the userid key, the same key the pre-search
     * profile click uses.
     */
    private void openProfile() {
        Intent vaiParaProfile = new Intent(this, ProfileActivity.class);

        Bundle extras = new Bundle();
        extras.putString("userid", app.getLoggedUserId());

        vaiParaProfile.putExtras(extras);
        startActivity(vaiParaProfile);
    }

    /**
     * Ties the drawer to the toolbar's navigation button, with the open and close description
     * strings.
     */
    private ActionBarDrawerToggle buildDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Called on every resume; does nothing when the status is SUCCESS. If the user can resolve the
     * problem it shows the system dialog, otherwise it only logs a warning.
     */
    public void checkPlayServices() {
        final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        final int googlePlayServiceStatus = availability
                .isGooglePlayServicesAvailable(this);
        if (googlePlayServiceStatus != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(googlePlayServiceStatus)) {
                availability.getErrorDialog(this, googlePlayServiceStatus,
                        playServicesRequestCode).show();
            } else {
                Timber.tag(TAG).w("This device is not supported.");
            }
        }
    }
}
