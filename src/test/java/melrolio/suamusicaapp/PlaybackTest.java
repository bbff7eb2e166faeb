package melrolio.suamusicaapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.local.model.LocalPlayEvent;
import melrolio.suamusicaapp.services.MusicService;
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.NewPlayerActivity;
import melrolio.suamusicaapp.ui.custom.view.MiniPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: playback from the app's start, against the stand-in backend and the host's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private StubApiServer server;
    private MusicService service;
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

    private List<MusicFile> tracks(String... ids) {
        List<MusicFile> files = new ArrayList<>();
        for (String id : ids) {
            files.add(new MusicFile(id, "faixa" + id + ".mp3", "0", "", server.baseUrl() + "/files/" + id + ".wav",
                    "Faixa " + id, server.baseUrl() + "/capas/450.jpg", "Artista", "450"));
        }
        return files;
    }

    /** The logged-in start: home, which binds the service. */
    private HomeActivity home() {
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

        mini.findViewById(R.id.buttonPlayPause).performClick();
        Screens.waitFor(() -> !service.isPlaying());
        mini.findViewById(R.id.buttonPlayPause).performClick();
        Screens.waitFor(service::isPlaying);
    }

    /** Plays three tracks from home and opens the full player with a tap on the mini player. */
    private NewPlayerActivity openFullPlayer() {
        HomeActivity home = home();
        home.playMusicFiles(tracks("401", "402", "403"));
        Screens.waitFor(service::isPlaying);
        home.getMiniPlayer().performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), next.getComponent().getClassName());
        NewPlayerActivity full = Robolectric.buildActivity(NewPlayerActivity.class, next).setup().get();
        Screens.waitFor(() -> Screens.visibleText(full).contains("Faixa 401"));
        return full;
    }

    @Test
    public void fullPlayerSkipsPausesShufflesRepeatsAndSeeks() {
        NewPlayerActivity full = openFullPlayer();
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
        Screens.waitFor(service::isShuffling);
        View repeat = full.findViewById(R.id.repeat_player_imagebutton);
        repeat.performClick();
        assertTrue(service.isLooping());
        repeat.performClick();
        assertTrue(service.isRepeating());
        repeat.performClick();
        assertFalse(service.isRepeating() || service.isLooping());

        SeekBar seek = full.findViewById(R.id.progress_music_player_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        drag.onProgressChanged(seek, 50, true);
        drag.onStopTrackingTouch(seek);
        Screens.waitFor(() -> service.getCurrentPosition() >= 5_000);
    }

    @Test
    public void queueScreenPlaysATapRemovesTheSelectedAndClearsAll() {
        NewPlayerActivity full = openFullPlayer();
        shadowOf(full).clickMenuItem(R.id.action_playlist);
        Screens.waitFor(() -> full.findViewById(R.id.playlist_recyclerview) != null
                && ((RecyclerView) full.findViewById(R.id.playlist_recyclerview)).getChildCount() == 3);
        RecyclerView queue = full.findViewById(R.id.playlist_recyclerview);
        queue.getChildAt(2).performClick();
        Screens.waitFor(() -> "403".equals(player.getCurrentFile().id()) && service.isPlaying());

        queue.getChildAt(1).findViewById(R.id.delete_music_player_radiobutton).performClick();
        shadowOf(full).clickMenuItem(R.id.action_playlist);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> player.getPlaylist().size() == 2);
        assertEquals(Arrays.asList("401", "403"), ids(player.getPlaylist()));
        assertEquals("403", player.getCurrentFile().id());

        ShadowAlertDialog.reset();
        shadowOf(full).clickMenuItem(R.id.action_remove_all);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> player.getPlaylist().isEmpty());
        assertFalse(service.isPlaying());
        assertTrue(full.isFinishing());
    }

    private static List<String> ids(List<MusicFile> files) {
        List<String> ids = new ArrayList<>();
        for (MusicFile file : files) {
            ids.add(file.id());
        }
        return ids;
    }

    private static long storedPlays() {
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("default.realm").schemaVersion(7).build());
        try {
            return realm.where(LocalPlayEvent.class).count();
        } finally {
            realm.close();
        }
    }

    private List<JsonObject> plays() {
        List<JsonObject> plays = new ArrayList<>();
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
        shadowOf(network).setActiveNetworkInfo(null);
        home.playSingleFile(tracks("401").get(0));
        Screens.waitFor(() -> service.isPlaying() && storedPlays() == 1);
        assertTrue(plays().isEmpty());

        shadowOf(network).setActiveNetworkInfo(online);
        home.replacePlaylist(tracks("402"));
        Screens.waitFor(() -> plays().size() == 2 && storedPlays() == 0);
        JsonObject live = plays().get(0);
        assertEquals("402", live.get("arqid").getAsString());
        assertEquals("450", live.get("cdid").getAsString());
        assertEquals("1", live.get("uid").getAsString());
        assertFalse(live.get("offline").getAsBoolean());
        JsonObject resent = plays().get(1);
        assertEquals("401", resent.get("arqid").getAsString());
        assertEquals("1", resent.get("uid").getAsString());
        assertTrue(resent.get("offline").getAsBoolean());
    }

    @Test
    public void aDueAdIsAskedForAndThePlayGoesOnWhenNoneFills() {
        HomeActivity home = home();
        home.getSettings().setShowedAdInSession(true);
        home.getSettings().setLastAdExhibition(0);
        home.playMusicFiles(tracks("401"));
        assertTrue(player.getPlaylist().isEmpty());
        Screens.waitFor(service::isPlaying);
        assertEquals("401", player.getCurrentFile().id());
    }

    @Test
    public void theAdGateWaitsItsIntervalsFirstFromTheStartThenFromTheLastAd() {
        HomeActivity home = home();
        Settings settings = home.getSettings();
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
        home.runWithInterstitialAd(() -> ran[0] = true);
        boolean waited = !ran[0];
        Screens.waitFor(() -> ran[0]);
        return waited;
    }
}
