/*
 * Walks the app's screens under Robolectric with native graphics and records each one. It may
 * first store a logged-in user. It then calls Screens.server and Screens.startMusicService and
 * takes the package's launch intent. Each round builds the activity that the intent names and
 * idles the main looper so that background answers reach the screen. It then saves a PNG and the
 * visible text under target/screens and follows the next activity that screen started. The walk
 * ends when a screen starts nothing or after five screens.
 */
package melrolio.suamusicaapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher activity
 * with real graphics, follows each screen it opens and writes a PNG and the visible text of each to
 * target/screens/. With -Dstart.user=ID the app starts with that user stored as logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Relative to the working directory; start creates it once before the first save.
     */
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        // Set with -Dstart.user; if it is absent or empty, Screens.logIn is skipped.
        String user = System.getProperty("start.user");
        if (user != null && !user.isEmpty()) {
            Screens.logIn(user);
        }
        // Both run before any activity is built, so the first screen already finds them.
        Screens.server();
        Screens.startMusicService();
        dir.mkdirs();
        // Null when the manifest declares no launcher activity, and then the loop never runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // n numbers the output files and stops the walk after five screens, even if screens keep
        // opening one another.
        int n = 1;
        while (intent != null && n <= 5) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Loops on wall-clock time: each round idles 50 ms of looper time and sleeps 50 ms for
            // real, so about 30 rounds fit in the 1.5 seconds.
            for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // lets the backend's answers and the pictures' fade-in reach the screen
            }
            // With n at 3 and a class named Foo, the name is 03-Foo; n++ moves on only after this
            // save.
            save(activity, String.format("%02d-%s", n++, type.getSimpleName()));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // Takes the oldest activity start this screen recorded and consumes it; null ends the
            // loop.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) { // the system's permission screen, started over the next one
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 because createBitmap rejects a size of zero, which a view that
        // has not been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        Files.write(new File(dir, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("screen " + name + ":\n" + text);
    }

    /**
     * Depth-first in child order; an INVISIBLE or GONE view is skipped along with its whole
     * subtree.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty TextView subclass, buttons included, adds one line; an empty one adds
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
