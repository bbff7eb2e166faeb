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

    private static StubApiServer backend;

    /** Starts the stand-in backend (once), back at its seed, and points the app at it. */
    public static StubApiServer server() {
        try {
            StubApiServer server = StubApiServer.start();
            backend = server;
            server.reset();
            // ButterKnife takes one click a main-looper pass and turns clicks back on by a post; a
            // test that ends right after a click would leave them off for the next test's looper.
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            return server;
        } catch (java.io.IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network calls answer on other threads), for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!holds(condition)) {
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

    /** Checks a condition while the backend answers nothing, as it may read the backend's state. */
    private static boolean holds(BooleanSupplier condition) {
        if (backend == null) {
            return condition.getAsBoolean();
        }
        synchronized (backend) {
            return condition.getAsBoolean();
        }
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
     * Does Facebook's part of a Facebook login the screen started: runs the SDK's own login screen
     * (FacebookActivity, its web dialog), answers the dialog with the redirect Facebook's login page
     * sends once the user has logged in there (token, expiry and the signed request naming the user)
     * and hands the SDK's result back to the screen, whose registered callback takes it from there.
     * The phone grants INTERNET at install and starts with no Facebook session.
     */
    public static void facebookLogin(android.app.Activity screen, String facebookUserId, String token) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        com.facebook.login.LoginManager.getInstance().logOut();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.facebook.FacebookActivity> facebook =
                Robolectric.buildActivity(com.facebook.FacebookActivity.class, login.intent);
        shadowOf(facebook.get()).setCallingActivity(screen.getComponentName());
        facebook.setup();
        android.webkit.WebView page = webView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String signedRequest = "signature." + android.util.Base64.encodeToString(
                ("{\"user_id\":\"" + facebookUserId + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success#access_token=" + token
                + "&expires_in=5183999&signed_request=" + android.net.Uri.encode(signedRequest) + "&granted_scopes=email,public_profile");
        waitFor(() -> facebook.get().isFinishing());
        shadowOf(screen).receiveResult(login.intent, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
    }

    private static android.webkit.WebView webView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
