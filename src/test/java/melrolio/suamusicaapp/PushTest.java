/*
 * Robolectric tests feed push payloads to SMFirebaseMessagingService.onMessageReceived and check
 * the posted notification, the intent behind its tap, and the stats and token records the
 * StubApiServer holds. Other tests cover token registration from the instance-id service and from
 * HomeActivity, which depends on the push switch in settings. They also cover the engagement SDK's
 * notification and receiver, and a rewarded-video adapter loaded through
 * MoPubRewardedVideoManager. Server calls finish after the test's own calls return, so checks wait
 * with Screens.waitFor or settle before reading server records or the log. setUp does not log in,
 * so each test that needs a user logs in itself.
 */
package melrolio.suamusicaapp;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.nornera.android.engagement.InLocoEngagement;
import com.nornera.android.engagement.InLocoEngagementReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp;
import melrolio.suamusicaapp.services.SMFirebaseInstanceIdService;
import melrolio.suamusicaapp.services.SMFirebaseMessagingService;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.NewsActivity;
import melrolio.suamusicaapp.ui.activities.ProfileActivity;
import melrolio.suamusicaapp.ui.activities.ProfileSettingsActivity;
import melrolio.suamusicaapp.ui.activities.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push message -> notification -> screen, token registration, push stats, the engagement SDK, the rewarded adapter. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StubApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Screens.server();
        // Notifications, the package manager and shared preferences are all reached through this
        // application.
        app = RuntimeEnvironment.getApplication();
    }

    /** A push as the push sender makes it for push 701 of the seed. */
    private Map<String, String> push701() {
        Map<String, String> data = new HashMap<>();
        data.put("pushid", "701");
        data.put("image", server.baseUrl() + "/push/701.png");
        // This deep link resolves to ProfileActivity for a logged-in user.
        data.put("uri", "melrolio://perfil?id=2");
        data.put("title", "Lançamento");
        data.put("text", "Banda Forró Azul tem CD novo");
        data.put("color", "#3F51B5");
        data.put("stats_receive_push", "1");
        data.put("stats_click_push", "1");
        return data;
    }

    private ShadowNotificationManager receive(Map<String, String> data) {
        // create() runs the service's onCreate; the message is then delivered straight to the
        // handler, with no Firebase involved.
        SMFirebaseMessagingService service = Robolectric.buildService(SMFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // The notification is posted later, so callers wait on the returned shadow.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private List<String> calls(String path) {
        // Keeps matching log lines in order, so get(0) is the first call on that path.
        return server.log.stream().filter(line -> line.startsWith(path)).collect(Collectors.toList());
    }

    @Test
    public void pushOpensItsDeepLinkForALoggedInUserAndItsStatsReachTheServer() {
        Screens.logIn("1");
        ShadowNotificationManager notifications = receive(push701());
        // Waits for both the notification and the receipt stat, which come from separate work.
        Screens.waitFor(() -> notifications.size() == 1 && server.list("pushstats").size() == 1);

        // The notification id is the pushid, 701.
        Notification notification = notifications.getNotification(701);
        assertEquals("Lançamento", notification.extras.getString(Notification.EXTRA_TITLE));
        // The picture is present only because the image URL could be fetched.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertTrue(calls("/newapi/json_pushstats.php").get(0).contains("uid=1, pushid=701"));

        // The tap opens the profile page, which reports the click.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent carries the deep link rather than a class, so it is resolved through the
        // package manager.
        assertEquals(ProfileActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // The profile page needs the music service running to open.
        Screens.startMusicService();
        Robolectric.buildActivity(ProfileActivity.class, open).setup();
        // The second stats record is the click reported by the opened page.
        Screens.waitFor(() -> server.list("pushstats").size() == 2);
    }

    @Test
    public void pushOpensTheSplashForALoggedOutUser() {
        ShadowNotificationManager notifications = receive(push701());
        Screens.waitFor(() -> notifications.size() == 1);
        Intent open = shadowOf(notifications.getNotification(701).contentIntent).getSavedIntent();
        // With no user logged in the tap opens the splash screen by class and drops the deep link,
        // so there is no data.
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        assertNull(open.getData());
    }

    /** A push without a picture still posts its notification, with its title and no picture. */
    @Test
    public void aPushWithoutAnImageStillPostsItsNotification() {
        Map<String, String> data = push701();
        data.remove("image");
        ShadowNotificationManager notifications = receive(data);
        Screens.waitFor(() -> notifications.size() == 1);
        Notification notification = notifications.getNotification(701);
        assertEquals("Lançamento", notification.extras.getString(Notification.EXTRA_TITLE));
        // Without an image the notification has no picture extra but keeps its title.
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void engagementPushGoesToTheSdkAndItsTapOpensItsLink() {
        Screens.logIn("1");
        // The SDK is set up with a bare activity before its push arrives.
        MelroLioApplication.initNorneRa(Robolectric.buildActivity(Activity.class).get());
        Map<String, String> data = new HashMap<>();
        data.put("nornera_engagement", "{\"title\":\"Oferta\",\"message\":\"Ouça agora\",\"actions\":[{\"uri\":\"melrolio://noticia?id=301\"}]}");
        ShadowNotificationManager notifications = receive(data);
        Screens.waitFor(() -> notifications.size() == 1);

        // Its id is not known here, so the only posted notification is taken from the full list.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Oferta", notification.extras.getString(Notification.EXTRA_TITLE));
        // Delivers the tap's intent straight to the SDK's receiver, which starts the link's
        // activity.
        new InLocoEngagementReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // Engagement pushes send no push stats.
        assertTrue(calls("/newapi/json_pushstats.php").isEmpty());
    }

    @Test
    public void newTokenIsRegisteredSavedAndSubscribedOnceWithTheSdk() {
        Screens.logIn("1");
        // Firebase makes this install's token and tells the app's instance-id service.
        FirebaseApp.initializeApp(app);
        // Asking for the token makes Firebase start the app's instance-id service, and that start
        // intent is read next.
        String token = FirebaseInstanceId.getInstance().getToken();
        Intent event = shadowOf(app).getNextStartedService();
        // startCommand delivers that intent to the service, which registers the token.
        SMFirebaseInstanceIdService service = Robolectric.buildService(SMFirebaseInstanceIdService.class, event).create().startCommand(0, 1).get();
        // Done once the token is saved locally and the device is registered with the SDK.
        Screens.waitFor(() -> token.equals(savedToken()) && InLocoEngagement.isDeviceRegistered());

        assertEquals(token, server.find("pushtokens", "uid", "1").get("token").getAsString());
        // Registration also subscribes to topic "0" in Firebase messaging's preferences.
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging", 0).getStringSet("topics", null).contains("0"));

        // The same token again: no second registration.
        service.onTokenRefresh();
        settle();
        // The refresh with an unchanged token adds no second call.
        assertEquals(1, calls("/newapi/json_pushinfo.php").size());
    }

    /** Lets a call that would follow reach the server (the registration runs on other threads). */
    private static void settle() {
        // A fixed 300 ms wall-clock wait, for checks that a call did not happen.
        long until = System.currentTimeMillis() + 300;
        Screens.waitFor(() -> System.currentTimeMillis() > until);
    }

    private String savedToken() {
        // Reads through the app's own persistence classes and the preferences file named after
        // app_name, so the test sees what the app saved.
        return new PersistenceRepositoryImp(new PreferenceHelperImp(app.getSharedPreferences(app.getString(R.string.app_name), 0))).getFcmToken();
    }

    @Test
    public void homeRegistersTheTokenUnlessPushIsTurnedOffInSettings() {
        Screens.logIn("1");
        Screens.startMusicService();
        ProfileSettingsActivity settings = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.switchPush)).setChecked(false);
        // Lets the switch change be applied before home is created.
        Screens.waitFor(() -> true);
        // Created and started only; that is enough for home to try registering the token.
        Robolectric.buildActivity(HomeActivity.class).create().start();
        settle();
        // With push turned off no registration reaches the server.
        assertTrue(calls("/newapi/json_pushinfo.php").isEmpty());

        ((SwitchCompat) settings.findViewById(R.id.switchPush)).setChecked(true);
        Screens.waitFor(() -> true);
        Robolectric.buildActivity(HomeActivity.class).create().start();
        // With push turned on again, home registers this install's token for user 1.
        Screens.waitFor(() -> server.find("pushtokens", "uid", "1") != null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.find("pushtokens", "uid", "1").get("token").getAsString());
        // Exactly one call overall, because the first home made none.
        assertEquals(1, calls("/newapi/json_pushinfo.php").size());
    }

    @Test
    public void rewardedAdapterRunByMoPubReportsNoFill() {
        Map<String, String> reports = new HashMap<>();
        // Records each outcome by ad unit id: "loaded" or the error code's name.
        MoPubRewardedVideoManager.setVideoListener(new MoPubRewardedVideoListener() {
            @Override public void onRewardedVideoLoadSuccess(String adUnitId) { reports.put(adUnitId, "loaded"); }
            @Override public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) { reports.put(adUnitId, errorCode.name()); }
            @Override public void onRewardedVideoStarted(String adUnitId) { }
            @Override public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) { }
            @Override public void onRewardedVideoClicked(String adUnitId) { }
            @Override public void onRewardedVideoClosed(String adUnitId) { }
            @Override public void onRewardedVideoCompleted(String adUnitId, MoPubReward reward) { }
        });
        Map<String, String> serverExtras = new HashMap<>();
        serverExtras.put("app_id", "app-1");
        serverExtras.put("ad_unit_id", "rewarded-1");
        // The adapter is given by class name; serverExtras carry its app and ad unit ids.
        MoPubRewardedVideoManager.loadVideo(Robolectric.buildActivity(Activity.class).get(), "mopub-unit",
                "com.mopub.mobileads.NorneRaRewardedVideoAdapter", serverExtras);
        // The failure is checked without waiting, so the listener must already have been called
        // when loadVideo returned.
        assertEquals("NETWORK_NO_FILL", reports.get("mopub-unit"));
        assertFalse(MoPubRewardedVideoManager.hasVideo("mopub-unit"));
        // The manager's listener is static, so it is cleared to keep this one out of later tests.
        MoPubRewardedVideoManager.setVideoListener(null);
    }
}
