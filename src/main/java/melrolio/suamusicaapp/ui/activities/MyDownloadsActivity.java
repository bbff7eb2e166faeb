/*
 * Shows downloaded content in a tabbed ViewPager backed by MyDownloadsPagerAdapter, with a mini
 * player bound below it. On creation it records the screen, builds the pager and tabs, and starts
 * flushing downloaded covers in the background. It then reports a push-click stat built from the
 * launching intent. When a result with request code 12 comes back OK, it asks every
 * DownloadedMusicsFragment and DownloadedAlbumsFragment the adapter holds to reload its data.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import javax.inject.Inject;

import rx.Completable;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.fragments.DownloadedAlbumsFragment;
import melrolio.suamusicaapp.fragments.DownloadedMusicsFragment;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.strategies.FlushDownloadedCovers;
import melrolio.suamusicaapp.ui.custom.adapter.MyDownloadsPagerAdapter;
import melrolio.suamusicaapp.utils.CompositeTracker;

public class MyDownloadsActivity extends BaseAdsPlayerActivity {
    MyDownloadsPagerAdapter pagerAdapter;
    ViewPager viewPager;

    @Inject
    LocalMusicRepository localMusicRepository;
    @Inject
    FlushDownloadedCovers flushDownloadedCovers;
    @Inject
    FirebaseRemoteConfig firebaseRemoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // tracker, flushDownloadedCovers and firebaseRemoteConfig are filled by this injection, so
        // it must run before any of the following lines use them.
        MelroLioApplication.getComponent().inject(this);

        tracker.trackScreen("My Downloads");

        setupViewPager();

        // Errors while flushing the covers are ignored
        flushDownloadedCovers.flushCovers()
                .onErrorResumeNext(e -> Completable.complete())
                .subscribe();

        // Stats come from getIntent(), that is, the intent that started this activity.
        handlePushIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow is handled exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_downloads;
    }

    private void setupViewPager() {
        setActionBarTitle(getString(R.string.my_downloads_title));

        resetToolbar();

        viewPager = findViewById(R.id.viewPager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new MyDownloadsPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        // The adapter builds the page-change listener and is given the tracker, so tab switches
        // reach the same tracker as the screen event.
        ViewPager.OnPageChangeListener pageChangeListener = pagerAdapter.createPageChangeListener(tracker);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to two pages on each side of the current one alive, so both tabs stay created
        // while the user swipes between them.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Creates the tabs from the pager's adapter, so tab count and titles follow
        // MyDownloadsPagerAdapter.
        tabLayout.setupWithViewPager(viewPager);

        bindMiniPlayer(R.id.miniPlayer, R.id.playerOverlay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, leaves the lists untouched.
        if (resultCode == RESULT_OK && requestCode == 12) {
            // Fragments of any other type are skipped.
            for (Fragment fragment : pagerAdapter.getFragments()) {
                if (fragment instanceof DownloadedMusicsFragment) {
                    ((DownloadedMusicsFragment) fragment).loadMusicData();
                } else if (fragment instanceof DownloadedAlbumsFragment){
                    ((DownloadedAlbumsFragment) fragment).loadAlbums();
                }
            }
        }
    }

    private void handlePushIntent() {
        Intent intent = getIntent();
        trackPushClick(intent);
    }

    private void trackPushClick(Intent intent) {
        // The code is the "pushId" extra, or 0 when it is absent. The enabled flag comes from the
        // remote config key "stats_click_push", and the mode flag from the "statsClickPush" extra,
        // which is null when missing.
        CompositeTracker.Stats stats = new CompositeTracker.StatsBuilder()
                .setCode(intent.getIntExtra("pushId", 0))
                .setEnabledFlag(firebaseRemoteConfig.getString("stats_click_push"))
                .setModeFlag(intent.getStringExtra("statsClickPush"))
                .build();
        tracker.trackStats(stats, this);
    }
}
