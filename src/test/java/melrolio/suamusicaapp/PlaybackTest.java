package melrolio.suamusicaapp;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.services.MusicService;
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.custom.view.MiniPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
                    "Faixa " + id, null, "Artista", "450"));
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
}
