/*
 * Robolectric tests drive the playlist screens through their real views and check both what they
 * show and what the StubApiServer stores or logs. setUp logs in as user "1" and starts the music
 * service. Most tests then reach the list through the home drawer (openMyPlaylists) and wait with
 * Screens.waitFor, because data arrives after the calls return. Helpers measure and lay out a
 * RecyclerView or ListView before clicking its children, since views that were never laid out have
 * no children to click. Tests read server state through find, list and log, and touch the log
 * inside a block synchronized on the server. openPage stores the page's controller in
 * pageController so a later step can pause that page.
 */
package melrolio.suamusicaapp;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.MyPlaylistsActivity;
import melrolio.suamusicaapp.ui.activities.PlaylistActivity;
import melrolio.suamusicaapp.ui.activities.PlaylistsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My playlists, the playlist page, create/edit/delete and add to a playlist, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Shared server from Screens.server(); tests read its playlist records, their tracks arrays
     * and its request log.
     */
    private StubApiServer server;
    /**
     * Set only by openPage and null before it runs; kept so a test can move that page through its
     * lifecycle after setup, as the swipe test does with pause.
     */
    private org.robolectric.android.controller.ActivityController<PlaylistActivity> pageController;

    @Before
    public void setUp() {
        server = Screens.server();
        // The logged-in user decides which playlists load; tests written for user "1" expect
        // exactly two of them.
        Screens.logIn("1");
        Screens.startMusicService();
    }

    /** Opens the list from the home drawer's "my playlists", as the user does. */
    private MyPlaylistsActivity openMyPlaylists() {
        // setup() runs the activity through create, start and resume, so the navigation view and
        // its menu exist before the item is fired.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.<android.support.design.widget.NavigationView>findViewById(R.id.navigationView).getMenu()
                .performIdentifierAction(R.id.drawer_option_my_playlists, 0);
        // getNextStartedActivity consumes the intent; the list below is built from that same
        // intent, so it receives whatever extras the drawer set.
        Intent drawer = shadowOf(home).getNextStartedActivity();
        assertEquals(MyPlaylistsActivity.class.getName(), drawer.getComponent().getClassName());
        MyPlaylistsActivity list = Robolectric.buildActivity(MyPlaylistsActivity.class, drawer).setup().get();
        // Returns only once the adapter has rows, so callers can assert counts and text straight
        // away.
        Screens.waitFor(() -> rows(list) > 0);
        return list;
    }

    /**
     * Gives 0 while no adapter is attached, so waitFor predicates can poll before the first load
     * without a null dereference.
     */
    private static int rows(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.lazyListView);
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /** Types a name into the create/edit dialog the screen opened and taps OK; answers the dialog. */
    private static android.app.Dialog typeName(Activity activity, String name) {
        // The dialog is added through a fragment transaction, so it is looked up by its tag only
        // after it shows up.
        Screens.waitFor(() -> activity.getFragmentManager().findFragmentByTag("editCreatePlaylistDialog") != null);
        // Uses the framework FragmentManager, unlike the options sheets, which sit in the support
        // fragment manager.
        android.app.Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("editCreatePlaylistDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.editNamePlaylistDialog)).setText(name);
        dialog.findViewById(R.id.okButtonDialog).performClick();
        // The dialog is returned so a caller can read the error shown in it after OK was tapped.
        return dialog;
    }

    @Test
    public void myPlaylistsListsTheUsersPlaylistsAndATapOpensThePage() {
        MyPlaylistsActivity list = openMyPlaylists();
        // User "1" owns two playlists; the third title belongs to another user and must not show
        // in this list.
        assertEquals(2, rows(list));
        String text = Screens.visibleText(list);
        assertTrue(text, text.contains("Forró das Antigas") && text.contains("Só um Xote") && !text.contains("Festa do Carlos"));

        RecyclerView recycler = list.findViewById(R.id.lazyListView);
        // Without measure and layout the RecyclerView has no child views; a 1000 by 2000 area is
        // tall enough for both rows.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), next.getComponent().getClassName());
        // The first row is playlist "600", and its id travels as the "id" extra.
        assertEquals("600", next.getStringExtra("id"));
    }

    @Test
    public void createWithANameAddsItToTheList() {
        MyPlaylistsActivity list = openMyPlaylists();
        list.findViewById(R.id.buttonNewPlaylist).performClick();
        typeName(list, "Arrasta-pé");
        // A third row appears only after the server has created the playlist and the list has
        // reloaded.
        Screens.waitFor(() -> rows(list) == 3);
        assertTrue(Screens.visibleText(list).contains("Arrasta-pé"));
    }

    @Test
    public void aNameUnderFiveCharactersIsRefusedBeforeAnyCall() {
        MyPlaylistsActivity list = openMyPlaylists();
        // Clearing the log means only calls made after this point count; the lock keeps this step
        // from racing the server threads that append to the log.
        synchronized (server) {
            server.log.clear();
        }
        list.findViewById(R.id.buttonNewPlaylist).performClick();
        android.app.Dialog dialog = typeName(list, "Xote");
        Screens.waitFor(() -> true);
        // "Xote" has four characters, one under the minimum, so the dialog shows this error in its
        // TextInputLayout.
        assertEquals(list.getString(R.string.empty_name_playlist_error),
                String.valueOf(((android.support.design.widget.TextInputLayout) dialog.findViewById(R.id.textInputLayoutNamePlaylist)).getError()));
        // no create or upload call (home, still open below, may go on loading its tabs)
        synchronized (server) {
            // Only the create and image-upload paths are ruled out, because the home screen may
            // still log its own calls.
            assertTrue(server.log.toString(), server.log.stream().noneMatch(line ->
                    line.startsWith("/newapi/json_actplaylists.php") || line.startsWith("/newapi/json_imageUpload.php")));
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Eleven copies of playlist 601 join the two seed playlists: 13 in all, so the first page
        // shows 10 and the second page brings the last 3.
        for (int i = 0; i < 11; i++) {
            com.google.gson.JsonObject playlist = server.find("playlists", "id", "601");
            // Round-tripping through JSON text gives a separate object, so setting id and nome
            // leaves record 601 unchanged.
            com.google.gson.JsonObject copy = new com.google.gson.JsonParser().parse(playlist.toString()).getAsJsonObject();
            copy.addProperty("id", server.nextId("playlists"));
            copy.addProperty("nome", "Lista " + i);
            server.list("playlists").add(copy);
        }
        MyPlaylistsActivity list = openMyPlaylists();
        assertEquals(10, rows(list));
        RecyclerView recycler = list.findViewById(R.id.lazyListView);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        // Scrolling far past the content reaches the last row, which is what requests the next
        // page.
        recycler.scrollBy(0, 100000);
        Screens.waitFor(() -> rows(list) == 13);
        synchronized (server) {
            // The prefix checks that the second page was asked for the same user.
            assertTrue(server.log.toString(), server.log.stream().anyMatch(line -> line.startsWith("/newapi/json_myplaylists.php {userid=1, page=2")));
        }
    }

    /** Opens the page of a playlist with the Intent a tap on its row starts, and waits for its tracks. */
    private PlaylistActivity openPage(String plid) {
        // Row 0 is playlist 600; any other plid taps row 1, which is 601 for user "1".
        MyPlaylistsActivity list = openMyPlaylists();
        RecyclerView recycler = list.findViewById(R.id.lazyListView);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.getChildAt(plid.equals("600") ? 0 : 1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The controller is kept in the field so a test can pause this page later.
        pageController = Robolectric.buildActivity(PlaylistActivity.class, next).setup();
        PlaylistActivity page = pageController.get();
        // Waits for the adapter to be attached, not for a row count; callers assert the counts
        // themselves.
        Screens.waitFor(() -> {
            RecyclerView tracks = page.findViewById(R.id.recyclerViewMusic);
            return tracks.getAdapter() != null;
        });
        return page;
    }

    @Test
    public void pageShowsHeaderCountsAndTracksAndPlays() {
        PlaylistActivity page = openPage("600");
        String text = Screens.visibleText(page);
        assertTrue(text, text.contains("Forró das Antigas") && text.contains("Ana Souza"));
        // Both counts come from the seed record of 600: 2 tracks and 7 plays.
        assertEquals("2", ((android.widget.TextView) page.findViewById(R.id.qtd_music_or_downloads)).getText().toString());
        assertEquals("7", ((android.widget.TextView) page.findViewById(R.id.qtd_plays)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyclerViewMusic)).getAdapter().getItemCount());

        page.findViewById(R.id.buttonPlayAlbum).performClick();
        // Playing the album loads the playlist into the music service state; the wait ends when
        // both tracks are in it, in page order.
        Screens.waitFor(() -> melrolio.suamusicaapp.services.handler.MusicServiceHandleState.Companion.getInstance().getPlaylist().size() == 2);
        assertEquals("Xote da Saudade", melrolio.suamusicaapp.services.handler.MusicServiceHandleState.Companion.getInstance().getPlaylist().get(0).name());
    }

    /** Opens the page's options sheet (the toolbar's options item) and taps one of its buttons. */
    private static void tapOption(PlaylistActivity page, int button) {
        // Fires the toolbar item with id 500, which opens the options sheet.
        shadowOf(page).clickMenuItem(500);
        // The sheet lives in the support fragment manager under this tag and is shown
        // asynchronously.
        Screens.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("PlaylistOptionsBottomSheet") != null);
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment)
                page.getSupportFragmentManager().findFragmentByTag("PlaylistOptionsBottomSheet");
        // The button is looked up in the sheet's dialog, not in the activity's view tree.
        sheet.getDialog().findViewById(button).performClick();
    }

    @Test
    public void ownerRenamesThePlaylistFromItsPage() {
        PlaylistActivity page = openPage("600");
        // For the owner the main option opens the same name dialog that typeName fills in.
        tapOption(page, R.id.buttonMainOption);
        typeName(page, "Forró de Sempre");
        Screens.waitFor(() -> Screens.visibleText(page).contains("Forró de Sempre"));
        // The rename is stored under "nome" in the server's record, not only shown on the page.
        assertEquals("Forró de Sempre", server.find("playlists", "id", "600").get("nome").getAsString());
    }

    @Test
    public void ownerDeletesThePlaylistFromItsPage() {
        PlaylistActivity page = openPage("600");
        tapOption(page, R.id.buttonDeletePlaylist);
        // Deleting first asks for confirmation in a support AlertDialog; its positive button
        // confirms.
        Screens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishes once the server has answered, and only then is the toast checked.
        Screens.waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.playlist_deleted), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // find returns null after the record is removed.
        assertEquals(null, server.find("playlists", "id", "600"));
    }

    /** Opens the add-to-playlist screen with the Intent given and waits for the user's playlists. */
    private static PlaylistsActivity openPicker(Intent intent) {
        // Also checks that the intent really targets the picker; the wait for two rows makes this
        // helper fit user "1" only.
        assertEquals(PlaylistsActivity.class.getName(), intent.getComponent().getClassName());
        PlaylistsActivity picker = Robolectric.buildActivity(PlaylistsActivity.class, intent).setup().get();
        Screens.waitFor(() -> ((android.widget.AbsListView) picker.findViewById(R.id.listPlaylists)).getCount() == 2);
        return picker;
    }

    /** Taps the picker's row of the playlist at that position and waits for the popup it answers with. */
    private static android.widget.PopupWindow choose(PlaylistsActivity picker, int position) {
        android.widget.ListView list = picker.findViewById(R.id.listPlaylists);
        // Laying out the list creates the row views that performItemClick needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The latest popup before the tap is kept so the wait can tell a new popup from one left
        // over from earlier.
        android.widget.PopupWindow before = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The position is passed both as the position and as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        Screens.waitFor(() -> {
            android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup != before && popup.isShowing();
        });
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static java.util.List<String> tracks(StubApiServer server, String plid) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Copies the ids in stored order, so assertions also check where new tracks were appended.
        server.find("playlists", "id", plid).getAsJsonArray("tracks").forEach(id -> ids.add(id.getAsString()));
        return ids;
    }

    @Test
    public void aSongIsAddedFromItsOptionsAndThePopupOpensThePlaylist() {
        PlaylistActivity page = openPage("601");
        RecyclerView songs = page.findViewById(R.id.recyclerViewMusic);
        songs.measure(0, 0);
        songs.layout(0, 0, 1000, 2000);
        // The options button of the first song row opens the song's options sheet.
        songs.getChildAt(0).findViewById(R.id.buttonShowOptions).performClick();
        Screens.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("MusicOptionsBottomSheet") != null);
        ((android.support.v4.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("MusicOptionsBottomSheet"))
                .getDialog().findViewById(R.id.buttonAddPlaylist).performClick();
        // peek waits without consuming; the intent is consumed on the next line and handed to the
        // picker.
        Screens.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        PlaylistsActivity picker = openPicker(shadowOf(page).getNextStartedActivity());

        // Row 0 is playlist 600.
        android.widget.PopupWindow popup = choose(picker, 0);
        assertEquals(picker.getString(R.string.playlist_added_song),
                ((android.widget.TextView) popup.getContentView().findViewById(R.id.txtMensagemMusica)).getText().toString());
        // Playlist 600 held 651 and 652; the first song of 601 is 653, and it is appended at the
        // end.
        assertEquals(java.util.Arrays.asList("651", "652", "653"), tracks(server, "600"));
        // The popup's "go to playlist" button opens the playlist that was just chosen, id 600.
        popup.getContentView().findViewById(R.id.btnIrPlaylist).performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("600", open.getStringExtra("id"));
    }

    /** The album page's "add to playlist" (AlbumPageActivity.addToPlaylist) starts the picker with these extras. */
    private static Intent albumPicker(String albumId) {
        // Both extras carry the same album id.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlaylistsActivity.class);
        intent.putExtra("cdIdSelecionado", albumId);
        intent.putExtra("cdId", albumId);
        return intent;
    }

    @Test
    public void anAlbumIsAddedWithoutTheSongsAlreadyThere() {
        PlaylistsActivity picker = openPicker(albumPicker("650"));
        // Row 1 is playlist 601, which holds only 653 at first.
        android.widget.PopupWindow popup = choose(picker, 1);
        assertEquals(picker.getString(R.string.playlist_added_songs),
                ((android.widget.TextView) popup.getContentView().findViewById(R.id.txtMensagemMusica)).getText().toString());
        // Only the album's songs that 601 lacked, 651 and 652, are appended after 653, so 653
        // appears once.
        assertEquals(java.util.Arrays.asList("653", "651", "652"), tracks(server, "601"));
        // The popup's back button finishes the picker.
        popup.getContentView().findViewById(R.id.btnVoltar).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aSongAlreadyInThePlaylistShowsTheErrorPopup() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlaylistsActivity.class);
        // 653 is already the only track of 601, row 1.
        intent.putExtra("musicaIdSelecionada", "653");
        PlaylistsActivity picker = openPicker(intent);
        android.widget.PopupWindow popup = choose(picker, 1);
        // The error popup has no success-message view, so a null lookup is how the test tells the
        // two popups apart.
        assertTrue(popup.getContentView().findViewById(R.id.txtMensagemMusica) == null);
        // The failed add leaves 601's tracks unchanged.
        assertEquals(java.util.Collections.singletonList("653"), tracks(server, "601"));
    }

    @Test
    public void theOwnerSwipesAwayTheLastTrackAndLeavingSavesTheEmptyPlaylist() {
        PlaylistActivity page = openPage("601");
        RecyclerView songs = page.findViewById(R.id.recyclerViewMusic);
        // what the row's swipe does (SimpleItemTouchHelperCallback.onSwiped)
        ((melrolio.suamusicaapp.ui.custom.adapter.MusicFileAdapter) songs.getAdapter()).onItemDismiss(0);
        // Pausing the page is what sends the new order; the waits below check the empty tracks
        // array and the saved-order toast.
        pageController.pause();
        Screens.waitFor(() -> tracks(server, "601").isEmpty());
        Screens.waitFor(() -> page.getString(R.string.playlist_order_saved).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void createFromThePickerAddsTheSongToTheNewPlaylist() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlaylistsActivity.class);
        intent.putExtra("musicaIdSelecionada", "652");
        PlaylistsActivity picker = openPicker(intent);
        ((android.view.ViewGroup) picker.findViewById(R.id.containerNovaPlaylist)).getChildAt(0).performClick();
        typeName(picker, "Xotes Novos");
        // The id is given by the server, so the record is found by name; the wait also needs the
        // song added, which may happen in a later call than the creation.
        Screens.waitFor(() -> server.find("playlists", "nome", "Xotes Novos") != null
                && !tracks(server, server.find("playlists", "nome", "Xotes Novos").get("id").getAsString()).isEmpty());
        assertEquals(java.util.Collections.singletonList("652"), tracks(server, server.find("playlists", "nome", "Xotes Novos").get("id").getAsString()));
    }

    /** A user with no playlists creates the first one from the picker's first-playlist group; the list then shows it instead. */
    @Test
    public void theFirstPlaylistCreatedFromThePickerReplacesTheFirstPlaylistGroupWithTheList() {
        // Switches to user "2", who has no playlists, overriding the login done in setUp.
        Screens.logIn("2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home must have loaded the user info before the picker can load that user's playlists.
        Screens.waitFor(() -> ((MelroLioApplication) home.getApplication()).getUserInfo() != null);
        Intent intent = new Intent(home, PlaylistsActivity.class);
        intent.putExtra("musicaIdSelecionada", "651");
        // Built directly instead of through openPicker, whose wait for two rows would never end
        // for this user.
        PlaylistsActivity picker = Robolectric.buildActivity(PlaylistsActivity.class, intent).setup().get();
        android.view.ViewGroup first = picker.findViewById(R.id.groupPrimeiraPlaylist);
        Screens.waitFor(() -> first.getVisibility() == android.view.View.VISIBLE);
        // The second child of the first-playlist group opens the create dialog.
        first.getChildAt(1).performClick();
        typeName(picker, "Primeira Lista");
        android.widget.AbsListView list = picker.findViewById(R.id.listPlaylists);
        // One row with the progress bar gone means the list has reloaded after the creation.
        Screens.waitFor(() -> list.getCount() == 1 && picker.findViewById(R.id.progress_bar).getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(android.view.View.GONE, first.getVisibility());
        assertTrue(Screens.visibleText(picker).contains("Primeira Lista"));
    }

    /** Stands in for the phone's MediaStore: the gallery's picture, its file path in the DATA column. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Static so the test can set the file before the provider is queried; query and openFile
         * both use it.
         */
        static java.io.File picture;

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the uri, projection and selection and returns one row with a single DATA column
         * holding the file's absolute path.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture.getAbsolutePath()});
            return cursor;
        }

        /**
         * Opens the same file read-only, whatever uri is asked for.
         */
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(picture, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Every uri reports the PNG type.
         */
        @Override public String getType(android.net.Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert, delete and update change nothing.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void createWithAPictureFromTheGalleryUploadsItAsTheCover() throws Exception {
        // Fixed image bytes; the upload is later compared with them byte for byte.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGOQ63gKRwzEcQB1whixgoZ6PAAAAABJRU5ErkJggg==");
        // The file goes in the app's cache directory so the provider can hand out its path.
        Gallery.picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "foto.png");
        java.nio.file.Files.write(Gallery.picture.toPath(), png);
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Granting read access lets the pick go ahead without a permission prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        MyPlaylistsActivity list = openMyPlaylists();
        list.findViewById(R.id.buttonNewPlaylist).performClick();
        Screens.waitFor(() -> list.getFragmentManager().findFragmentByTag("editCreatePlaylistDialog") != null);
        DialogFragment dialog = (DialogFragment) list.getFragmentManager().findFragmentByTag("editCreatePlaylistDialog");
        // Tapping the dialog's image opens a list of picture sources; its first item is chosen.
        dialog.getDialog().findViewById(R.id.imagePlaylistDialog).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The chooser started for a result is only checked, never run; the result is delivered by
        // hand below.
        Intent chooser = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the gallery answers with the picture the user picked
        dialog.onActivityResult(31, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));

        // The name is typed after the picture is set, so the create call includes the picked
        // image.
        typeName(list, "Capa Nova");
        Screens.waitFor(() -> rows(list) == 3);
        com.google.gson.JsonObject created = server.find("playlists", "nome", "Capa Nova");
        String cover = created.get("cover").getAsString();
        // The stored cover must be a path under /images/playlists/ that does not end in capa.png.
        assertTrue(cover, cover.startsWith("/images/playlists/") && !cover.endsWith("capa.png"));
        // The cover is fetched from the server and must equal the bytes written to the file.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + cover).openStream()) {
            assertTrue(java.util.Arrays.equals(png, in.readAllBytes()));
        }
    }
}
