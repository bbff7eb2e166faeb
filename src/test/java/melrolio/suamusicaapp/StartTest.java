/*
 * Checks where SplashScreenActivity sends the user. Each test builds the splash, moves the main
 * clock on by one second so its delayed work runs, and then reads the started activities in order.
 * A user stored with Screens.logIn makes the splash request fine location before it starts home,
 * so the permission screen has to be taken off the queue before home can be read.
 */
package melrolio.suamusicaapp;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.NewLoginActivity;
import melrolio.suamusicaapp.ui.activities.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash opens the login choice for a new user and home for a stored user, which is asked for the location. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SplashScreenActivity startSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // idleMainLooper with a duration advances the clock by one second and runs every task that
        // falls due by then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void newUserLandsOnLoginChoice() {
        // No login is stored in this test's fresh app, so the splash opens the login choice.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(startSplash()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedUserLandsOnHomeAndIsAskedForTheLocation() {
        Screens.logIn("42");
        SplashScreenActivity splash = startSplash();
        // Only the first permission of the latest request is checked.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen, started over home
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
