/*
 * Drives the home screen end to end as the logged-in user 100 against a local server that records
 * each request path in its log. setUp trims the server's seed data and logs in, then each test
 * opens home through openHome, which stores the activity that the helpers tab, find, next and
 * openSearch read. Tests reach a tab or list, wait on the server log or the adapter's item count,
 * and lay the list out with waitForItems before clicking rows. Started activities are checked by
 * popping them off the shadow's queue in order with next, so each click's intent is read before
 * the next click.
 */
package melrolio.suamusicaapp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melrolio.stubserver.StubApiServer;

import melrolio.suamusicaapp.entities.TrendingAlbum;
import melrolio.suamusicaapp.enums.DownloadManagerType;
import melrolio.suamusicaapp.fragments.DestaqueFragment;
import melrolio.suamusicaapp.fragments.NewFeedFragment;
import melrolio.suamusicaapp.fragments.NewsListFragment;
import melrolio.suamusicaapp.fragments.OfflineFragment;
import melrolio.suamusicaapp.fragments.PlaylistsTabFragment;
import melrolio.suamusicaapp.fragments.ProfileListFragment;
import melrolio.suamusicaapp.fragments.TrendingAlbumsFragment;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.MyDownloadsActivity;
import melrolio.suamusicaapp.ui.activities.MyPlaylistsActivity;
import melrolio.suamusicaapp.ui.activities.NewsActivity;
import melrolio.suamusicaapp.ui.activities.PlaylistActivity;
import melrolio.suamusicaapp.ui.activities.ProfileActivity;
import melrolio.suamusicaapp.ui.activities.ProfileSettingsActivity;
import melrolio.suamusicaapp.ui.activities.SearchResultActivity;
import melrolio.suamusicaapp.ui.custom.adapter.TrendingAlbumsAdapter;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs, the drawer and the search, from home as a logged-in user, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Shared by every test; its list and find calls read and change the server's seed records, and
     * its log lists the requests made, which tests search as one string.
     */
    private StubApiServer server;
    /**
     * Null until openHome runs, so tab, find, next, row and results only work after a test has
     * opened home.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // The record filtering below, the login and the service start all run on this server
        // before any test opens an activity.
        server = Screens.server();
        // Only this area's records (ids 100-199) take part, whatever the other areas seed.
        for (String list : new String[] {"users", "albums", "news", "playlists", "slides"}) {
            // Walks each list from the end so that removing entry i never shifts an entry that has
            // not been visited yet.
            for (int i = server.list(list).size() - 1; i >= 0; i--) {
                JsonObject record = server.list(list).get(i).getAsJsonObject();
                // A record without an id gets the empty string, whose length of 0 fails the next
                // check, so it is removed.
                String id = record.has("id") ? record.get("id").getAsString() : "";
                // Keeps only three-character ids starting with 1: "110" stays, while "205" and
                // "1050" are removed.
                if (id.length() != 3 || id.charAt(0) != '1') {
                    server.list(list).remove(i);
                }
            }
        }
        // User 100 is the account whose profile the drawer test expects to open and whose follow
        // record the empty-feed test removes.
        Screens.logIn("100");
        Screens.startMusicService();
    }

    private HomeActivity openHome() {
        // setup() takes the activity through its creation lifecycle to a resumed, visible state
        // before the tests touch its views.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return home;
    }

    /** The fragment the pager shows on the given page (each tab makes its own fragment class). */
    private <F extends Fragment> View tab(int page, Class<F> type) {
        // The fragment may not exist or have a view yet when the page changes, so the wait checks
        // both before getView is called.
        home.setHomePage(page);
        Screens.waitFor(() -> find(type) != null && find(type).getView() != null);
        return find(type).getView();
    }

    /**
     * Returns the first fragment the manager holds that is an instance of the class, or null when
     * none is, which tab's wait relies on.
     */
    private <F extends Fragment> F find(Class<F> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Only waits for a minimum, so a list that already holds more items passes at once.
     */
    private static void waitForItems(RecyclerView list, int count) {
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        // A RecyclerView binds rows only during layout; without this fixed measure and layout,
        // findViewHolderForAdapterPosition and getChildAt would find no rows for the new items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The texts a view shows. */
    private static String text(View view) {
        // Collects texts depth first in child order, one per line, so indexOf comparisons in the
        // tests follow the order of rows on screen.
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Picks a spinner entry as the dropdown does. Robolectric's spinner reports the selection at once
     * and again at the next layout (a phone reports it once); the layout runs here, before the answer
     * of the first report can arrive, so the second report finds the first one's request in flight.
     */
    private static void choose(Spinner spinner, int position) {
        // The measure and layout sizes only need to be nonzero so that the spinner runs the layout
        // pass that repeats the selection report.
        spinner.setSelection(position);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 500, 100);
    }

    /** Waits until no request has reached the server for 300 ms. */
    private void settle() {
        // Starting at -1 guarantees at least one 300 ms window even when the log is still empty.
        int seen = -1;
        // Ends only after a full window passes with no new request: with the log at 4, seen
        // becomes 4, and if a fifth request arrives during the window the loop runs again with
        // seen 5.
        while (seen != server.log.size()) {
            seen = server.log.size();
            for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; ) {
                // A condition that is already true makes each call return quickly, so this loop
                // keeps pending work running while the clock advances.
                Screens.waitFor(() -> true);
            }
        }
    }

    private Intent next() {
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then removes
        // it, so a later call returns the following start.
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void highlightsShowTheSlidesAndTheMainOneOpensItsLink() {
        openHome();
        View view = tab(0, DestaqueFragment.class);
        // Waits for both the slides request and the hidden loading panel, so the images are filled
        // before they are clicked.
        Screens.waitFor(() -> server.log.toString().contains("json_slidesNew") && view.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        view.findViewById(R.id.imgPrincipal).performClick();
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("melrolio://cd?id=110", link.getDataString());
        // The first child of the grid holds a pair of highlights; its last child is the one
        // expected to link to profile 102.
        ViewGroup pair = (ViewGroup) ((ViewGroup) view.findViewById(R.id.gridDestaques)).getChildAt(0);
        pair.getChildAt(pair.getChildCount() - 1).performClick();
        assertEquals("melrolio://perfil?id=102", next().getDataString());
    }

    @Test
    public void trendingListsTheTopAlbumsOfThePeriodAndOpensOne() {
        openHome();
        View view = tab(1, TrendingAlbumsFragment.class);
        RecyclerView list = view.findViewById(R.id.recyclerViewTrendingAlbums);
        waitForItems(list, 3);
        String text = text(list);
        assertTrue(text, text.indexOf("Aurora Acústico") < text.indexOf("Estrela ao Vivo"));
        // The album missing here is one that only the period chosen below with spinner entry 3
        // brings back.
        assertTrue(text, !text.contains("Estrela no Verão"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent album = next();
        assertEquals(AlbumPageActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("112", album.getStringExtra("id"));
        settle(); // the list may still be loading its next page, as a user's scroll would have finished it
        choose(view.findViewById(R.id.spinnerFilterPeriod), 3);
        // A TrendingAlbum parsed from JSON with only an id set, used to ask the adapter whether
        // album 111 was loaded.
        TrendingAlbum older = new Gson().fromJson("{\"id\":\"111\"}", TrendingAlbum.class);
        // Needs both the request with periodo=geral and the adapter update, since the request
        // alone does not mean the list was refilled.
        Screens.waitFor(() -> server.log.toString().contains("periodo=geral")
                && ((TrendingAlbumsAdapter) list.getAdapter()).containsAlbum(older));
    }

    @Test
    public void newsListPagesAndOpensTheArticle() {
        openHome();
        View view = tab(2, NewsListFragment.class);
        RecyclerView list = view.findViewById(R.id.recyclerViewProfiles);
        waitForItems(list, 3);
        // Scrolling to the last row and then 100 pixels further is what makes the list ask for its
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100);
        // Five items means the second page was appended after the first three.
        waitForItems(list, 5);
        assertTrue(text(list).contains("Forró Estrela ganha prêmio"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = next();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("120", article.getStringExtra("id"));
    }

    @Test
    public void artistsListByDownloadsAndFollowChangesTheServer() {
        openHome();
        View view = tab(3, ProfileListFragment.class);
        RecyclerView list = view.findViewById(R.id.profiles_list);
        waitForItems(list, 4);
        // Kept as a view so that the follow button and the row click below both act on the same
        // row, at position 1.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(text(list).indexOf("Forró Estrela") < text(list).indexOf("Banda Aurora"));
        second.findViewById(R.id.buttonFollow).performClick();
        Screens.waitFor(() -> server.log.toString().contains("json_actFollow"));
        // The follow request alone is not enough; this waits until the server has stored a follow
        // record for profile 102.
        Screens.waitFor(() -> server.find("follows", "follow", "102") != null);
        second.performClick();
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("102", profile.getStringExtra("userid"));
    }

    @Test
    public void feedShowsWhatTheFollowedArtistsPostFiltersAndOpensAnAlbum() {
        openHome();
        View view = tab(4, NewFeedFragment.class);
        RecyclerView list = view.findViewById(R.id.recyclerViewFeed);
        waitForItems(list, 5);
        String text = text(list);
        assertTrue(text, text.contains("Estrela ao Vivo") && text.contains("Forró Estrela anuncia turnê") && !text.contains("Aurora Acústico"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent album = next();
        assertEquals(AlbumPageActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("110", album.getStringExtra("id"));
        // Spinner entry 2 is expected to make the feed request carry type=2 and list only the post
        // kind that matches it.
        choose(view.findViewById(R.id.spinnerFeed), 2);
        Screens.waitFor(() -> server.log.stream().anyMatch(line -> line.startsWith("/newapi/json_feed.php") && line.contains("type=2")));
        Screens.waitFor(() -> {
            // Laid out again on every poll, because the refilled list has no bound rows until a
            // new layout pass runs.
            waitForItems(list, 1);
            return text(list).contains("Forró Estrela anuncia turnê") && !text(list).contains("Estrela ao Vivo");
        });
    }

    @Test
    public void emptyFeedSuggestsArtistsToFollow() {
        // Removing user 100's follow record before home opens leaves the feed with nothing to
        // show, which makes it request featured profiles instead.
        server.list("follows").remove(server.find("follows", "uid", "100"));
        openHome();
        View view = tab(4, NewFeedFragment.class);
        Screens.waitFor(() -> server.log.toString().contains("json_getPerfisDestaque"));
        RecyclerView list = view.findViewById(R.id.recyclerViewFeed);
        waitForItems(list, 4);
        assertTrue(text(list), text(list).contains("Trio Serrano"));
    }

    @Test
    public void featuredPlaylistsShowTheirTabsAndOpenThePlaylist() {
        openHome();
        View view = tab(5, PlaylistsTabFragment.class);
        Screens.waitFor(() -> Screens.visibleText(home).contains("Para relaxar"));
        // The layout's second child is the row of playlists for the first featured tab; its item
        // at position 1 is playlist 131.
        RecyclerView row = (RecyclerView) ((ViewGroup) view.findViewById(R.id.main_layout_playlists)).getChildAt(1);
        waitForItems(row, 2);
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent playlist = next();
        assertEquals(PlaylistActivity.class.getName(), playlist.getComponent().getClassName());
        assertEquals("131", playlist.getStringExtra("id"));
    }

    @Test
    public void withoutNetworkTheTabsAreOfflineAndOpenMyDownloads() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the home tabs use the offline fragment instead of
        // the online ones.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openHome();
        View view = tab(0, OfflineFragment.class);
        view.findViewById(R.id.btn_offline_music).performClick();
        assertEquals(MyDownloadsActivity.class.getName(), next().getComponent().getClassName());
        // Checked last, after the offline tab was shown and used, so that a slides request at any
        // point before this would fail it.
        assertTrue(!server.log.toString().contains("json_slidesNew"));
    }

    @Test
    public void drawerShowsTheUserAndItsItemsOpenTheirScreens() {
        openHome();
        NavigationView drawer = home.findViewById(R.id.navigationView);
        View header = drawer.getHeaderView(0);
        Screens.waitFor(() -> text(header).contains("Lia Moreira"));
        header.findViewById(R.id.imgPerfilCapa).performClick();
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("100", profile.getStringExtra("userid"));
        // Moves away from page 0 first, so that the trending option's switch back to page 0 can be
        // seen.
        home.setHomePage(3);
        drawer.getMenu().performIdentifierAction(R.id.drawer_option_trending, 0);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.homePager)).getCurrentItem());
        drawer.getMenu().performIdentifierAction(R.id.drawer_option_offline_songs, 0);
        assertEquals(MyDownloadsActivity.class.getName(), next().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.drawer_option_my_playlists, 0);
        assertEquals(MyPlaylistsActivity.class.getName(), next().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.drawer_option_settings, 0);
        Intent settings = next();
        assertEquals(ProfileSettingsActivity.class.getName(), settings.getComponent().getClassName());

        // Built from the intent that the settings option started, so the screen gets the same
        // extras it would get on a device.
        ProfileSettingsActivity screen = Robolectric.buildActivity(ProfileSettingsActivity.class, settings).setup().get();
        SwitchCompat push = screen.findViewById(R.id.switchPush);
        assertTrue(push.isChecked());
        push.performClick();
        screen.findViewById(R.id.radioDownloadManagerNative).performClick();
        // Reads the values back through the app's own repository, over the preferences file named
        // after the app name string in private mode 0.
        PersistenceRepositoryImp stored = new PersistenceRepositoryImp(new PreferenceHelperImp(
                screen.getSharedPreferences(screen.getString(R.string.app_name), 0)));
        // Polled rather than read once, so the test does not depend on when the switch change is
        // written.
        Screens.waitFor(stored::isFcmDisabled);
        assertEquals(DownloadManagerType.NATIVE_DOWNLOAD_MANAGER, stored.getDownloadManagerType());
    }

    /** Opens the toolbar's search and returns its box. */
    private SearchView openSearch() {
        openHome();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The search item only exists once the toolbar menu is inflated, so it is awaited before
        // use.
        Screens.waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        // Expanding the item must also show the search container, which the assertion checks
        // before the box is used.
        item.expandActionView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_container).getVisibility());
        return (SearchView) item.getActionView();
    }

    private RecyclerView results() {
        return home.findViewById(R.id.recyclerViewPreSearch);
    }

    /** The pre-search row that shows the text. */
    private View row(String shown) {
        // Only rows that are laid out are children, so a row scrolled out of view is not found and
        // the helper throws with the visible text.
        RecyclerView list = results();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(shown)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(shown + " not in " + text(list));
    }

    @Test
    public void searchFromThreeCharactersListsProfilesAlbumsAndNewsAndFollows() {
        SearchView search = openSearch();
        // Two characters is below the three the test name gives; letting pending work run once
        // before the check gives a request a chance to appear.
        search.setQuery("es", true);
        Screens.waitFor(() -> true);
        assertTrue(server.log.toString(), !server.log.toString().contains("json_Presearch"));
        search.setQuery("estrela", true);
        waitForItems(results(), 5);
        String text = text(results());
        assertTrue(text, text.contains("Estrela ao Vivo") && text.contains("Estrela do Brega") && text.contains("Forró Estrela anuncia turnê"));
        row("Estrela do Brega").findViewById(R.id.buttonFollow).performClick();
        Screens.waitFor(() -> server.find("follows", "follow", "104") != null);
        row("Estrela ao Vivo").findViewById(R.id.albumProfileItemView).performClick();
        Intent album = next();
        assertEquals(AlbumPageActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("110", album.getStringExtra("id"));
        // The button on that same row asks for the full list of that result kind, which the intent
        // carries as query and ALBUM type.
        row("Estrela ao Vivo").findViewById(R.id.buttonQueryAll).performClick();
        Intent all = next();
        assertEquals(SearchResultActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("estrela", all.getStringExtra("query"));
        assertEquals("ALBUM", all.getStringExtra("type"));
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyMessage() {
        SearchView search = openSearch();
        search.setQuery("xyzw", true);
        // The expected text is the app's empty-list string resource.
        TextView message = home.findViewById(R.id.textViewPreSearchError);
        Screens.waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.fragment_search_list_empty), message.getText().toString());
    }

    @Test
    public void allAlbumsOfASearchPageAndSort() {
        SearchResultActivity all = openResults("estrela", "ALBUM");
        RecyclerView list = all.findViewById(R.id.list);
        waitForItems(list, 3);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100);
        waitForItems(list, 4);
        // The log must show a second page request, not only a larger list.
        assertTrue(server.log.toString(), server.log.toString().contains("page=2"));
        // Spinner entry 2 is expected to sort by plays, which resets the list to its first page of
        // three.
        choose(all.findViewById(R.id.spinnerSort), 2);
        Screens.waitFor(() -> server.log.toString().contains("sort=plays"));
        waitForItems(list, 3);
        // Scrolling back to the top and laying out again binds the first rows, so the text and
        // position 0 below come from the top of the sorted list.
        list.scrollToPosition(0);
        waitForItems(list, 3);
        String text = text(list);
        assertTrue(text, text.indexOf("Estrela ao Vivo") < text.indexOf("Estrela no Verão") && text.indexOf("Estrela no Verão") < text.indexOf("Estrela de Inverno"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.albumProfileItemView).performClick();
        // The album is started from the results activity, not from home, so this reads that
        // activity's shadow instead of calling next.
        Screens.waitFor(() -> shadowOf(all).peekNextStartedActivity() != null);
        assertEquals("110", shadowOf(all).getNextStartedActivity().getStringExtra("id"));
    }

    private SearchResultActivity openResults(String query, String type) {
        // The query and type extras are the same pair that the search's show-all button puts into
        // its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("query", query).putExtra("type", type);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    @Test
    public void allNewsOfASearchAppendTheNextPage() {
        // A one-letter query is passed straight to the results screen, which does not go through
        // the pre-search box.
        RecyclerView list = openResults("a", "NEWS").findViewById(R.id.list);
        waitForItems(list, 3);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100);
        Screens.waitFor(() -> server.log.toString().contains("page=2"));
        waitForItems(list, 5);
        list.scrollToPosition(0);
        waitForItems(list, 5);
        String text = text(list);
        assertTrue(text, text.contains("Forró Estrela anuncia turnê") && text.contains("Forró Estrela ganha prêmio"));
    }

    @Test
    public void allProfilesOfASearchFollowFromTheList() {
        SearchResultActivity all = openResults("aurora", "PROFILE");
        RecyclerView list = all.findViewById(R.id.list);
        waitForItems(list, 1);
        assertTrue(text(list).contains("Banda Aurora"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonFollow).performClick();
        // The follow is confirmed only by the server storing a follow record for profile 102.
        Screens.waitFor(() -> server.find("follows", "follow", "102") != null);
    }
}
