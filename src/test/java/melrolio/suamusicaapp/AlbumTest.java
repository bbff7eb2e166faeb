package melrolio.suamusicaapp;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: album page, profile page, followers/following and the protected artist, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private StubApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        Screens.logIn("202");
        Screens.startMusicService();
    }

    private AlbumPageActivity openAlbum(Intent intent) {
        AlbumPageActivity page = Robolectric.buildActivity(AlbumPageActivity.class, intent).setup().get();
        RecyclerView tracks = page.findViewById(R.id.recyclerViewMusic);
        Screens.waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() > 0);
        tracks.measure(0, 0);
        tracks.layout(0, 0, 1000, 3000);
        return page;
    }

    private Intent album(String id) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AlbumPageActivity.class).putExtra("id", id);
    }

    @Test
    public void albumPageShowsTheServersAlbum() {
        AlbumPageActivity page = openAlbum(album("230"));
        String text = Screens.visibleText(page);
        assertTrue(text, text.contains("Forró no Sol"));
        assertTrue(text, text.contains("Banda Forró do Sol"));
        assertTrue(text, text.contains("Baião de Dois"));
        assertTrue(server.log.toString(), server.log.get(0).startsWith("/newapi/json_cd.php {id=230, follow=202"));
    }

    @Test
    public void albumPageOpensFromALink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melrolio://cd?id=232"));
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AlbumPageActivity.class);
        AlbumPageActivity page = openAlbum(link);
        assertTrue(Screens.visibleText(page).contains("Vaqueiro Valente"));
    }
}
