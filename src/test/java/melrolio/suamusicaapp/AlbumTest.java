/*
 * Exercises the album, profile, follow-list and protected-artist screens under Robolectric, logged
 * in as user "202" with the music service started and bound in setUp. Helpers build an activity
 * and poll with Screens.waitFor until its RecyclerView adapter has data. They then measure and lay
 * the list out at a fixed size so view holders exist for clicks. Playback checks read the shared
 * MusicServiceHandleState playlist through queue(). Server checks read StubApiServer's request
 * log, whose lines start with the path and the parameter map, and its stored lists.
 */
package melrolio.suamusicaapp;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.activities.FollowingFollowersActivity;
import melrolio.suamusicaapp.ui.activities.ProfileActivity;
import melrolio.suamusicaapp.ui.activities.ProtectedArtistActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album page, profile page, followers/following and the protected artist, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Read for its request log and for stored lists such as follows and protectedArtists.
     */
    private StubApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        // User "202" is the one that appears as follow, userid and uid in the logged requests
        // below.
        Screens.logIn("202");
        Screens.startMusicService();
        // Home binds the player service once at the app's start, before any album page opens.
        if (!MusicServiceHandleState.Companion.getInstance().isBound()) {
            MusicServiceHandleState.Companion.getInstance().bindMusicService(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }

    private AlbumPageActivity openAlbum(Intent intent) {
        AlbumPageActivity page = Robolectric.buildActivity(AlbumPageActivity.class, intent).setup().get();
        RecyclerView tracks = page.findViewById(R.id.recyclerViewMusic);
        // Tracks load asynchronously, so the wait holds until the adapter exists and has at least
        // one item.
        Screens.waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() > 0);
        tracks.measure(0, 0);
        // A RecyclerView creates view holders only during layout; without this measure and layout
        // at 1000 by 3000, findViewHolderForAdapterPosition returns null.
        tracks.layout(0, 0, 1000, 3000);
        return page;
    }

    private Intent album(String id) {
        // The page reads the album id from the "id" extra.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AlbumPageActivity.class).putExtra("id", id);
    }

    @Test
    public void albumPageShowsTheServersAlbum() {
        AlbumPageActivity page = openAlbum(album("230"));
        String text = Screens.visibleText(page);
        assertTrue(text, text.contains("Forró no Sol"));
        assertTrue(text, text.contains("Banda Forró do Sol"));
        assertTrue(text, text.contains("Baião de Dois"));
        // Play and download counts are shown shortened, with a K suffix.
        assertTrue(text, text.contains("45K") && text.contains("98K"));
        // The album request is the first one logged and carries the logged user as follow;
        // startsWith lets the check ignore any parameters after that.
        assertTrue(server.log.toString(), server.log.get(0).startsWith("/newapi/json_cd.php {id=230, follow=202"));
    }

    @Test
    public void albumPageOpensFromALink() {
        // A deep link passes the id in the URI query instead of an extra; setClass routes the
        // intent to the page as resolution would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melrolio://cd?id=232"));
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AlbumPageActivity.class);
        AlbumPageActivity page = openAlbum(link);
        assertTrue(Screens.visibleText(page).contains("Vaqueiro Valente"));
    }

    private static List<String> queue() {
        List<String> ids = new ArrayList<>();
        // Reads the playlist of the shared MusicServiceHandleState instance that the album and
        // artist screens add to.
        for (MusicFile file : MusicServiceHandleState.Companion.getInstance().getPlaylist()) {
            ids.add(file.id());
        }
        return ids;
    }

    private static android.view.View track(AlbumPageActivity page, int position) {
        RecyclerView tracks = page.findViewById(R.id.recyclerViewMusic);
        // Needs the list laid out first, as openAlbum does, or the holder is null.
        return tracks.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void playAllPutsTheAlbumFirstInTheQueue() {
        AlbumPageActivity page = openAlbum(album("230"));
        page.findViewById(R.id.buttonPlayAlbum).performClick();
        // Playing the whole album puts its tracks 240, 241 and 242 at the head of the queue; the
        // >= 3 condition tolerates entries after them.
        Screens.waitFor(() -> queue().size() >= 3);
        assertEquals(Arrays.asList("240", "241", "242"), queue().subList(0, 3));
        // Each queued track's file path is the server base URL plus /files/<id>.wav.
        assertEquals(server.baseUrl() + "/files/240.wav", MusicServiceHandleState.Companion.getInstance().getPlaylist().get(0).filepath());
    }

    @Test
    public void playFromATrackReplacesTheQueueFromThatTrack() {
        AlbumPageActivity page = openAlbum(album("230"));
        // Tapping position 1 replaces the queue with the tracks from there to the end, 241 and
        // 242, dropping 240 before it.
        track(page, 1).performClick();
        Screens.waitFor(() -> queue().equals(Arrays.asList("241", "242")));
    }

    @Test
    public void addATrackAppendsItToTheQueue() {
        AlbumPageActivity page = openAlbum(album("231"));
        // The add button inside the row at position 1 of album 231 appends track 244 to the end of
        // the current queue instead of replacing it.
        track(page, 1).findViewById(R.id.buttonAddSong).performClick();
        Screens.waitFor(() -> !queue().isEmpty() && queue().get(queue().size() - 1).equals("244"));
    }

    @Test
    public void followTheOwnerShowsOnTheOwnersNextAlbum() {
        AlbumPageActivity page = openAlbum(album("230"));
        android.widget.Button follow = page.findViewById(R.id.buttonFollowHeader);
        assertEquals(page.getString(R.string.header_follow), follow.getText().toString());
        follow.performClick();
        // The follow click sends json_actFollow with userid=202, follow=200 and act=1, where 200
        // is the album owner.
        Screens.waitFor(() -> server.log.stream().anyMatch(line -> line.startsWith("/newapi/json_actFollow.php {userid=202, follow=200, act=1")));
        AlbumPageActivity next = openAlbum(album("231"));
        android.widget.Button following = next.findViewById(R.id.buttonFollowHeader);
        // A newly opened page for another album of the same owner shows the following label, so
        // the follow outlasts the page that made it.
        assertEquals(next.getString(R.string.header_following), following.getText().toString());
    }

    @Test
    public void aSuggestionOpensAnotherAlbum() {
        AlbumPageActivity page = openAlbum(album("230"));
        RecyclerView suggestions = page.findViewById(R.id.recyclerViewSuggestions);
        // The suggestion list fills separately from the tracks, so it gets its own wait and
        // layout.
        Screens.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 2);
        suggestions.measure(0, 0);
        suggestions.layout(0, 0, 1000, 3000);
        suggestions.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The suggestion at position 1 starts the album page with id "232" in its extra.
        assertEquals("232", next.getStringExtra("id"));
        assertTrue(Screens.visibleText(openAlbum(next)).contains("Vaqueiro Valente"));
    }

    private static android.app.Dialog optionsSheet(AlbumPageActivity page) {
        // Clicks the menu item with id 500, then waits for the DialogFragment tagged
        // AlbumOptionsBottomSheet, whose dialog holds the sheet's buttons.
        shadowOf(page).clickMenuItem(500);
        Screens.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("AlbumOptionsBottomSheet") != null);
        return ((android.support.v4.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("AlbumOptionsBottomSheet")).getDialog();
    }

    @Test
    public void optionsSheetOpensTheOwnersProfile() {
        AlbumPageActivity page = openAlbum(album("230"));
        android.app.Dialog sheet = optionsSheet(page);
        // For album 230, owned by 200 while 202 is logged in, the sheet hides the delete button.
        assertEquals(android.view.View.GONE, sheet.findViewById(R.id.buttonDeleteAlbum).getVisibility());
        sheet.findViewById(R.id.buttonOpenProfile).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile button opens ProfileActivity for the owner id "200".
        assertEquals("200", next.getStringExtra("userid"));
    }

    @Test
    public void turningThePhoneWithTheOptionsOpenClosesThem() {
        org.robolectric.android.controller.ActivityController<AlbumPageActivity> page =
                Robolectric.buildActivity(AlbumPageActivity.class, album("230")).setup();
        Screens.waitFor(() -> ((RecyclerView) page.get().findViewById(R.id.recyclerViewMusic)).getAdapter() != null);
        optionsSheet(page.get());
        // recreate() tears the activity down and builds it again, as a rotation does; the sheet's
        // fragment must then be gone.
        page.recreate();
        Screens.waitFor(() -> page.get().getSupportFragmentManager().findFragmentByTag("AlbumOptionsBottomSheet") == null);
    }

    @Test
    public void downloadForbiddenAlbumShowsNoDownload() {
        AlbumPageActivity page = openAlbum(album("232"));
        android.widget.Button main = page.findViewById(R.id.buttonMainAction);
        // Album 232 shows add-to-radio on the main button and hides the sheet's main option, so no
        // download is offered anywhere.
        assertEquals(page.getString(R.string.album_add_to_radio), main.getText().toString());
        assertEquals(android.view.View.GONE, optionsSheet(page).findViewById(R.id.buttonMainOption).getVisibility());
    }

    @Test
    public void hugeFocusAlbumOffersDownloadOnTheMainButton() {
        AlbumPageActivity page = openAlbum(album("230"));
        android.widget.Button main = page.findViewById(R.id.buttonMainAction);
        // For album 230 the main button takes the download label only after loading, so the test
        // waits for the text instead of asserting at once.
        Screens.waitFor(() -> main.getText().toString().equals(page.getString(R.string.album_download)));
    }

    @Test
    public void noFocusAlbumOffersDownloadInTheOptionsSheet() {
        AlbumPageActivity page = openAlbum(album("231"));
        android.widget.Button main = page.findViewById(R.id.buttonMainAction);
        assertEquals(page.getString(R.string.album_add_to_radio), main.getText().toString());
        android.app.Dialog sheet = optionsSheet(page);
        assertEquals(android.view.View.VISIBLE, sheet.findViewById(R.id.buttonMainOption).getVisibility());
        // Album 231 keeps add-to-radio on the main button and offers download in the sheet's main
        // option.
        assertEquals(page.getString(R.string.album_download), ((android.widget.TextView) sheet.findViewById(R.id.textViewMain)).getText().toString());
    }

    @Test
    public void offlineAlbumShowsLocalTracksThenTheFullAlbum() throws Exception {
        java.io.File audio = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "241.wav");
        // The file only has to exist at the saved path; its content stays empty.
        audio.createNewFile();
        MusicFile saved = new com.google.gson.Gson().fromJson("{\"id\":\"241\",\"nomeMusica\":\"Baião de Dois\",\"cdid\":\"230\","
                + "\"album\":\"Forró no Sol\",\"dono\":\"200\",\"nomeArtista\":\"Banda Forró do Sol\"}", MusicFile.class);
        // Saves the track through the repository built from its factory classes. await() blocks
        // until the save ends, so the page opened next already finds it.
        melrolio.suamusicaapp.repository.LocalMusicRepositoryImpl_Factory.create(melrolio.suamusicaapp.di.module.RealmModule_ProvideRealmFactory.create(new melrolio.suamusicaapp.di.module.RealmModule()))
                .get().saveMusicFile(saved, audio.getPath(), 1).await();

        AlbumPageActivity page = openAlbum(album("230").putExtra("offline", true));
        RecyclerView tracks = page.findViewById(R.id.recyclerViewMusic);
        // With the offline extra, only the one locally saved track is listed, the disclaimer
        // shows, and no album request reaches the server.
        assertEquals(1, tracks.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.textViewOfflineDisclaimer).getVisibility());
        assertTrue(server.log.stream().noneMatch(line -> line.startsWith("/newapi/json_cd.php")));

        page.findViewById(R.id.buttonShowFullAlbum).performClick();
        // Showing the full album loads all three tracks and hides its own button.
        Screens.waitFor(() -> tracks.getAdapter().getItemCount() == 3);
        assertEquals(android.view.View.GONE, page.findViewById(R.id.buttonShowFullAlbum).getVisibility());
    }

    private ProfileActivity openProfile(String userId, String username) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("userid", userId).putExtra("username", username);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        android.support.design.widget.TabLayout tabs = profile.findViewById(R.id.tabLayout);
        // Tabs are added once the profile loads, so a non-zero count marks the screen as ready.
        Screens.waitFor(() -> tabs.getTabCount() > 0);
        return profile;
    }

    @Test
    public void profileShowsStatsTabsAndAlbums() {
        ProfileActivity profile = openProfile("200", "forrodosol");
        android.support.design.widget.TabLayout tabs = profile.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Músicas/CDs", tabs.getTabAt(0).getText().toString());
        assertEquals("Perfil", tabs.getTabAt(3).getText().toString());
        // Counts are shortened to one decimal with a K suffix.
        assertEquals("46.2K", ((android.widget.TextView) profile.findViewById(R.id.textViewNumberDownloads)).getText().toString());
        assertEquals("103.6K", ((android.widget.TextView) profile.findViewById(R.id.textViewNumberPlays)).getText().toString());
        assertEquals("12", ((android.widget.TextView) profile.findViewById(R.id.textViewFollowersCount)).getText().toString());
        // On another user's profile follow is visible and edit is hidden;
        // ownProfileShowsTheEditButton checks the reverse for 202.
        assertEquals(android.view.View.VISIBLE, profile.findViewById(R.id.buttonFollow).getVisibility());
        assertEquals(android.view.View.GONE, profile.findViewById(R.id.buttonEditProfile).getVisibility());
        RecyclerView albums = profile.findViewById(R.id.profileAlbumRecyclerview);
        // Albums come in pages: the wait needs both two listed albums and a logged request for
        // page=2 of user 200.
        Screens.waitFor(() -> albums.getAdapter().getItemCount() == 2 && server.log.stream().anyMatch(line -> line.startsWith("/newapi/json_cdsUser.php {userid=200, page=2")));
        albums.measure(0, 0);
        albums.layout(0, 0, 1000, 3000);
        assertTrue(Screens.visibleText(profile).contains("Sanfona Quente"));
        assertTrue(Screens.visibleText(profile).contains("Forró no Sol"));
        // The click goes to the albumProfileItemView inside the row, which opens album 230.
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.albumProfileItemView).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(AlbumPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("230", next.getStringExtra("id"));
    }

    @Test
    public void profileOpensFromALink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melrolio://perfil?id=201&username=joaovaqueiro"));
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ProfileActivity.class);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, link).setup().get();
        android.widget.TextView name = profile.findViewById(R.id.textViewProfileName);
        // The name is set after loading, so the test waits for it; this profile shows 2 tabs where
        // profile 200 shows 4.
        Screens.waitFor(() -> name.getText().toString().equals("João Vaqueiro"));
        assertEquals(2, ((android.support.design.widget.TabLayout) profile.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void ownProfileShowsTheEditButton() {
        ProfileActivity profile = openProfile("202", "mariaouvinte");
        assertEquals(android.view.View.VISIBLE, profile.findViewById(R.id.buttonEditProfile).getVisibility());
        assertEquals(android.view.View.GONE, profile.findViewById(R.id.buttonFollow).getVisibility());
        assertEquals(android.view.View.GONE, profile.findViewById(R.id.buttonUnfollow).getVisibility());
    }

    @Test
    public void followThenUnfollowAProfile() {
        ProfileActivity profile = openProfile("200", "forrodosol");
        profile.findViewById(R.id.buttonFollow).performClick();
        // The buttons swap at once on click, before the server has the follow; the server record
        // is awaited next.
        assertEquals(android.view.View.VISIBLE, profile.findViewById(R.id.buttonUnfollow).getVisibility());
        Screens.waitFor(() -> server.list("follows").toString().contains("{\"uid\":\"202\",\"follow\":\"200\"}"));
        // A freshly opened copy of the profile shows 13 followers, one more than the 12 seen
        // before following.
        assertEquals("13", ((android.widget.TextView) openProfile("200", "forrodosol").findViewById(R.id.textViewFollowersCount)).getText().toString());

        profile.findViewById(R.id.buttonUnfollow).performClick();
        assertEquals(android.view.View.VISIBLE, profile.findViewById(R.id.buttonFollow).getVisibility());
        // Unfollow swaps the buttons back at once and then removes the 202-to-200 record on the
        // server.
        Screens.waitFor(() -> !server.list("follows").toString().contains("{\"uid\":\"202\",\"follow\":\"200\"}"));
    }

    private FollowingFollowersActivity openFollows(ProfileActivity profile, int container) {
        // Clicks the followers or following container, then builds the list activity from the
        // recorded intent and waits for its adapter.
        profile.findViewById(container).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowingFollowersActivity.class.getName(), next.getComponent().getClassName());
        FollowingFollowersActivity list = Robolectric.buildActivity(FollowingFollowersActivity.class, next).setup().get();
        RecyclerView profiles = list.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> profiles.getAdapter() != null);
        return list;
    }

    private static int profileRows(RecyclerView profiles) {
        int rows = 0;
        for (int i = 0; i < profiles.getAdapter().getItemCount(); i++) {
            // Counts only items of view type 1; rows of other types are not counted.
            rows += profiles.getAdapter().getItemViewType(i) == 1 ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void followersArePagedAndATapOpensThatProfile() {
        FollowingFollowersActivity list = openFollows(openProfile("200", "forrodosol"), R.id.viewFollowersContainer);
        RecyclerView profiles = list.findViewById(R.id.recyclerView);
        profiles.measure(0, 0);
        profiles.layout(0, 0, 1000, 3000);
        // Scrolling past the first page asks for the next one.
        profiles.scrollBy(0, 100);
        // With qtd=10 per request, 12 rows take both pages: the first request carries exclude=0
        // and the second exclude=212.
        Screens.waitFor(() -> profileRows(profiles) == 12);
        assertTrue(server.log.toString(), server.log.stream().anyMatch(line -> line.startsWith("/newapi/json_getFollow.php {uid=202, qtd=10, type=2, perfil=200, exclude=0,")));
        assertTrue(server.log.toString(), server.log.stream().anyMatch(line -> line.startsWith("/newapi/json_getFollow.php {uid=202, qtd=10, type=2, perfil=200, exclude=212,")));

        profiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The first row opens the profile of user 203.
        assertEquals("203", next.getStringExtra("userid"));
    }

    @Test
    public void unfollowFromTheFollowingList() {
        FollowingFollowersActivity list = openFollows(openProfile("202", "mariaouvinte"), R.id.viewFollowingsContainer);
        RecyclerView profiles = list.findViewById(R.id.recyclerView);
        profiles.measure(0, 0);
        profiles.layout(0, 0, 1000, 3000);
        // The following list of 202 has one profile row, for user 201.
        assertEquals(1, profileRows(profiles));
        android.view.View row = profiles.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screens.visibleText(list).contains("João Vaqueiro"));
        row.findViewById(R.id.buttonUnfollow).performClick();
        Screens.waitFor(() -> server.list("follows").toString().indexOf("{\"uid\":\"202\",\"follow\":\"201\"}") < 0);
        // After unfollowing, the row stays and shows its follow button in place of unfollow.
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.buttonFollow).getVisibility());
    }

    @Test
    public void protectedArtistTracksAreGroupedByAlbumAndATapPlaysOne() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProtectedArtistActivity.class)
                .putExtra("id", "260").putExtra("name", "Cantora Protegida");
        ProtectedArtistActivity artist = Robolectric.buildActivity(ProtectedArtistActivity.class, intent).setup().get();
        RecyclerView list = artist.findViewById(R.id.list);
        Screens.waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Album titles and tracks share one list of five items.
        assertEquals(5, list.getAdapter().getItemCount());
        String text = Screens.visibleText(artist);
        int first = text.indexOf("Primeiro Disco");
        int second = text.indexOf("Segundo Disco");
        // Order check: the first album's title, then its track, then the second album's title,
        // then its track.
        assertTrue(text, first >= 0 && first < text.indexOf("Canção Dois") && text.indexOf("Canção Dois") < second && second < text.indexOf("Canção Três"));

        // The play button in the row at position 2 appends that track to the end of the queue.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.buttonPlayTrack).performClick();
        Screens.waitFor(() -> !queue().isEmpty() && queue().get(queue().size() - 1).equals("vid2612"));
        MusicFile played = MusicServiceHandleState.Companion.getInstance().getPlaylist().get(queue().size() - 1);
        // The queued track is a YouTube video carrying the first album's name and the artist name
        // given in the intent extra.
        assertTrue(played.isYoutubeVideo());
        assertEquals("Primeiro Disco", played.albumName());
        assertEquals("Cantora Protegida", played.artistName());
    }

    /** An artist with an album that has no track list still shows the other album's tracks, not the error. */
    @Test
    public void protectedArtistAlbumWithoutTracksStillShowsTheOthers() {
        // Copies artist 260 by reparsing its JSON text, so the changes below leave the original
        // record untouched.
        com.google.gson.JsonObject copy = new com.google.gson.JsonParser().parse(server.find("protectedArtists", "id", "260").toString()).getAsJsonObject();
        copy.addProperty("id", "263");
        // Removes the track list of the second album only.
        copy.getAsJsonArray("albums").get(1).getAsJsonObject().remove("musicas");
        // Adding the copy under id 263 makes the server answer for the new artist.
        server.list("protectedArtists").add(copy);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProtectedArtistActivity.class)
                .putExtra("id", "263").putExtra("name", "Cantora Protegida");
        ProtectedArtistActivity artist = Robolectric.buildActivity(ProtectedArtistActivity.class, intent).setup().get();
        RecyclerView list = artist.findViewById(R.id.list);
        android.view.View error = artist.findViewById(R.id.textViewError);
        // Waits for either outcome, so a shown error fails on the assert below with a clear
        // message instead of a timeout.
        Screens.waitFor(() -> list.getAdapter() != null || error.getVisibility() == android.view.View.VISIBLE);
        assertEquals("error view", android.view.View.GONE, error.getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        String text = Screens.visibleText(artist);
        // A track of the first album and the second album's title both still show.
        assertTrue(text, text.contains("Canção Dois") && text.contains("Segundo Disco"));
    }
}
