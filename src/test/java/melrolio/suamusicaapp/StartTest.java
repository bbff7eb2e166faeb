package melrolio.suamusicaapp;

import android.content.Intent;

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

/** The launcher's splash opens the login choice for a new user and home for a stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startFromSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserLandsOnLoginChoice() {
        assertEquals(NewLoginActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void storedUserLandsOnHome() {
        Screens.logIn("42");
        assertEquals(HomeActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }
}
