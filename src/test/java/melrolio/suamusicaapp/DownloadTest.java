/*
 * Robolectric tests of downloading tracks, albums and playlists and of the My Downloads tabs, run
 * against the StubApiServer from Screens.server. Before each test, setUp logs in user 1 and starts
 * the music service. Screens are reached the way a user reaches them, through the home drawer or
 * an album intent. Private fields such as musicDownloader and the repositories are read by
 * reflection, either to drive downloads or to inspect them. For the host's DownloadManager,
 * completeAsTheHost does the system's part. Results are checked in three places: files under the
 * public Music folder, the repository's saved state, and the server's request log.
 */
package melrolio.suamusicaapp;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.fragments.DownloadedAlbumsFragment;
import melrolio.suamusicaapp.fragments.DownloadedMusicsFragment;
import melrolio.suamusicaapp.fragments.DownloadedPlaylistFragment;
import melrolio.suamusicaapp.enums.DownloadManagerType;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.services.MusicDownloaderImpl;
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.activities.BasePlayerActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.MyDownloadsActivity;
import melrolio.suamusicaapp.ui.activities.MyPlaylistsActivity;
import melrolio.suamusicaapp.ui.activities.PlaylistActivity;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads (OkHttp and the host's DownloadManager) and My Downloads, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Tests read its request log, clear it so that only later requests count, and look up rows
     * with find.
     */
    private StubApiServer server;
    private Context app;

    @Before
    public void setUp() {
        // Runs before each test, so every screen built later talks to this server as user 1.
        server = Screens.server();
        Screens.logIn("1");
        app = RuntimeEnvironment.getApplication();
        Screens.startMusicService();
    }

    /** My Downloads, opened from the home drawer as a user does. */
    private MyDownloadsActivity openMyDownloads() {
        // The drawer item is fired through the menu, and the started activity comes from the
        // shadow, so the drawer's wiring is checked too.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.drawer_option_offline_songs, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyDownloadsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyDownloadsActivity.class, next).setup().get();
    }

    /** The album as the album page gets it: json_cd.php's answer, each track given the album's data as the page does. */
    private Album album(String id) {
        // Read straight over HTTP, not through the app, so the test holds the same data the page
        // decodes; an IOException fails the test as IllegalStateException.
        try (InputStream in = new URL(server.baseUrl() + "/newapi/json_cd.php?id=" + id).openStream()) {
            Album album = new Gson().fromJson(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8), Album.class);
            for (MusicFile track : album.musicFiles()) {
                // Fills each track with the album's data so that values such as albumName, which
                // inMusic uses, match the page's tracks.
                track.setAlbumData(album);
            }
            return album;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MusicDownloader downloader(MyDownloadsActivity screen) {
        // The field is declared on BasePlayerActivity, and getDeclaredField does not search
        // superclasses, so the owner class must be given.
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
        // Writes to the same app_name SharedPreferences file in private mode (0) through the app's
        // own persistence classes; tests call it before opening any screen.
        new PersistenceRepositoryImp(new PreferenceHelperImp(app.getSharedPreferences(app.getString(R.string.app_name), 0)))
                .setDownloadManagerType(type);
    }

    private static File inMusic(MusicFile track) {
        // Where a finished download must land: Music/<albumName>/<filename> in public external
        // storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), track.albumName() + "/" + track.filename());
    }

    private boolean isSaved(LocalMusicRepository repository, MusicFile track) {
        // toBlocking().first() blocks for the Observable's first value and throws if it completes
        // with none.
        return repository.isSaved(track).toBlocking().first();
    }

    private long counted(String trackId) {
        // Counts the json_down.php calls the server logged for this track; each finished download
        // is expected to make exactly one.
        return server.log.stream().filter(line -> line.startsWith("/newapi/json_down.php") && line.contains("arqid=" + trackId)).count();
    }

    /** The host's part of a DownloadManager download: it fetches the file to the destination, then says it is complete. */
    private void completeAsTheHost(long id) throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
        // The request's destination URI path; parent folders are created because Files.copy does
        // not create them.
        File destination = new File(request.getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            // Without REPLACE_EXISTING the copy throws if a file is already there.
            Files.copy(in, destination.toPath());
        }
        // Sizes and status are set before the broadcast, so a receiver that queries the manager
        // sees a full, successful download.
        request.setBytesSoFar(destination.length());
        request.setTotalSize(destination.length());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** The ids of the downloads the host's DownloadManager holds. */
    private List<Long> hostDownloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        List<Long> ids = new ArrayList<>();
        // Ids are probed upward from 0 until getRequestCount requests have been found, which skips
        // gaps left by removed requests; the 10,000 cap ends the scan if the ids lie higher.
        for (long id = 0; ids.size() < manager.getRequestCount() && id < 10_000; id++) {
            if (manager.getRequest(id) != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Saves a track the way a finished download does: its file under Music/<album>/, its entry through LocalMusicRepository. */
    private void saveLocally(LocalMusicRepository repository, MusicFile track) throws Exception {
        File file = inMusic(track);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(track.filepath()).openStream()) {
            // REPLACE_EXISTING lets a test save the same track again over an earlier file.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // await blocks until the repository write finishes, so later reads see the entry.
        repository.saveMusicFile(track, file.getAbsolutePath(), 0).await();
    }

    /** The rows a tab of My Downloads shows, once its list has loaded and been laid out. */
    private static List<View> rows(Fragment tab, int listId, int count) {
        // Waits for exactly count items, then measures and lays out 1080x4000 so the RecyclerView
        // creates child views; only rows that fit that height are returned.
        RecyclerView list = tab.getView().findViewById(listId);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static Fragment tab(MyDownloadsActivity screen, Class<?> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Fails the test if no fragment of that type is attached to the screen.
        throw new AssertionError("no tab " + type);
    }

    /** The album page, opened with the Intent the app builds for an album (id extra), its tracks listed and laid out. */
    private AlbumPageActivity openAlbumPage(String id) {
        // Home binds the player service at the app's start, before any album page opens.
        if (!MusicServiceHandleState.Companion.getInstance().isBound()) {
            // Binds only if no earlier test or screen has bound the shared instance.
            MusicServiceHandleState.Companion.getInstance().bindMusicService(app);
        }
        // Only the id extra is passed; the page loads the album itself.
        AlbumPageActivity page = Robolectric.buildActivity(AlbumPageActivity.class, new Intent(app, AlbumPageActivity.class).putExtra("id", id)).setup().get();
        RecyclerView tracks = page.findViewById(R.id.recyclerViewMusic);
        // Layout waits until the adapter has rows; laying out earlier would create no track views.
        Screens.waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() > 0);
        tracks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tracks.layout(0, 0, 1080, 4000);
        return page;
    }

    private static View trackRow(AlbumPageActivity page, int position) {
        RecyclerView tracks = page.findViewById(R.id.recyclerViewMusic);
        // Layout runs again on each call because the adapter may have changed;
        // findViewHolderForAdapterPosition gives null for a row outside the laid-out area.
        tracks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tracks.layout(0, 0, 1080, 4000);
        return tracks.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user allows the storage permission the screen asked for. */
    private void grantStorage(android.app.Activity page) {
        // The first requested permission must be WRITE_EXTERNAL_STORAGE.
        Screens.waitFor(() -> shadowOf(page).getLastRequestedPermission() != null);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The shadow application is granted the permission first, so later checks pass; then the
        // result callback is delivered by hand, since no system dialog is shown.
        shadowOf((android.app.Application) app).grantPermissions(request.requestedPermissions);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
    }

    /** The phone is on wifi (Robolectric's phone starts on mobile data). */
    private void onWifi() {
        // Arguments: detailed state, type WIFI, subtype 0, available, state CONNECTED.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** The main action's text once the page shows it (the layout holds a hidden default text). */
    private static String mainAction(AlbumPageActivity page) {
        android.widget.Button button = page.findViewById(R.id.buttonMainAction);
        // Empty while hidden, so waiting for a label never matches the layout's hidden default
        // text.
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "";
    }

    /** The options sheet of a track row. */
    private static android.app.Dialog trackOptions(AlbumPageActivity page, int position) {
        trackRow(page, position).findViewById(R.id.buttonShowOptions).performClick();
        Screens.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("MusicOptionsBottomSheet") != null);
        // The sheet is found by its fragment tag; its dialog holds the option buttons.
        return ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("MusicOptionsBottomSheet")).getDialog();
    }

    @Test
    public void downloadAlbumFromItsPageOnMobileDataWithTheDownloadManager() throws Exception {
        // No network is set, so the phone is on mobile data and the default download manager is
        // used; album 500 has three tracks.
        AlbumPageActivity page = openAlbumPage("500");
        Screens.waitFor(() -> mainAction(page).equals(page.getString(R.string.album_download)));

        page.findViewById(R.id.buttonMainAction).performClick();
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Mobile data brings a confirmation dialog before the storage permission is asked for.
        assertEquals(page.getString(R.string.album_mobile_data_message), shadowOf(confirm).getMessage().toString());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        grantStorage(page);

        // Right after permission the main action already reads as cancel, before any download
        // finishes.
        assertEquals(page.getString(R.string.album_cancel_download), mainAction(page));
        // One host request per track, so three downloads are awaited and then completed.
        Screens.waitFor(() -> hostDownloads().size() == 3);
        for (long id : hostDownloads()) {
            completeAsTheHost(id);
        }
        Album album = album("500");
        LocalMusicRepository repository = field(page, AlbumPageActivity.class, "musicRepository");
        for (MusicFile track : album.musicFiles()) {
            Screens.waitFor(() -> isSaved(repository, track));
            assertTrue(inMusic(track).getPath(), inMusic(track).exists());
            assertEquals(1, counted(track.id()));
        }
        // Three finished downloads raise the album's download count on the server to 3.
        assertEquals("3", server.find("albums", "id", "500").get("downloads").getAsString());
        Screens.waitFor(() -> mainAction(page).equals(page.getString(R.string.album_downloaded)));
        // The offline mark shows on the last of the three rows.
        Screens.waitFor(() -> trackRow(page, 2).findViewById(R.id.imageViewOfflineSong).getVisibility() == View.VISIBLE);
    }

    @Test
    public void downloadTrackFromItsOptionsWithOkHttpShowsProgressAndSavesIt() {
        // With SM_DOWNLOAD_MANAGER the app fetches the file itself, so no host request has to be
        // completed.
        useDownloadManager(DownloadManagerType.SM_DOWNLOAD_MANAGER);
        // On wifi no confirmation dialog appears, so the click leads straight to the permission
        // request.
        onWifi();
        AlbumPageActivity page = openAlbumPage("500");
        // Subscribed before the click, so every progress value is collected.
        List<Float> progress = new ArrayList<>();
        ((MusicDownloaderImpl) field(page, BasePlayerActivity.class, "musicDownloader")).getNotifications().subscribe(notification -> progress.add(notification.getProgress()));
        MusicFile track = album("500").musicFiles().get(0);

        // On a track that is not saved, the first option in its sheet starts the download.
        trackOptions(page, 0).findViewById(R.id.buttonFirstAction).performClick();
        grantStorage(page);

        LocalMusicRepository repository = field(page, AlbumPageActivity.class, "musicRepository");
        Screens.waitFor(() -> isSaved(repository, track));
        // The last progress value must be 100, within 0.01.
        assertEquals(100f, progress.get(progress.size() - 1), 0.01f);
        // The file must be exactly the 4044 bytes the server serves for track 501.
        assertEquals(44 + 4000, inMusic(track).length());
        assertEquals(1, counted("501"));
        // The download also sends a request that carries the user id 1 and album id 500.
        assertTrue(server.log.stream().anyMatch(line -> line.contains("uid=1") && line.contains("cdid=500")));
        // A media scanner broadcast must name the saved file's path.
        assertTrue(shadowOf((android.app.Application) app).getBroadcastIntents().stream().anyMatch(intent ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) && inMusic(track).getPath().equals(intent.getData().getPath())));
        Screens.waitFor(() -> trackRow(page, 0).findViewById(R.id.imageViewOfflineSong).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancelFromThePageDeletesThePartialFile() throws Exception {
        // Wifi skips the confirmation, and the host's DownloadManager stays in use.
        onWifi();
        AlbumPageActivity page = openAlbumPage("500");
        Screens.waitFor(() -> mainAction(page).equals(page.getString(R.string.album_download)));
        page.findViewById(R.id.buttonMainAction).performClick();
        grantStorage(page);
        Screens.waitFor(() -> hostDownloads().size() == 3);
        Screens.waitFor(() -> trackRow(page, 1).findViewById(R.id.progressBarDownloading).getVisibility() == View.VISIBLE);
        // The host never completes these downloads, so the test writes a partial file where track
        // 2 would land.
        File partial = inMusic(album("500").musicFiles().get(1));
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), new byte[1000]);

        // The second click on the main action, now reading cancel, must delete the partial file,
        // drop all host requests and restore the download label.
        page.findViewById(R.id.buttonMainAction).performClick();

        Screens.waitFor(() -> !partial.exists());
        Screens.waitFor(() -> hostDownloads().isEmpty());
        assertEquals(page.getString(R.string.album_download), mainAction(page));
        Screens.waitFor(() -> trackRow(page, 1).findViewById(R.id.progressBarDownloading).getVisibility() == View.GONE);
    }

    @Test
    public void removeATrackThenTheAlbumFromThePage() throws Exception {
        // My Downloads is opened here only to get the repository; all three tracks are saved as
        // finished downloads would save them.
        LocalMusicRepository repository = saved(openMyDownloads());
        List<MusicFile> tracks = album("500").musicFiles();
        for (MusicFile track : tracks) {
            saveLocally(repository, track);
        }
        AlbumPageActivity page = openAlbumPage("500");
        Screens.waitFor(() -> trackRow(page, 0).findViewById(R.id.imageViewOfflineSong).getVisibility() == View.VISIBLE);
        Screens.waitFor(() -> mainAction(page).equals(page.getString(R.string.album_downloaded)));

        // On a saved track the first option removes it; with one track gone the album is no longer
        // complete, so the label goes back to download.
        trackOptions(page, 0).findViewById(R.id.buttonFirstAction).performClick();
        Screens.waitFor(() -> !inMusic(tracks.get(0)).exists());
        assertFalse(isSaved(repository, tracks.get(0)));
        Screens.waitFor(() -> mainAction(page).equals(page.getString(R.string.album_download)));

        // After this menu click the album options sheet is awaited by its tag; its delete button
        // must remove the other two tracks.
        shadowOf(page).clickMenuItem(500);
        Screens.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("AlbumOptionsBottomSheet") != null);
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("AlbumOptionsBottomSheet")).getDialog()
                .findViewById(R.id.buttonDeleteAlbum).performClick();
        Screens.waitFor(() -> !inMusic(tracks.get(1)).exists() && !inMusic(tracks.get(2)).exists());
        assertFalse(isSaved(repository, tracks.get(2)));
    }

    @Test
    public void downloadPlaylistFromItsPageOnMobileDataShowsItInThePlaylistsTab() {
        useDownloadManager(DownloadManagerType.SM_DOWNLOAD_MANAGER);
        // The playlist page as a tap on the first row of my playlists (home drawer) opens it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.drawer_option_my_playlists, 0);
        // The drawer's started intent opens My Playlists.
        MyPlaylistsActivity list = Robolectric.buildActivity(MyPlaylistsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView playlists = list.findViewById(R.id.lazyListView);
        Screens.waitFor(() -> playlists.getAdapter() != null && playlists.getAdapter().getItemCount() > 0);
        // measure(0, 0) passes UNSPECIFIED specs; the explicit layout then gives the list room to
        // create its first row for the click.
        playlists.measure(0, 0);
        playlists.layout(0, 0, 1000, 2000);
        playlists.getChildAt(0).performClick();
        PlaylistActivity page = Robolectric.buildActivity(PlaylistActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        android.widget.Button download = page.findViewById(R.id.buttonMainAction);
        // The layout already holds this text, hidden; the presenter shows the button when it wires it.
        Screens.waitFor(() -> download.getVisibility() == View.VISIBLE && download.getText().toString().equals(page.getString(R.string.playlist_download)));

        download.performClick();
        // This page uses the support AlertDialog, so its message is read from the
        // android.R.id.message view.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.playlist_mobile_download_message), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        grantStorage(page);

        // Tracks 651 and 652 each send one count request and land as wav files in the same album
        // folder.
        Screens.waitFor(() -> counted("651") == 1 && counted("652") == 1);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        Screens.waitFor(() -> new File(music, "Forró Azul ao Vivo/651.wav").exists() && new File(music, "Forró Azul ao Vivo/652.wav").exists());
        Screens.waitFor(() -> download.getText().toString().equals(page.getString(R.string.playlist_downloaded)));
        // A reopened My Downloads shows the playlist in its tab; tapping the row must open the
        // playlist page offline with id 600.
        MyDownloadsActivity again = openMyDownloads();
        View row = rows(tab(again, DownloadedPlaylistFragment.class), R.id.recyclerView, 1).get(0);
        row.performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("offline", false));
        assertEquals("600", next.getStringExtra("id"));
    }

    @Test
    public void songsTabPlaysARowAndDeletesFromTheOptionsSheet() throws Exception {
        LocalMusicRepository repository = saved(openMyDownloads());
        for (MusicFile track : album("500").musicFiles()) {
            saveLocally(repository, track);
        }
        MyDownloadsActivity screen = openMyDownloads();
        // All three saved tracks show as rows in the songs tab.
        List<View> rows = rows(tab(screen, DownloadedMusicsFragment.class), R.id.recyclerView, 3);
        assertTrue(Screens.visibleText(screen).contains("Zabumba no Terreiro"));

        rows.get(1).performClick();
        // The screens play through the app's one MusicServiceHandleState (its service may be an earlier test's).
        MusicServiceHandleState playing = MusicServiceHandleState.Companion.getInstance();
        // After the tap on the second row, the shared playlist holds two tracks and the first is
        // 502.
        Screens.waitFor(() -> playing.getPlaylist().size() == 2);
        assertEquals("502", playing.getPlaylist().get(0).id());

        // Deleting through the first row's sheet removes only that track's file and entry; the
        // second track stays saved.
        rows.get(0).findViewById(R.id.buttonShowOptions).performClick();
        Screens.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("MusicOptionsBottomSheet") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MusicOptionsBottomSheet");
        sheet.getDialog().findViewById(R.id.buttonFirstAction).performClick();
        MusicFile first = album("500").musicFiles().get(0);
        Screens.waitFor(() -> !inMusic(first).exists());
        assertFalse(isSaved(repository, first));
        assertTrue(isSaved(repository, album("500").musicFiles().get(1)));
    }

    /** The songs tab, empty at first, shows a song saved since on pull-to-refresh, hides its no-data text and stops the spinner. */
    @Test
    public void songsTabShowsASongSavedAfterItWasEmptyOnRefresh() throws Exception {
        MyDownloadsActivity screen = openMyDownloads();
        Fragment songs = tab(screen, DownloadedMusicsFragment.class);
        TextView empty = songs.getView().findViewById(R.id.textViewNoDataAvailable);
        Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        saveLocally(saved(screen), album("500").musicFiles().get(0));

        SwipeRefreshLayout swipe = songs.getView().findViewById(R.id.swipeRefreshLayout);
        // The spinner is turned on as a pull would, and then onRefresh is called directly.
        swipe.setRefreshing(true);
        ((DownloadedMusicsFragment) songs).onRefresh();

        // rows waits for the one new item; then the no-data text must be GONE and the spinner
        // stopped.
        rows(songs, R.id.recyclerView, 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void removingTheLastSongEmptiesTheAlbumsTabToo() throws Exception {
        // One saved track gives one album; deleting it in the songs tab must show the albums tab's
        // empty view as well.
        saveLocally(saved(openMyDownloads()), album("500").musicFiles().get(0));
        MyDownloadsActivity screen = openMyDownloads();
        rows(tab(screen, DownloadedAlbumsFragment.class), R.id.recyclerViewProfiles, 1);
        rows(tab(screen, DownloadedMusicsFragment.class), R.id.recyclerView, 1).get(0).findViewById(R.id.buttonShowOptions).performClick();
        Screens.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("MusicOptionsBottomSheet") != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MusicOptionsBottomSheet")).getDialog()
                .findViewById(R.id.buttonFirstAction).performClick();

        TextView empty = tab(screen, DownloadedAlbumsFragment.class).getView().findViewById(R.id.emptyView);
        Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void albumsTabOpensTheOfflineAlbumPage() throws Exception {
        LocalMusicRepository repository = saved(openMyDownloads());
        for (MusicFile track : album("500").musicFiles()) {
            saveLocally(repository, track);
        }
        MyDownloadsActivity screen = openMyDownloads();
        rows(tab(screen, DownloadedAlbumsFragment.class), R.id.recyclerViewProfiles, 1).get(0).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("500", next.getStringExtra("id"));
        // Cleared after the album was fetched and saved, so the check below sees only the offline
        // page's requests, and none of them may be to json_cd.php.
        server.log.clear();
        AlbumPageActivity page = Robolectric.buildActivity(AlbumPageActivity.class, next).setup().get();
        Screens.waitFor(() -> Screens.visibleText(page).contains("Triângulo de Prata"));
        assertFalse(server.log.stream().anyMatch(line -> line.startsWith("/newapi/json_cd.php")));
    }

    @Test
    public void aFileAlreadySavedIsNotFetchedAgain() throws Exception {
        MyDownloadsActivity screen = openMyDownloads();
        MusicFile track = album("500").musicFiles().get(0);
        saveLocally(saved(screen), track);
        server.log.clear();

        downloader(screen).downloadMusicFile(track, screen);

        // The count request is still sent once, but the audio file must never be requested.
        Screens.waitFor(() -> counted("501") == 1);
        // Gives a fetch that started by mistake time to reach the log before the check.
        Thread.sleep(500);
        assertFalse(server.log.stream().anyMatch(line -> line.startsWith("/files/501.wav")));
        // Once handled, the track must not be left in the download queue.
        assertFalse(downloader(screen).isDownloadQueued(track));
    }

    @Test
    public void atMostFiveDownloadsRunAtOnce() throws Exception {
        MyDownloadsActivity screen = openMyDownloads();
        // Album 510 has more than five tracks, but no more than five host requests may be pending
        // at once.
        downloader(screen).downloadAlbum(album("510"), screen);

        Screens.waitFor(() -> hostDownloads().size() >= 5);
        // The pause lets any extra request appear before the exact count of five is checked.
        Thread.sleep(500);
        assertEquals(5, hostDownloads().size());
        // Finishing one download frees a slot, so a sixth request starts.
        completeAsTheHost(hostDownloads().get(0));
        Screens.waitFor(() -> hostDownloads().size() == 6);
    }

    /** Downloads the track through the app's downloader and waits until it reports an error. */
    private List<Throwable> downloadUntilError(MyDownloadsActivity screen, MusicFile track) {
        List<Throwable> errors = new ArrayList<>();
        // Subscribed before the download starts, so no error is missed; each error arrives as a
        // pair, and its second value is kept.
        downloader(screen).observeErrors().subscribe(error -> errors.add(error.getSecond()));

        downloader(screen).downloadMusicFile(track, screen);

        Screens.waitFor(() -> !errors.isEmpty());
        return errors;
    }

    @Test
    public void aPathOutsideMusicIsRefused() {
        useDownloadManager(DownloadManagerType.SM_DOWNLOAD_MANAGER);
        MyDownloadsActivity screen = openMyDownloads();
        // A JSON round trip rewrites the album name so the path leads out of the Music folder; the
        // download must fail with IllegalArgumentException and write nothing.
        MusicFile track = new Gson().fromJson(new Gson().toJson(album("500").musicFiles().get(0))
                .replace("Forró de Quintal", "../../Fora"), MusicFile.class);
        List<Throwable> errors = downloadUntilError(screen, track);
        assertTrue(errors.get(0) instanceof IllegalArgumentException);
        assertFalse(inMusic(track).exists());
    }

    /** A track whose file the server answers with an error is reported as failed, not saved and not written to Music. */
    @Test
    public void aServerErrorForTheFileIsNotSaved() {
        useDownloadManager(DownloadManagerType.SM_DOWNLOAD_MANAGER);
        MyDownloadsActivity screen = openMyDownloads();
        // The file path is changed to a .mp3 URL, which makes the server's answer fail.
        MusicFile track = new Gson().fromJson(new Gson().toJson(album("500").musicFiles().get(0))
                .replace("/files/501.wav", "/files/501.mp3"), MusicFile.class);
        downloadUntilError(screen, track);
        assertFalse(isSaved(saved(screen), track));
        assertFalse(inMusic(track).exists());
    }

    @Test
    public void aStoredFileMissingOnDiskIsDropped() throws Exception {
        LocalMusicRepository repository = saved(openMyDownloads());
        MusicFile track = album("500").musicFiles().get(2);
        // The track is saved, its bytes are kept, and then its file is deleted.
        saveLocally(repository, track);
        byte[] audio = Files.readAllBytes(inMusic(track).toPath());
        inMusic(track).delete();

        MyDownloadsActivity screen = openMyDownloads();
        TextView empty = tab(screen, DownloadedMusicsFragment.class).getView().findViewById(R.id.textViewNoDataAvailable);
        // An entry whose file is missing is not listed, so the songs tab shows its no-data text.
        Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        Files.write(inMusic(track).toPath(), audio);
        // Putting the bytes back does not restore the entry, so the saved entry itself was
        // dropped, not just hidden.
        assertFalse(isSaved(repository, track));
    }
}
