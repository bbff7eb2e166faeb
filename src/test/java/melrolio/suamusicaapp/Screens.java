package melrolio.suamusicaapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import melrolio.stubserver.StubApiServer;

import melrolio.suamusicaapp.entities.response.UserLoginResponse;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;
import melrolio.suamusicaapp.services.MusicService;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers that set up the app's state the way the app itself stores it. */
public final class Screens {
    private Screens() {
    }

    /** Stores a logged-in user through the app's own persistence, as a successful sign-in does. */
    public static void logIn(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        UserLoginResponse login = new Gson().fromJson("{\"success\":200,\"userid\":\"" + userId + "\"}", UserLoginResponse.class);
        new PersistenceRepositoryImp(new PreferenceHelperImp(app.getSharedPreferences(app.getString(R.string.app_name), 0)))
                .saveUserLogin(login).toBlocking().first();
    }

    /**
     * Does the host's part of binding MusicService: Robolectric creates no service on bindService, so
     * the real service is created here and its binder handed to every bindService call.
     */
    public static MusicService startMusicService() {
        Context app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(new Intent(app, MusicService.class)));
        return service;
    }

    /** Starts the stand-in backend (once), back at its seed, and points the app at it. */
    public static StubApiServer server() {
        try {
            StubApiServer server = StubApiServer.start();
            server.reset();
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network calls answer on other threads), for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts the screen shows, e.g. to find a snackbar's message. */
    public static String visibleText(android.app.Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(android.view.View view, StringBuilder text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * MusicServiceHandleState is process-wide and outlives a test's app: tells it that its service
     * is gone, as Android does when the service's process dies, so the next bind reaches this
     * test's service (call before startMusicService).
     */
    public static void dropMusicConnection() {
        try {
            java.lang.reflect.Field connection = melrolio.suamusicaapp.services.handler.MusicServiceHandleState.class.getDeclaredField("musicConnection");
            connection.setAccessible(true);
            ((android.content.ServiceConnection) connection.get(melrolio.suamusicaapp.services.handler.MusicServiceHandleState.Companion.getInstance()))
                    .onServiceDisconnected(new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
