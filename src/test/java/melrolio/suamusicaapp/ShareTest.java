/*
 * Drives the full player and the album and playlist pages under Robolectric and checks the intent
 * each share button starts. Before each test the backend is reset through Screens.server(). A test
 * can then register fake target apps with install, build a screen with the music service bound,
 * click a button through press and inspect the next started activity. The player tests depend on
 * the order openPlayer keeps: drop the old connection, start and bind the service, wait for the
 * bind, and only then queue a track and build the activity.
 */
package melrolio.suamusicaapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import melrolio.suamusicaapp.ui.activities.NewPlayerActivity;
import melrolio.suamusicaapp.ui.activities.PlaylistActivity;
import melrolio.suamusicaapp.ui.activities.StoryShareLoaderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each share button of the full player (and of the album page) sends its item to its target. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The share link the player tests expect for the single queued track of album 201. It is
     * compared literally against both the shared text and the content_url extra.
     */
    private static final String LINK = "http://www.melodia.example/cd/201";

    /**
     * Set anew by setUp for every test. openPlayer builds the cover URL from its baseUrl, and the
     * album tests read and edit its albums table through find.
     */
    private StubApiServer server;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the backend's seed and with ButterKnife
        // clicks turned back on.
        server = Screens.server();
    }

    /** Puts an app on the device that takes the given action and type. */
    private static void install(String packageName, String action, String type) {
        // The component name is the package name plus .ShareActivity. addActivityIfNotPresent
        // leaves an already added one as it is.
        ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents passed to startActivity only resolve to filters that carry
        // CATEGORY_DEFAULT, so without it the package would never be matched as a share target.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws for a malformed MIME type; the checked exception is rethrown
            // unchecked because callers only pass constants such as text/plain or image/jpeg.
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The host's shared storage as a phone has it: one folder holding Pictures (the host's
     * default puts them apart), the same one for every test (FileProvider keeps its roots).
     */
    private static void phoneStorage() {
        // A fixed path under java.io.tmpdir, so every test reuses the same folder and the roots
        // FileProvider keeps still point into it.
        Path storage = Paths.get(System.getProperty("java.io.tmpdir"), "melrolio-sdcard");
        // mkdirs creates the Pictures folder under that root and does nothing when the folder
        // already exists, so the saved story image has somewhere to go.
        storage.resolve(Environment.DIRECTORY_PICTURES).toFile().mkdirs();
        // The external storage root and the public directory root are both set to the same folder,
        // so the public Pictures directory resolves to the folder created above.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /**
     * What a phone does for the app: grants the normal permission INTERNET at install and runs
     * Facebook's FacebookInitProvider at the start (the host does neither).
     */
    private static void facebookSdk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Creates the SDK's init provider under this authority, which initializes the Facebook SDK
        // before the share dialog starts FacebookActivity.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "melrolio.suamusicaapp.FacebookInitProvider");
    }

    /** The full player with one track of album 201 in the queue (bound as the home screen binds it). */
    private NewPlayerActivity openPlayer() {
        // Every data source reports a 10 000 ms duration and a 0 ms preparation delay, so the
        // shadow media player can prepare the queued mp3 with no real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // The process-wide MusicServiceHandleState may still hold the previous test's connection;
        // dropping it first lets the bind below reach this test's service.
        Screens.dropMusicConnection();
        Screens.startMusicService();
        MusicServiceHandleState player = MusicServiceHandleState.Companion.getInstance();
        player.bindMusicService(RuntimeEnvironment.getApplication());
        // The connection arrives through the main looper, so waitFor idles it until isBound is
        // true, and the queue is set only after that.
        Screens.waitFor(player::isBound);
        // One MusicFile from album 201, with its cover served by the backend. The shared texts are
        // checked for its title, Xote da Saudade.
        player.setPlaylist(Collections.singletonList(new MusicFile("2011", "xote.mp3", "0", "", "",
                "Xote da Saudade.mp3", server.baseUrl() + "/capas/201.jpg", "Banda Forró Azul", "201")), true);
        player.selectIndex(0);
        NewPlayerActivity full = Robolectric.buildActivity(NewPlayerActivity.class).setup().get();
        // Returns only once the share button exists in the player's view tree.
        Screens.waitFor(() -> full.findViewById(R.id.btnShareWhatsapp) != null);
        return full;
    }

    /**
     * Clicks the button, idles the main looper until the activity has started something, then
     * takes that intent. It fails after waitFor's 10 s if the click starts nothing.
     */
    private static Intent press(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // peekNextStartedActivity doesn't consume the intent, so it is still there for
        // getNextStartedActivity below.
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void whatsappGetsTheTrackAndItsLink() {
        // Without a com.whatsapp package that accepts text/plain sends, the button opens the
        // chooser instead, as withoutWhatsappTheChooserOpens checks.
        install("com.whatsapp", Intent.ACTION_SEND, "text/plain");
        Intent sent = press(openPlayer(), R.id.btnShareWhatsapp);
        assertEquals("com.whatsapp", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the assertion message, so a failure shows what was actually
        // shared.
        assertTrue(text, text.contains("Escute esta música - Xote da Saudade - " + LINK));
    }

    /** Album 230's page with the player service bound, once it shows the given title. */
    private static melrolio.suamusicaapp.ui.activities.AlbumPageActivity openAlbum230(String title) {
        // Same drop, start and bind order as openPlayer, but with no separate wait for isBound;
        // the wait for the title below also idles the main looper.
        Screens.dropMusicConnection();
        Screens.startMusicService();
        MusicServiceHandleState.Companion.getInstance().bindMusicService(RuntimeEnvironment.getApplication());
        melrolio.suamusicaapp.ui.activities.AlbumPageActivity page = Robolectric.buildActivity(
                melrolio.suamusicaapp.ui.activities.AlbumPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), melrolio.suamusicaapp.ui.activities.AlbumPageActivity.class).putExtra("id", "230"))
                .setup().get();
        // The page counts as ready once the album title loaded from the backend is among its
        // visible texts.
        Screens.waitFor(() -> Screens.visibleText(page).contains(title));
        return page;
    }

    @Test
    public void theAlbumPageSharesItsAlbum() {
        install("com.whatsapp", Intent.ACTION_SEND, "text/plain");
        Screens.logIn("202");
        melrolio.suamusicaapp.ui.activities.AlbumPageActivity page = openAlbum230("Forró no Sol");
        Intent sent = press(page, R.id.btnShareWhatsapp);
        assertEquals("com.whatsapp", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The expected link is read from album 230's record on the backend, so it matches whatever
        // shareurl the seed holds.
        assertTrue(text, text.contains("Forró no Sol - " + server.find("albums", "id", "230").get("shareurl").getAsString()));
    }

    /** An album title with a percent sign is shared as it is (it is no format string). */
    @Test
    public void theAlbumPageSharesATitleWithAPercentSign() {
        install("com.whatsapp", Intent.ACTION_SEND, "text/plain");
        // Changes the seeded album in place before the page loads it; Screens.server() puts the
        // seed back for the next test.
        server.find("albums", "id", "230").addProperty("titulo", "Forró 100%");
        melrolio.suamusicaapp.ui.activities.AlbumPageActivity page = openAlbum230("Forró 100%");
        String text = press(page, R.id.btnShareWhatsapp).getStringExtra(Intent.EXTRA_TEXT);
        // A title used as a format pattern would not come out unchanged, so this check expects
        // "Forró 100%" verbatim, followed by " - " and the album's link.
        assertTrue(text, text.contains("Forró 100% - " + server.find("albums", "id", "230").get("shareurl").getAsString()));
    }

    @Test
    public void messengerGetsTheTrackAndItsLink() {
        // Each direct-target test installs only its own package, and the started intent must name
        // that package explicitly.
        install("com.facebook.orca", Intent.ACTION_SEND, "text/plain");
        Intent sent = press(openPlayer(), R.id.btnShareMessenger);
        assertEquals("com.facebook.orca", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Xote da Saudade - " + LINK));
    }

    @Test
    public void twitterGetsTheTrackAndItsLink() {
        install("com.twitter.android", Intent.ACTION_SEND, "text/plain");
        Intent sent = press(openPlayer(), R.id.btnShareTwitter);
        assertEquals("com.twitter.android", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Xote da Saudade - " + LINK));
    }

    @Test
    public void nativeShareOpensTheChooserWithTheTrackAndItsLink() {
        // No target package is installed, so only the chooser and the ACTION_SEND intent wrapped
        // in its EXTRA_INTENT are checked.
        Intent sent = press(openPlayer(), R.id.btnShareNative);
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        Intent shared = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Xote da Saudade - " + LINK));
    }

    @Test
    public void withoutWhatsappTheChooserOpens() {
        // With no package installed that takes text/plain sends, the button falls back to a
        // chooser rather than an explicit intent.
        Intent sent = press(openPlayer(), R.id.btnShareWhatsapp);
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
    }

    @Test
    public void facebookStoryGetsAPictureOfThePlayerAndTheLink() {
        // A story share needs an app for the stories action with image/jpeg, storage with a
        // Pictures folder and the write permission, all set up before the player opens.
        install("com.facebook.katana", "com.facebook.stories.ADD_TO_STORY", "image/jpeg");
        phoneStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent sent = press(openPlayer(), R.id.btnShareFacebook);
        assertEquals("com.facebook.stories.ADD_TO_STORY", sent.getAction());
        assertEquals("image/jpeg", sent.getType());
        // The picture is shared as a content URI of the app's provider. Only the file name is
        // checked, as a suffix, because the folder part depends on the provider's roots.
        assertEquals("melrolio.suamusicaapp.melrolio.suamusicaapp.provider", sent.getData().getAuthority());
        assertTrue(sent.getData().getPath().endsWith("screen_save.jpg"));
        assertEquals(LINK, sent.getStringExtra("content_url"));
    }

    @Test
    public void facebookLinkDialogWhenStoriesAreOffInRemoteConfig() {
        // Grants INTERNET and initializes the Facebook SDK, which the link dialog needs before it
        // can start FacebookActivity.
        facebookSdk();
        NewPlayerActivity player = openPlayer();
        Map<String, Object> config = new HashMap<>();
        config.put("share_stories_facebook_enabled", false);
        // The remote config default is set before the press, so the share sees stories as off and
        // falls back to the link dialog.
        FirebaseRemoteConfig.getInstance().setDefaults(config);
        Intent sent = press(player, R.id.btnShareFacebook);
        assertEquals("com.facebook.FacebookActivity", sent.getComponent().getClassName());
        // The dialog's parameters sit nested in the extras, so their string form is searched. The
        // expected quote keeps the .mp3 file name and has two spaces after the dash.
        String dialog = String.valueOf(sent.getExtras());
        assertTrue(dialog, dialog.contains("href=" + LINK) && dialog.contains("Xote da Saudade.mp3 -  " + LINK));
    }

    @Test
    public void facebookWithoutNetworkSaysSoAndSharesNothing() {
        NewPlayerActivity player = openPlayer();
        // A null active network makes the app's connectivity check find no connection.
        shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        player.findViewById(R.id.btnShareFacebook).performClick();
        String message = player.getString(R.string.dont_share_in_instagram_without_network);
        // Waiting for the snackbar text makes sure the click has been handled before asserting
        // that no activity was started.
        Screens.waitFor(() -> Screens.visibleText(player).contains(message));
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    /** Pages with a playlist, album or article share a story through the story loader, which draws its card. */
    @Test
    public void facebookStoryFromThePlaylistPageGoesThroughTheStoryLoader() {
        install("com.facebook.katana", "com.facebook.stories.ADD_TO_STORY", "image/jpeg");
        phoneStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starts the service so that the bindService calls the page makes receive its binder.
        Screens.startMusicService();
        PlaylistActivity page = Robolectric.buildActivity(PlaylistActivity.class,
                PlaylistActivity.createIntent(RuntimeEnvironment.getApplication(), "799")).setup().get();
        // The page doesn't share directly; it starts StoryShareLoaderActivity with the target
        // package in shared_namespace.
        Intent toLoader = press(page, R.id.btnShareFacebook);
        assertEquals(StoryShareLoaderActivity.class.getName(), toLoader.getComponent().getClassName());
        assertEquals("com.facebook.katana", toLoader.getStringExtra("shared_namespace"));

        // Built from the intent the page produced, so the loader gets the same extras, including
        // shared_content_url.
        StoryShareLoaderActivity loader = Robolectric.buildActivity(StoryShareLoaderActivity.class, toLoader).setup().get();
        // The card's cover is loaded after the first frame is drawn: the main clock must move on.
        Screens.waitFor(() -> {
            // Each pass moves the main clock on by 100 ms and runs whatever falls due, while the
            // 20 ms sleeps in waitFor give work on other threads time to finish.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(loader).peekNextStartedActivity() != null;
        });
        Intent story = shadowOf(loader).getNextStartedActivity();
        assertEquals("com.facebook.stories.ADD_TO_STORY", story.getAction());
        assertEquals("image/jpeg", story.getType());
        // Unlike the player's own story share, the card comes in the interactive_asset_uri extra,
        // not as the intent's data.
        Uri card = story.getParcelableExtra("interactive_asset_uri");
        assertEquals("melrolio.suamusicaapp.melrolio.suamusicaapp.provider", card.getAuthority());
        assertTrue(card.getPath().endsWith("screen_save.jpg"));
        // The link given to the loader must reach the story intent unchanged.
        assertEquals(toLoader.getStringExtra("shared_content_url"), story.getStringExtra("content_url"));
        assertEquals(loader.getString(R.string.facebook_app_id), story.getStringExtra("com.facebook.platform.extra.APPLICATION_ID"));
    }
}
