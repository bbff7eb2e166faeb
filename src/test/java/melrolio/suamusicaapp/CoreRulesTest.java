/*
 * Plain JUnit checks, with no Robolectric, of pure rules: the request signature, count and date
 * formats, how the download flag maps to a state, and how Category equality works.
 */
package melrolio.suamusicaapp;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.Category;
import melrolio.suamusicaapp.remote.RequestKeyGen;
import melrolio.suamusicaapp.utils.formatter.DateFormatApi;
import melrolio.suamusicaapp.utils.formatter.PrettyNumberFormatter;
import melrolio.suamusicaapp.utils.helper.MD5Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The rules every request and screen rests on: the request signature, number and date formats, download focus, category keys. */
public class CoreRulesTest {

    @Test
    public void requestSignatureJoinsValuesInOrderLeavingNullsOut() {
        // The null is dropped and the rest is joined with commas, so ("7", null, "rock") is signed
        // as the MD5 of "7,rock" plus the salt; 32 is the hex length of an MD5 digest.
        String key = new RequestKeyGen().generateKey("7", null, "rock");
        assertEquals(MD5Helper.md5("7,rock" + "SIGNING_SALT_PLACEHOLDER"), key);
        assertEquals(32, key.length());
    }

    @Test
    public void countsAreShortenedDownWithTheirSuffix() {
        // Digits are cut, not rounded: 1999 gives 1.9K and 2,560,000 gives 2.5M; values under 1000
        // stay as they are.
        PrettyNumberFormatter formatter = new PrettyNumberFormatter();
        assertEquals("999", formatter.format(999L));
        assertEquals("1.9K", formatter.format(1999L));
        assertEquals("2.5M", formatter.format(2_560_000L));
    }

    @Test
    public void birthDateGoesToTheApiAsYearMonthDay() {
        DateFormatApi formatter = new DateFormatApi();
        // Only day/month/year with slashes is converted; the dash form gives an empty string, not
        // an exception.
        assertEquals("1990-12-31", formatter.format("31/12/1990"));
        assertEquals("", formatter.format("31-12-1990"));
    }

    @Test
    public void downloadFocusFollowsTheServerFlag() {
        Gson gson = new Gson();
        assertEquals(Album.DownloadableState.HUGE_FOCUS, gson.fromJson("{\"isDownloadable\":1}", Album.class).isDownloadable());
        assertEquals(Album.DownloadableState.NO_FOCUS, gson.fromJson("{\"isDownloadable\":2}", Album.class).isDownloadable());
        // A missing flag gives FORBIDDEN, while 1 and 2 give the two focus states.
        assertEquals(Album.DownloadableState.FORBIDDEN, gson.fromJson("{}", Album.class).isDownloadable());
    }

    @Test
    public void categoriesAreKeyedByTheirId() {
        // Only the id decides equality and hash, so a second name with the same id counts as a
        // duplicate, and a bare id string never equals a Category.
        Set<Category> set = new HashSet<>();
        set.add(new Category("forro", "Forró"));
        set.add(new Category("forro", "Forró pé de serra"));
        assertEquals(1, set.size());
        assertNotEquals(new Category("forro", "Forró"), "forro");
    }
}
