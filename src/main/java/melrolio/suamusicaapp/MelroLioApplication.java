package melrolio.suamusicaapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nornera.android.engagement.InLocoEngagement;
import com.nornera.android.engagement.InLocoEngagementOptions;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

import melrolio.suamusicaapp.di.component.ApplicationComponent;
import melrolio.suamusicaapp.di.component.DaggerApplicationComponent;
import melrolio.suamusicaapp.di.module.AppModule;
import melrolio.suamusicaapp.di.module.DownloaderModule;
import melrolio.suamusicaapp.di.module.FirebaseModule;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp;

import timber.log.Timber;

/**
 * The application: builds the injection component, starts crash reporting, Realm and the cookie
 * store, and keeps the signed-in user for the screens.
 */
public class MelroLioApplication extends Application {

    private static ApplicationComponent component;

    private PersistenceRepository persistenceRepository;

    private CookieManager cookieManager;

    private String userId;

    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Timber.plant(new CrashlyticsLogTree());
        Realm.init(this);

        // One cookie store for every HttpURLConnection of the process (the player's streams too).
        cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

        component = DaggerApplicationComponent.builder()
                .setAppModule(new AppModule(this))
                .setDownloaderModule(new DownloaderModule(this))
                .setFirebaseModule(new FirebaseModule(this))
                .build();
    }

    /**
     * Opened on first use, over the same preferences file the injected PersistenceRepository reads.
     */
    private PersistenceRepository getPersistenceRepository() {
        if (persistenceRepository == null) {
            persistenceRepository = new PersistenceRepositoryImp(new PreferenceHelperImp(
                    getSharedPreferences(getString(R.string.shared_preference_file_key), Context.MODE_PRIVATE)));
        }
        return persistenceRepository;
    }

    public static ApplicationComponent getComponent() {
        return component;
    }

    /**
     * Starts the engagement SDK with the app's options for the screen being opened.
     */
    public static void initNorneRa(Activity activity) {
        InLocoEngagementOptions options = InLocoEngagementOptions.getInstance(activity);
        options.setApplicationId("YOUR_INLOCO_APPLICATION_ID");
        options.setLogEnabled(true);
        InLocoEngagement.init(activity, options);
    }

    public static Drawable getAlbumPlaceholderDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.placeholder_album);
    }

    public static Drawable getPlaylistPlaceholderDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.placeholder_playlist);
    }

    public static Drawable getProfilePlaceholderDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.placeholder_profile);
    }

    public static Drawable getPlaceholderDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.placeholder_news);
    }

    public static Drawable getMiniPlayerPlaceholderDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.placeholder_mini_player);
    }

    /**
     * The signed-in user's id: the one set at this login, else the one saved by an earlier login.
     * (Not getUserId: the framework's Context has a hidden int getUserId().)
     */
    public String getLoggedUserId() {
        return userId != null ? userId : getPersistenceRepository().getUserId();
    }

    public void setLoggedUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The user last fetched for the drawer in this run, or null.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * This install's current push token (the registered one is kept by PersistenceRepository).
     */
    public String getFcmToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * The queue index of the track now playing, or -1.
     */
    public int getCurrentTrackIndex() {
        MusicServiceHandleState playerState = MusicServiceHandleState.Companion.getInstance();
        List<MusicFile> playlist = playerState.getPlaylist();
        MusicFile current = playerState.getCurrentFile();
        return current == null ? -1 : playlist.indexOf(current);
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }
}
