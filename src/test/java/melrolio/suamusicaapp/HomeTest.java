package melrolio.suamusicaapp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.fragments.DestaqueFragment;
import melrolio.suamusicaapp.fragments.NewsListFragment;
import melrolio.suamusicaapp.fragments.TrendingAlbumsFragment;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.NewsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the home tabs, the drawer and the search, from home as a logged-in user, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubApiServer server;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = Screens.server();
        Screens.logIn("100");
        Screens.startMusicService();
    }

    private HomeActivity openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return home;
    }

    /** The fragment the pager shows on the given page (each tab makes its own fragment class). */
    private <F extends Fragment> View tab(int page, Class<F> type) {
        home.setHomePage(page);
        Screens.waitFor(() -> find(type) != null && find(type).getView() != null);
        return find(type).getView();
    }

    private <F extends Fragment> F find(Class<F> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static void waitForItems(RecyclerView list, int count) {
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private Intent next() {
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void highlightsShowTheSlidesAndTheMainOneOpensItsLink() {
        openHome();
        View view = tab(0, DestaqueFragment.class);
        Screens.waitFor(() -> server.log.toString().contains("json_slidesNew") && view.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        view.findViewById(R.id.imgPrincipal).performClick();
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("melrolio://cd?id=110", link.getDataString());
    }

    @Test
    public void trendingListsTheTopAlbumsOfThePeriodAndOpensOne() {
        openHome();
        View view = tab(1, TrendingAlbumsFragment.class);
        RecyclerView list = view.findViewById(R.id.recyclerViewTrendingAlbums);
        waitForItems(list, 3);
        String text = Screens.visibleText(home);
        assertTrue(text, text.indexOf("Aurora Acústico") < text.indexOf("Estrela ao Vivo"));
        assertTrue(text, !text.contains("Estrela no Verão"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent album = next();
        assertEquals(AlbumPageActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("112", album.getStringExtra("id"));
        ((Spinner) view.findViewById(R.id.spinnerFilterPeriod)).setSelection(3);
        Screens.waitFor(() -> server.log.toString().contains("periodo=geral"));
        waitForItems(list, 3);
        assertTrue(Screens.visibleText(home).contains("Estrela no Verão"));
    }

    @Test
    public void newsListPagesAndOpensTheArticle() {
        openHome();
        View view = tab(2, NewsListFragment.class);
        RecyclerView list = view.findViewById(R.id.recyclerViewProfiles);
        waitForItems(list, 3);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100);
        waitForItems(list, 5);
        assertTrue(Screens.visibleText(home).contains("Forró Estrela ganha prêmio"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = next();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("120", article.getStringExtra("id"));
    }
}
