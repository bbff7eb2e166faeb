package melrolio.suamusicaapp;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.enums.DownloadManagerType;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.services.MusicService;
import melrolio.suamusicaapp.ui.activities.BasePlayerActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.MyDownloadsActivity;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads (OkHttp and the host's DownloadManager) and My Downloads, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private StubApiServer server;
    private Context app;
    private MusicService player;

    @Before
    public void setUp() {
        server = Screens.server();
        Screens.logIn("1");
        app = RuntimeEnvironment.getApplication();
        player = Screens.startMusicService();
    }

    /** My Downloads, opened from the home drawer as a user does. */
    private MyDownloadsActivity openMyDownloads() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.drawer_option_offline_songs, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyDownloadsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyDownloadsActivity.class, next).setup().get();
    }

    /** The album as json_cd.php answers it: the seed's record, its file URLs on this server. */
    private Album album(String id) {
        String json = server.find("albums", "id", id).toString().replace("{base}", server.baseUrl());
        return new Gson().fromJson(json, Album.class);
    }

    private static MusicDownloader downloader(MyDownloadsActivity screen) {
        return field(screen, BasePlayerActivity.class, "musicDownloader");
    }

    private static LocalMusicRepository saved(MyDownloadsActivity screen) {
        return field(screen, MyDownloadsActivity.class, "localMusicRepository");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void useDownloadManager(DownloadManagerType type) {
        new PersistenceRepositoryImp(new PreferenceHelperImp(app.getSharedPreferences(app.getString(R.string.app_name), 0)))
                .setDownloadManagerType(type);
    }

    private static File inMusic(MusicFile track) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), track.albumName() + "/" + track.filename());
    }

    private boolean isSaved(LocalMusicRepository repository, MusicFile track) {
        return repository.isSaved(track).toBlocking().first();
    }

    private long counted(String trackId) {
        return server.log.stream().filter(line -> line.startsWith("/newapi/json_down.php") && line.contains("arqid=" + trackId)).count();
    }

    /** The host's part of a DownloadManager download: it fetches the file to the destination, then says it is complete. */
    private void completeAsTheHost(long id) throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
        File destination = new File(request.getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath());
        }
        request.setBytesSoFar(destination.length());
        request.setTotalSize(destination.length());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** The ids of the downloads the host's DownloadManager holds. */
    private List<Long> hostDownloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        List<Long> ids = new ArrayList<>();
        for (long id = 0; ids.size() < manager.getRequestCount() && id < 10_000; id++) {
            if (manager.getRequest(id) != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    @Test
    public void downloadTrackWithOkHttpSavesItAndCountsIt() {
        useDownloadManager(DownloadManagerType.SM_DOWNLOAD_MANAGER);
        MyDownloadsActivity screen = openMyDownloads();
        MusicFile track = album("500").musicFiles().get(0);

        downloader(screen).downloadMusicFile(track, screen);

        Screens.waitFor(() -> isSaved(saved(screen), track));
        assertEquals(44 + 4000, inMusic(track).length());
        assertEquals(1, counted("501"));
        assertTrue(server.log.stream().anyMatch(line -> line.contains("uid=1") && line.contains("cdid=500")));
    }

    @Test
    public void downloadAlbumWithTheDownloadManagerSavesEveryTrack() throws Exception {
        MyDownloadsActivity screen = openMyDownloads();
        Album album = album("500");

        downloader(screen).downloadAlbum(album, screen);

        Screens.waitFor(() -> hostDownloads().size() == 3);
        for (long id : hostDownloads()) {
            completeAsTheHost(id);
        }
        for (MusicFile track : album.musicFiles()) {
            Screens.waitFor(() -> isSaved(saved(screen), track));
            assertEquals(1, counted(track.id()));
        }
        assertEquals("3", server.find("albums", "id", "500").get("downloads").getAsString());
    }
}
