/*
 * Drives NewsActivity and DeepLinkActivity under Robolectric against the server returned by
 * Screens.server(). Each test builds the Intent the app or a browser would send, starts the
 * activity, and polls with Screens.waitFor until the expected text or started Intent shows. It
 * then inspects views, the server's lists and log, and the activity's next started Intent. Article
 * tests go through fromNewsTab and open. Link tests go through receive, which first checks that
 * the manifest's filter resolves the link to DeepLinkActivity. Some tests add articles to the
 * server's news list before opening them, so those lists are state the test and the app share.
 */
package melrolio.suamusicaapp;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.services.MusicService;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.activities.DeepLinkActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.NewPlayerActivity;
import melrolio.suamusicaapp.ui.activities.NewsActivity;
import melrolio.suamusicaapp.ui.activities.ProfileActivity;
import melrolio.suamusicaapp.ui.custom.view.MiniPlayer;
import melrolio.suamusicaapp.ui.custom.view.NewsImageView;
import melrolio.suamusicaapp.ui.custom.view.PlaybuzzWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news article, and outside links through DeepLinkActivity, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Set afresh in setUp. Tests read its news and follows lists and its request log, and add
     * articles to the news list.
     */
    private StubApiServer server;
    /**
     * Started in setUp. Only miniPlayerShowsWhatMusicServicePlays drives it directly, giving it a
     * playlist and asking it to play.
     */
    private MusicService service;
    /**
     * Resolves Intents through the manifest's filters and reads whether DeepLinkActivity is
     * currently enabled.
     */
    private final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();

    /**
     * Runs before each test. followsAuthor looks for uid 1, which matches the user logged in here.
     */
    @Before
    public void setUp() {
        server = Screens.server();
        Screens.logIn("1");
        service = Screens.startMusicService();
    }

    /** The Intent the news tab (NewsListFragment.openNews) starts for an article. */
    private static Intent fromNewsTab(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class);
        intent.setData(Uri.parse("melrolio://noticia?id=" + id));
        intent.putExtra("id", id);
        // The from extra marks where the article was opened.
        // linkMappedIntoTheAppOpensTheArticleFromDeepLink sends DEEPLINK instead, and back then
        // leads home.
        intent.putExtra("from", "NEWS_LIST");
        return intent;
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then lets the
     * article's request finish, so callers can rely on the given text being on screen. When
     * loading fails, that text is the retry label instead of a title.
     */
    private static NewsActivity open(Intent intent, String title) {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.visibleText(news).contains(title));
        return news;
    }

    /**
     * Depth-first walk that yields root first, then each matching descendant in child order. A
     * non-group root yields at most one view. Callers count the result or take a specific element,
     * so the order matters.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void articleFromTheNewsTabRendersEachParagraphKind() {
        NewsActivity news = open(fromNewsTab("301"), "Banda Forró Azul lança disco novo");
        LinearLayout content = news.findViewById(R.id.LinearLayoutViewCover);
        String text = Screens.visibleText(news);
        assertTrue(text, text.contains("Redação Melodia"));
        assertTrue(text, text.contains("O disco saiu hoje. Ouça o álbum agora"));
        assertTrue(text, text.contains("Ao vivo na voz de Carlos"));
        assertTrue(text, text.contains("Sereia"));
        // image and Instagram post, gallery, button, YouTube video, Playbuzz
        assertEquals(2, views(content, NewsImageView.class).size());
        assertEquals(1, views(content, ViewPager.class).size());
        // get(0) takes the first Button in walk order, so a Button placed earlier in the layout
        // would change which label is read.
        assertEquals("Baixar o disco", views(content, Button.class).get(0).getText().toString());
        assertEquals(1, views(content, RelativeLayout.class).size());
        assertEquals(1, views(content, PlaybuzzWebView.class).size());
        // a tap on the video puts the player in its place (the stand-in player says it cannot play here)
        views(content, YouTubeThumbnailView.class).get(0).performClick();
        Screens.waitFor(() -> Screens.visibleText(news).contains("Vídeo indisponível"));

        // the link in the text is tracked and opens the album page inside the app
        TextView paragraph = null;
        // Keeps the last TextView whose text contains the phrase. If none matches, paragraph stays
        // null and the cast below throws.
        for (TextView view : views(content, TextView.class)) {
            if (view.getText().toString().contains("o álbum")) {
                paragraph = view;
            }
        }
        Spanned spanned = (Spanned) paragraph.getText();
        // Calls onClick on the first ClickableSpan of the paragraph, as a tap on the link would.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(paragraph);
        Intent album = shadowOf(news).getNextStartedActivity();
        // Resolving through the PackageManager works whether the Intent names a class or only
        // carries the URI. Either way it must land on AlbumPageActivity, with album 650 in the
        // data.
        assertEquals(AlbumPageActivity.class.getName(), packageManager.resolveActivity(album, 0).activityInfo.name);
        assertEquals("melrolio://cd?id=650", album.getDataString());
        // The article finishes itself once it hands off to the album page.
        assertTrue(news.isFinishing());
    }

    /** A tap on a mailto: link in the text is tracked without a crash and leaves the article open. */
    @Test
    public void mailLinkInTheTextDoesNotCrash() {
        // Copies article 302 by turning it into text and parsing it again, so the changes below
        // leave the stored 302 as it was. It then gets a new id, one paragraph and one link.
        JsonObject article = new JsonParser().parse(server.find("news", "id", "302").toString()).getAsJsonObject();
        article.addProperty("id", "351");
        // The search below finds "a redação" only if the app puts the link's texto in place of the
        // (link) marker.
        article.add("content", new JsonParser().parse("[\"Escreva para (link)\"]"));
        article.add("links", new JsonParser().parse("[{\"texto\": \"a redação\", \"href\": \"mailto:redacao@melodia.example\"}]"));
        server.list("news").add(article);
        NewsActivity news = open(fromNewsTab("351"), "Escreva para");
        TextView paragraph = null;
        for (TextView view : views(news.findViewById(R.id.LinearLayoutViewCover), TextView.class)) {
            if (view.getText().toString().contains("a redação")) {
                paragraph = view;
            }
        }
        Spanned spanned = (Spanned) paragraph.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(paragraph);
        // getNextStartedActivity returns null when nothing was started, so the mailto tap must
        // start no Intent at all.
        assertEquals(null, shadowOf(news).getNextStartedActivity());
        assertTrue(!news.isFinishing());
    }

    /** Whether the server holds the logged-in user 1 following the author 300. */
    private boolean followsAuthor() {
        // Matches the list's JSON text. It therefore needs the keys in the order uid, follow, both
        // values as strings, and no other fields in that record.
        return server.list("follows").toString().contains("{\"uid\":\"1\",\"follow\":\"300\"}");
    }

    @Test
    public void followAndUnfollowTheAuthorAndOpenTheProfile() {
        NewsActivity news = open(fromNewsTab("302"), "Festival de São João anuncia atrações");
        Button follow = news.findViewById(R.id.btnFollowNews);
        // Waits for the app's isFollowing request, so the label checked next reflects the server's
        // answer rather than only the layout's default.
        Screens.waitFor(() -> server.log.stream().anyMatch(line -> line.startsWith("/newapi/json_isFollowing.php")));
        assertEquals(news.getString(R.string.BUTTON_FOLLOW), follow.getText().toString());

        // The label flips at once on the click, before the server has recorded the follow.
        // followsAuthor is then polled until the request lands.
        follow.performClick();
        assertEquals(news.getString(R.string.BUTTON_UNFOLLOW), follow.getText().toString());
        Screens.waitFor(() -> followsAuthor());

        // a new visit asks the server and shows the author as followed
        NewsActivity again = open(fromNewsTab("302"), "Festival de São João anuncia atrações");
        Button followAgain = again.findViewById(R.id.btnFollowNews);
        Screens.waitFor(() -> followAgain.isSelected());
        followAgain.performClick();
        Screens.waitFor(() -> !followsAuthor());
        // The string is read from the first activity's resources; both activities use the same app
        // strings.
        assertEquals(news.getString(R.string.BUTTON_FOLLOW), followAgain.getText().toString());

        // the author's name opens the author's profile
        again.findViewById(R.id.nameProfileNews).performClick();
        Intent profile = shadowOf(again).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("300", profile.getStringExtra("userid"));
        Screens.waitFor(() -> true); // ButterKnife's click debouncer is enabled again on the next loop
    }

    @Test
    public void shareMenuSharesTheArticle() {
        NewsActivity news = open(fromNewsTab("302"), "Festival de São João anuncia atrações");
        Toolbar toolbar = news.findViewById(R.id.toolbar);
        // The share item is found on the toolbar's menu once the article has loaded.
        MenuItem share = toolbar.getMenu().findItem(R.id.share);
        assertTrue(share.isVisible());
        // performIdentifierAction runs the item's handler as a menu tap would.
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send Intent in EXTRA_INTENT. The shared text carries both the
        // title and the article's slug.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Festival de São João anuncia atrações"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("festival-de-sao-joao-anuncia-atracoes"));
    }

    @Test
    public void aSuggestionOpensAnotherArticle() {
        NewsActivity news = open(fromNewsTab("301"), "Banda Forró Azul lança disco novo");
        RecyclerView suggestions = news.findViewById(R.id.recyclerViewSuggestions);
        // Suggestions load after the article, so the test waits for both an adapter and at least
        // one laid-out row.
        Screens.waitFor(() -> suggestions.getAdapter() != null && suggestions.getChildCount() > 0);
        // same category, the article shown left out
        assertEquals(1, suggestions.getAdapter().getItemCount());
        suggestions.getChildAt(0).performClick();
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("id"));
        // Reuses open to check that the suggested Intent really loads 302's title.
        open(next, "Festival de São João anuncia atrações");
        assertTrue(news.isFinishing());
    }

    @Test
    public void retryAfterAnErrorLoadsTheArticle() {
        // No article 350 exists yet, so the load fails and open waits for the retry label instead
        // of a title.
        NewsActivity news = open(fromNewsTab("350"), "TENTAR NOVAMENTE");
        assertTrue(Screens.visibleText(news).contains(news.getString(R.string.LOAD_ERROR)));
        // the article appears on the server; the snackbar's action asks again
        JsonObject article = new JsonParser().parse(server.find("news", "id", "302").toString()).getAsJsonObject();
        article.addProperty("id", "350");
        article.addProperty("titulo", "Notícia publicada agora");
        server.list("news").add(article);
        // Walks the whole window's decor view so the label is found wherever the snackbar sits.
        // Every TextView reading exactly TENTAR NOVAMENTE is clicked.
        for (TextView view : views(news.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals("TENTAR NOVAMENTE")) {
                view.performClick();
            }
        }
        Screens.waitFor(() -> Screens.visibleText(news).contains("Notícia publicada agora"));
    }

    @Test
    public void miniPlayerShowsWhatMusicServicePlays() {
        // The track needs only an id, a file name and a title here. The service is given the
        // playlist and index before play is requested.
        MusicFile song = new MusicFile("401", "sereia.wav", "0", "", "", "Sereia");
        service.setPlaylist(Collections.singletonList(song), true);
        service.updateIndex(0);
        service.requestPlay();
        NewsActivity news = open(fromNewsTab("302"), "Festival de São João anuncia atrações");
        MiniPlayer miniPlayer = news.findViewById(R.id.miniPlayer);
        // The overlay turns visible once the activity picks up the track the service is playing.
        Screens.waitFor(() -> news.findViewById(R.id.playerOverlay).getVisibility() == View.VISIBLE);
        assertTrue(Screens.visibleText(news).contains("Sereia"));
        // the mini player opens the full player
        miniPlayer.performClick();
        Screens.waitFor(() -> true); // ButterKnife's click debouncer is enabled again on the next loop
        assertEquals(NewPlayerActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Intent a browser or another app sends for a link of the site; the manifest's filter picks DeepLinkActivity. */
    private DeepLinkActivity receive(String link) {
        // ACTION_VIEW with CATEGORY_BROWSABLE and the app's package limits resolution to this
        // app's filters that a browser can reach.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.setPackage("melrolio.suamusicaapp");
        assertEquals(DeepLinkActivity.class.getName(), packageManager.resolveActivity(view, 0).activityInfo.name);
        // After the manifest check, the Intent names DeepLinkActivity directly before the activity
        // is built from it.
        view.setClassName("melrolio.suamusicaapp", DeepLinkActivity.class.getName());
        return Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
    }

    @Test
    public void linkMappedIntoTheAppOpensTheArticleFromDeepLink() {
        DeepLinkActivity deepLink = receive("https://www.melodia.example/noticia/festival-de-sao-joao-anuncia-atracoes");
        // Mapping the link takes time, so the wait uses peek, which leaves the Intent queued for
        // getNextStartedActivity below.
        Screens.waitFor(() -> shadowOf(deepLink).peekNextStartedActivity() != null);
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        // The web path's slug maps to article 302's id, and the Intent is marked as coming from a
        // deep link.
        assertEquals("melrolio://noticia?id=302", next.getDataString());
        assertEquals("DEEPLINK", next.getStringExtra("from"));
        assertEquals(NewsActivity.class.getName(), packageManager.resolveActivity(next, 0).activityInfo.name);
        assertTrue(deepLink.isFinishing());

        next.setClassName("melrolio.suamusicaapp", NewsActivity.class.getName());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        Screens.waitFor(() -> Screens.visibleText(news).contains("Festival de São João anuncia atrações"));
        // back from an article opened by a link goes to the home screen
        news.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkMappedOutsideOpensACustomTab() {
        // Built up front so the enabled state can be read after DeepLinkActivity turns itself off.
        ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
        DeepLinkActivity deepLink = receive("https://www.melodia.example/loja");
        Screens.waitFor(() -> shadowOf(deepLink).peekNextStartedActivity() != null);
        Intent tab = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // This path maps to a separate host outside the app. EXTRA_SESSION marks the launch as a
        // Custom Tabs one.
        assertEquals("https://loja.melodia.example/", tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertTrue(deepLink.isFinishing());
        // the link handler is off while the tab opens (so the tab does not come back to it), then on again
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(component));
        // Polled until DeepLinkActivity is enabled again.
        Screens.waitFor(() -> packageManager.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    @Test
    public void linkMappedToNothingInTheAppAsksToUpdate() {
        DeepLinkActivity deepLink = receive("https://www.melodia.example/evento/forro-2027");
        // A path the app cannot map shows a dialog and starts nothing until the user answers.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message text says the app is out of date.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("desatualizada"));
        assertEquals(null, shadowOf(deepLink).getNextStartedActivity());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> shadowOf(deepLink).peekNextStartedActivity() != null);
        Intent store = shadowOf(deepLink).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=melrolio.suamusicaapp", store.getDataString());
        assertTrue(deepLink.isFinishing());
    }
}
