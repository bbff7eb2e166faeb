/*
 * Exercises playback from HomeActivity, the full player with its queue, and NowPlayingActivity
 * under Robolectric. ShadowMediaPlayer treats every source as a ten-second track that is ready at
 * once. Tests build MusicFile lists with tracks and hand them to home's play methods. They then
 * poll the MusicServiceHandleState singleton and the MusicService for the current file, the
 * playlist and the playing state. Play counts are read from the server's plays list and, while
 * offline, from the Realm store. tearDown waits until the server's request log stops growing, so
 * counts still on their way do not land in the next test's server. The ad gate is driven through
 * home's Settings and runWithInterstitialAd.
 */
package melrolio.suamusicaapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.local.model.LocalPlayEvent;
import melrolio.suamusicaapp.services.MusicService;
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.MyDownloadsActivity;
import melrolio.suamusicaapp.ui.activities.NewPlayerActivity;
import melrolio.suamusicaapp.ui.activities.NowPlayingActivity;
import melrolio.suamusicaapp.ui.custom.view.MiniPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback from the app's start, against the stand-in backend and the host's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Set afresh in setUp. Its log and lists are read inside synchronized blocks because the app's
     * requests write to them from other threads.
     */
    private StubApiServer server;
    private MusicService service;
    /**
     * Process-wide singleton. Tests read the playlist, current file and bound state from it and
     * call its playback controls directly.
     */
    private final MusicServiceHandleState player = MusicServiceHandleState.Companion.getInstance();

    @Before
    public void setUp() {
        server = Screens.server();
        Screens.logIn("1");
        // The host's player knows every track: ten seconds long, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Screens.dropMusicConnection();
        service = Screens.startMusicService();
    }

    /** Stops the player and lets play counts still on their way reach the server before the next test resets it. */
    @After
    public void tearDown() {
        // Polls until the request count has stayed the same for more than 300 ms. Each change of
        // count resets quietSince, so a burst of late requests stretches the wait. One-element
        // arrays hold the state because the lambda can only capture effectively final locals. seen
        // starts at -1, so the first poll always records the current size.
        player.stop();
        long[] quietSince = {System.currentTimeMillis()};
        int[] seen = {-1};
        Screens.waitFor(() -> {
            int requests;
            synchronized (server) {
                requests = server.log.size();
            }
            if (requests != seen[0]) {
                seen[0] = requests;
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 300;
        });
    }

    private List<MusicFile> tracks(String... ids) {
        List<MusicFile> files = new ArrayList<>();
        for (String id : ids) {
            // Each track streams from the server's /files path and shares cover and album id 450.
            // The album page and the cdid of play counts are checked against that id.
            files.add(new MusicFile(id, "faixa" + id + ".mp3", "0", "", server.baseUrl() + "/files/" + id + ".wav",
                    "Faixa " + id, server.baseUrl() + "/capas/450.jpg", "Artista", "450"));
        }
        return files;
    }

    /** The logged-in start: home, which binds the service. */
    private HomeActivity home() {
        // The service binds after setup returns, so isBound is polled before any play method is
        // called.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitFor(player::isBound);
        return home;
    }

    @Test
    public void playFromAScreenShowsTheMiniPlayerThatPlaysAndPauses() {
        HomeActivity home = home();
        home.playMusicFiles(tracks("401", "402"));
        Screens.waitFor(service::isPlaying);
        assertEquals("401", player.getCurrentFile().id());
        MiniPlayer mini = home.getMiniPlayer();
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals("Faixa 401", ((TextView) mini.findViewById(R.id.textViewSongName)).getText().toString());

        // The same button toggles play and pause. Each tap is followed by a wait because the
        // change reaches the service later.
        mini.findViewById(R.id.buttonPlayPause).performClick();
        Screens.waitFor(() -> !service.isPlaying());
        mini.findViewById(R.id.buttonPlayPause).performClick();
        Screens.waitFor(service::isPlaying);
    }

    /** Plays the tracks from home and opens the full player with a tap on the mini player. */
    private NewPlayerActivity openFullPlayer(String... ids) {
        HomeActivity home = home();
        home.playMusicFiles(tracks(ids));
        Screens.waitFor(service::isPlaying);
        home.getMiniPlayer().performClick();
        // The mini player's tap only records the Intent, so the test builds NewPlayerActivity from
        // it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), next.getComponent().getClassName());
        NewPlayerActivity full = Robolectric.buildActivity(NewPlayerActivity.class, next).setup().get();
        // Every caller passes 401 first, so its title marks the player as showing the current
        // track.
        Screens.waitFor(() -> Screens.visibleText(full).contains("Faixa 401"));
        return full;
    }

    @Test
    public void fullPlayerSkipsPausesShufflesRepeatsSeeksAndOpensTheAlbumFromItsOptions() {
        NewPlayerActivity full = openFullPlayer("401", "402", "403");
        full.findViewById(R.id.next_player_imagebutton).performClick();
        Screens.waitFor(() -> Screens.visibleText(full).contains("Faixa 402") && service.isPlaying());
        assertEquals("402", player.getCurrentFile().id());
        full.findViewById(R.id.prev_player_imagebutton).performClick();
        Screens.waitFor(() -> Screens.visibleText(full).contains("Faixa 401") && service.isPlaying());

        full.findViewById(R.id.play_pause_player_imagebutton).performClick();
        Screens.waitFor(() -> !service.isPlaying());
        full.findViewById(R.id.play_pause_player_imagebutton).performClick();
        Screens.waitFor(service::isPlaying);

        full.findViewById(R.id.shuffle_player_imagebutton).performClick();
        // Shuffle is polled, but the repeat state is asserted right after each tap, so those
        // changes apply synchronously.
        Screens.waitFor(service::isShuffling);
        View repeat = full.findViewById(R.id.repeat_player_imagebutton);
        // Three taps walk the button through looping, then repeating, then neither.
        repeat.performClick();
        assertTrue(service.isLooping());
        repeat.performClick();
        assertTrue(service.isRepeating());
        repeat.performClick();
        assertFalse(service.isRepeating() || service.isLooping());

        SeekBar seek = full.findViewById(R.id.progress_music_player_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        // The wait expects progress 50 to land at or beyond 5,000 ms, half of the 10,000 ms track.
        drag.onProgressChanged(seek, 50, true);
        drag.onStopTrackingTouch(seek);
        Screens.waitFor(() -> service.getCurrentPosition() >= 5_000);

        full.findViewById(R.id.bottomsheet_player_imagebutton).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The album row of the options sheet opens AlbumPageActivity for 450, the album id every
        // track from tracks carries.
        ShadowDialog.getLatestDialog().findViewById(R.id.album_bottomsheet_relativelayout).performClick();
        Intent album = shadowOf(full).getNextStartedActivity();
        assertEquals(AlbumPageActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("450", album.getStringExtra("id"));
    }

    @Test
    public void queueScreenPlaysATapRemovesTheSelectedSwitchesBackAndClearsAll() {
        NewPlayerActivity full = openFullPlayer("401", "402", "403");
        RecyclerView queue = openQueue(full);
        // Row 2 is the third track, 403.
        queue.getChildAt(2).performClick();
        Screens.waitFor(() -> playing("403"));

        // Removing row 1 (402) leaves 403 playing, since it was not the removed track.
        removeSelected(full, queue, 1);
        assertEquals(Arrays.asList("401", "403"), ids(player.getPlaylist()));
        assertEquals("403", player.getCurrentFile().id());
        // The row count is awaited before removing by index again; row 0 is then 401, leaving only
        // 403.
        Screens.waitFor(() -> queue.getChildCount() == 2);
        removeSelected(full, queue, 0);
        assertEquals(Arrays.asList("403"), ids(player.getPlaylist()));

        // Home goes back from the queue to the player controls, then the playlist action opens the
        // queue again for remove all.
        shadowOf(full).clickMenuItem(android.R.id.home);
        Screens.waitFor(() -> full.findViewById(R.id.play_pause_player_imagebutton) != null);
        shadowOf(full).clickMenuItem(R.id.action_playlist);
        Screens.waitFor(() -> full.findViewById(R.id.playlist_recyclerview) != null);
        // Once confirmed, remove all empties the playlist, stops playback and finishes the player.
        shadowOf(full).clickMenuItem(R.id.action_remove_all);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> player.getPlaylist().isEmpty());
        assertFalse(service.isPlaying());
        assertTrue(full.isFinishing());
    }

    @Test
    public void queueScreenRemovesBothMarkedCopiesOfASong() {
        NewPlayerActivity full = openFullPlayer("401", "402", "402");
        RecyclerView queue = openQueue(full);
        // Marks both copies of 402, at rows 1 and 2. removeSelected then waits for the size to
        // drop by two, from 3 to 1.
        removeSelected(full, queue, 1, 2);
        assertEquals(Arrays.asList("401"), ids(player.getPlaylist()));
    }

    /** Opens the queue of three tracks with the playlist action. */
    private static RecyclerView openQueue(NewPlayerActivity full) {
        // The playlist action opens the queue here. In removeSelected, with rows marked, the same
        // action asks to confirm the removal.
        shadowOf(full).clickMenuItem(R.id.action_playlist);
        // Every caller queues three tracks, so three laid-out rows mean all of them are bound.
        Screens.waitFor(() -> full.findViewById(R.id.playlist_recyclerview) != null
                && ((RecyclerView) full.findViewById(R.id.playlist_recyclerview)).getChildCount() == 3);
        return full.findViewById(R.id.playlist_recyclerview);
    }

    /** Marks rows of the queue, confirms with the check action and the dialog's remove button. */
    private void removeSelected(NewPlayerActivity full, RecyclerView queue, int... rows) {
        // The size before removal sets the target. For example, 3 tracks with 2 rows marked waits
        // for 1.
        int size = player.getPlaylist().size();
        // Resetting first keeps getLatestAlertDialog from returning a dialog shown earlier.
        // Resetting again afterwards leaves none for the next check.
        ShadowAlertDialog.reset();
        for (int row : rows) {
            queue.getChildAt(row).findViewById(R.id.delete_music_player_radiobutton).performClick();
        }
        shadowOf(full).clickMenuItem(R.id.action_playlist);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> player.getPlaylist().size() == size - rows.length);
        ShadowAlertDialog.reset();
    }

    private static List<String> ids(List<MusicFile> files) {
        List<String> ids = new ArrayList<>();
        for (MusicFile file : files) {
            ids.add(file.id());
        }
        return ids;
    }

    private static long storedPlays() {
        // Opens the default Realm file at schema version 7 and counts stored LocalPlayEvent rows.
        // Closing in finally releases the instance on each poll.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("default.realm").schemaVersion(7).build());
        try {
            return realm.where(LocalPlayEvent.class).count();
        } finally {
            realm.close();
        }
    }

    private List<JsonObject> plays() {
        List<JsonObject> plays = new ArrayList<>();
        // Copies under the server's lock because the app's requests append to the list from other
        // threads.
        synchronized (server) {
            for (JsonElement play : server.list("plays")) {
                plays.add(play.getAsJsonObject());
            }
        }
        return plays;
    }

    @Test
    public void aPlayCountReachesTheServerAndOneSentOfflineIsStoredAndResent() {
        HomeActivity home = home();
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app treat itself as offline, so 411's play is stored
        // locally rather than sent.
        shadowOf(network).setActiveNetworkInfo(null);
        home.playSingleFile(tracks("411").get(0));
        Screens.waitFor(() -> service.isPlaying() && storedPlays() == 1);
        assertTrue(playsOf("411").isEmpty());

        // With the saved network info back, the next play is sent live. The stored 411 then
        // reaches the server as well, and the store empties.
        shadowOf(network).setActiveNetworkInfo(online);
        home.replacePlaylist(tracks("412"));
        Screens.waitFor(() -> playsOf("412").size() == 1 && playsOf("411").size() == 1 && storedPlays() == 0);
        JsonObject live = playsOf("412").get(0);
        // cdid comes from the album id 450 set by tracks. offline is false for the live play and
        // true for the resent one.
        assertEquals("450", live.get("cdid").getAsString());
        assertEquals("1", live.get("uid").getAsString());
        assertFalse(live.get("offline").getAsBoolean());
        JsonObject resent = playsOf("411").get(0);
        assertEquals("1", resent.get("uid").getAsString());
        assertTrue(resent.get("offline").getAsBoolean());
    }

    /** The plays the server counted for a track. */
    private List<JsonObject> playsOf(String trackId) {
        List<JsonObject> plays = new ArrayList<>();
        for (JsonObject play : plays()) {
            if (play.get("arqid").getAsString().equals(trackId)) {
                plays.add(play);
            }
        }
        return plays;
    }

    @Test
    public void aDueAdIsAskedForAndThePlayGoesOnWhenNoneFills() {
        HomeActivity home = home();
        // A shown ad with its last showing at time 0 puts the interval since the last ad long
        // past, so an ad is due.
        home.getSettings().setShowedAdInSession(true);
        home.getSettings().setLastAdExhibition(0);
        home.playMusicFiles(tracks("401"));
        // Right after the call the playlist is still empty: the play waits for the ad's answer and
        // goes on once none fills.
        assertTrue(player.getPlaylist().isEmpty());
        Screens.waitFor(service::isPlaying);
        assertEquals("401", player.getCurrentFile().id());
    }

    @Test
    public void theAdGateWaitsItsIntervalsFirstFromTheStartThenFromTheLastAd() {
        HomeActivity home = home();
        Settings settings = home.getSettings();
        // First interval 120 s, later interval 600 s. Started 60 s ago is under 120 s, so no ad;
        // 180 s ago is over, so one is asked for. After an ad, 300 s since it is under 600 s, so
        // none; 660 s is over, so asked.
        long now = System.currentTimeMillis();
        settings.setFirstAdInterval(120_000);
        settings.setAdInterval(600_000);
        settings.setShowedAdInSession(false);
        settings.setApplicationStartupTime(now - 60_000);
        assertFalse(adAskedFor(home));
        settings.setApplicationStartupTime(now - 180_000);
        assertTrue(adAskedFor(home));
        settings.setShowedAdInSession(true);
        settings.setLastAdExhibition(now - 300_000);
        assertFalse(adAskedFor(home));
        settings.setLastAdExhibition(now - 660_000);
        assertTrue(adAskedFor(home));
    }

    /** An action behind the gate runs at once when no ad is due, and only after the ad's answer when one is. */
    private static boolean adAskedFor(HomeActivity home) {
        boolean[] ran = {false};
        // If the action has not run when the call returns, the gate held it for an ad. The wait
        // then lets the ad's answer arrive, so the action has run before the next check.
        home.runWithInterstitialAd(() -> ran[0] = true);
        boolean waited = !ran[0];
        Screens.waitFor(() -> ran[0]);
        return waited;
    }

    /**
     * NowPlayingActivity: nothing in the app opens it (the mini player and the notification open the
     * full player, whose queue fragment does the same jobs), so it is opened here as a screen.
     */
    @Test
    public void nowPlayingListsTheQueuePlaysATapRemovesFromTheRowMenuAndClears() {
        HomeActivity home = home();
        home.playMusicFiles(tracks("401", "402", "403"));
        Screens.waitFor(service::isPlaying);
        // Built with no Intent; the list is filled from the queue of the running service.
        NowPlayingActivity now = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        ListView list = now.findViewById(R.id.song_list);
        Screens.waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        Screens.waitFor(() -> playing("402"));

        // The row's menu button opens a popup window. Its content holds the row's title and the
        // remove item.
        list.getChildAt(2).findViewById(R.id.btnMenu).performClick();
        View options = shadowOf(now.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(textOf(options).contains("Faixa 403"));
        click(options, now.getString(R.string.player_remove_from_queue));
        assertEquals(Arrays.asList("401", "402"), ids(player.getPlaylist()));

        // click stops at the first TextView whose text equals the label, so only one item is
        // tapped.
        click(now.findViewById(R.id.layout_principal), now.getString(R.string.player_clear_queue));
        assertTrue(player.getPlaylist().isEmpty());
        assertTrue(now.isFinishing());
    }

    /** In a long queue, of which only the first rows were laid out, removing the last song from Now Playing (removeSong's path) drops it. */
    @Test
    public void nowPlayingRemovesTheLastSongOfALongQueue() {
        // Sixty ids, 401 to 460. The list lays out only the rows that fit, fewer than 60, so 460
        // has no row.
        String[] ids = new String[60];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(401 + i);
        }
        HomeActivity home = home();
        home.playMusicFiles(tracks(ids));
        Screens.waitFor(service::isPlaying);
        NowPlayingActivity now = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        ListView list = now.findViewById(R.id.song_list);
        Screens.waitFor(() -> list.getChildCount() > 0);
        assertTrue(list.getChildCount() < 60);
        // Removing by id drops 460 even though its row was never laid out, and 401 stays current.
        now.removeMusic("460");
        assertEquals(59, player.getPlaylist().size());
        assertFalse(ids(player.getPlaylist()).contains("460"));
        assertEquals("401", player.getCurrentFile().id());
    }

    /**
     * Collects the text of every TextView under view, depth first, each followed by a newline.
     */
    private static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Depth first, clicks the first TextView whose whole text equals label and returns
     * performClick's result. If that click returns false, the search goes on. Returns false when
     * nothing matches.
     */
    private static boolean click(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theQueueAppendsReplacesPrependsAndRemovesInOrder() {
        HomeActivity home = home();
        home.playMusicFiles(tracks("401", "402"));
        Screens.waitFor(service::isPlaying);
        // With a track already playing, playMusicFiles and playSingleFile both append. The queue
        // grows to four and 401 stays current.
        home.playMusicFiles(tracks("403"));
        home.playSingleFile(tracks("404").get(0));
        Screens.waitFor(() -> player.getPlaylist().size() == 4);
        assertEquals(Arrays.asList("401", "402", "403", "404"), ids(player.getPlaylist()));
        assertEquals("401", player.getCurrentFile().id());

        // enqueueMusicFiles puts 405 at the front and switches playback to it.
        home.enqueueMusicFiles(tracks("405"));
        Screens.waitFor(() -> playing("405"));
        assertEquals(Arrays.asList("405", "401", "402", "403", "404"), ids(player.getPlaylist()));

        // Removing a track that is not current keeps the current one. Removing the current 405
        // moves play on to 401.
        player.removeSong("402");
        assertEquals(Arrays.asList("405", "401", "403", "404"), ids(player.getPlaylist()));
        assertEquals("405", player.getCurrentFile().id());
        player.removeSong("405");
        Screens.waitFor(() -> playing("401"));
        assertEquals(Arrays.asList("401", "403", "404"), ids(player.getPlaylist()));

        // replacePlaylist drops the whole queue and starts its first track.
        home.replacePlaylist(tracks("406", "407"));
        Screens.waitFor(() -> playing("406"));
        assertEquals(Arrays.asList("406", "407"), ids(player.getPlaylist()));
    }

    /** Lets the host's player run the current track to its end. */
    private static void finishTrack() {
        // Advances the main looper 11 seconds, past the 10-second length set in setUp, so the
        // shadow player reaches the end of the track.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
    }

    @Test
    public void atTheEndOfTheQueueRepeatAllWrapsRepeatOneRestartsShuffleGoesOnAndOffStops() {
        HomeActivity home = home();
        home.playMusicFiles(tracks("421", "422"));
        Screens.waitFor(service::isPlaying);
        player.next();
        Screens.waitFor(() -> playing("422"));

        // At 422, the last track, repeat all wraps back to 421.
        player.repeatAll();
        finishTrack();
        Screens.waitFor(() -> playing("421"));

        // 421 was counted once at the start and once more after the wrap, making two.
        Screens.waitFor(() -> playsOf("421").size() == 2);

        // Repeat one restarts 421 when it ends, counting it a third time.
        player.repeatOne();
        finishTrack();
        Screens.waitFor(() -> playsOf("421").size() == 3 && service.isPlaying());
        assertEquals("421", player.getCurrentFile().id());

        player.repeatOff();
        player.next();
        Screens.waitFor(() -> playing("422"));
        // With shuffle on, the end of 422 still goes on, here to 421, the only other track.
        player.toggleShuffle();
        finishTrack();
        Screens.waitFor(() -> playing("421"));

        // With shuffle and repeat both off, the end of the last track stops playback and leaves
        // 422 current.
        player.toggleShuffle();
        player.next();
        Screens.waitFor(() -> playing("422"));
        finishTrack();
        Screens.waitFor(() -> !service.isPlaying());
        assertEquals("422", player.getCurrentFile().id());
    }

    /** Whether the service plays this track now. */
    private boolean playing(String id) {
        // Returns false rather than throwing when there is no current file.
        MusicFile current = player.getCurrentFile();
        return current != null && current.id().equals(id) && service.isPlaying();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withThePreRollOnAVideoAdScreenPlaysOnWhenNoPreRollFills() throws Exception {
        home();
        // pre_roll_enabled as the remote config service would answer it (the app's default is off).
        java.lang.reflect.Field values = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        values.setAccessible(true);
        ((java.util.Map<String, String>) values.get(FirebaseRemoteConfig.getInstance())).put("pre_roll_enabled", "true");
        MyDownloadsActivity downloads = Robolectric.buildActivity(MyDownloadsActivity.class).setup().get();
        // The screen asked IMA for its pre-roll when it opened; the unfilled answer lets the play through.
        downloads.playMusicFiles(tracks("401"));
        Screens.waitFor(service::isPlaying);
        assertEquals("401", player.getCurrentFile().id());
        // The session flag stays false because no pre-roll was shown.
        assertFalse(downloads.getSettings().getShowedPreRollInSession());
    }
}
