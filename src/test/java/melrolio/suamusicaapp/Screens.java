package melrolio.suamusicaapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
