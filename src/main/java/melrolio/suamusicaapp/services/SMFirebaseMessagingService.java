/*
 * Turns incoming Firebase data messages into notifications. onMessageReceived first offers the
 * data to the InLoco SDK, which presents its own messages; any other payload is unpacked into
 * fields with empty-string or zero defaults and passed to handlePushData. That method picks a tap
 * target (a deep link for logged-in users, otherwise the splash screen), loads the optional image
 * off the main thread and calls showNotification with or without it. It also refreshes Remote
 * Config and reports the receipt to the tracker. onCreate must inject the dependencies before any
 * message is handled.
 */
package melrolio.suamusicaapp.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nornera.android.engagement.InLocoEngagement;
import com.nornera.android.engagement.PushMessage;
import com.nornera.android.engagement.R;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.ui.activities.SplashScreenActivity;
import melrolio.suamusicaapp.utils.CompositeTracker;

import timber.log.Timber;

public class SMFirebaseMessagingService extends FirebaseMessagingService {

    @Inject
    PersistenceRepository persistenceRepository;
    @Inject
    RemoteRepository remoteRepository;
    @Inject
    FirebaseRemoteConfig remoteConfig;
    @Inject
    CompositeTracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fields stay null until this injection, and handlePushData reads persistenceRepository,
        // remoteConfig and tracker.
        MelroLioApplication.getComponent().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // A message with no data payload is ignored entirely.
        if (data != null && data.size() > 0) {
            // A non-null result means the payload belongs to the InLoco SDK, so the app's own
            // parsing is skipped.
            PushMessage inLocoMessage = InLocoEngagement.decodeReceivedMessage(this, data);

            if (inLocoMessage != null) {
                // Seconds since the epoch, kept below Integer.MAX_VALUE so the int cast never overflows.
                // For example, 1,600,000,000 s stays as it is, and 2147483648 s becomes 1.
                InLocoEngagement.presentNotification(this, inLocoMessage, R.drawable.ic_notification,
                        (int) ((new Date().getTime()) / 1000L % Integer.MAX_VALUE));
            } else {
                Log.d("FirebaseMsgService", "Message data: " + data);

                // A pushid that is not a decimal integer throws NumberFormatException here, before
                // any notification is built.
                int pushId = data.containsKey("pushid") ? Integer.valueOf(data.get("pushid")) : 0;
                String imgUrl = data.containsKey("image") ? data.get("image") : "";
                String uri = data.containsKey("uri") ? data.get("uri") : "";
                String title = data.containsKey("title") ? data.get("title") : "";
                String body = data.containsKey("text") ? data.get("text") : "";
                String statsClickPush = data.containsKey("stats_click_push") ? data.get("stats_click_push") : "";
                String statsReceivePush = data.containsKey("stats_receive_push") ? data.get("stats_receive_push") : "";
                String color = data.containsKey("color") ? data.get("color") : "";

                handlePushData(pushId, body, title, imgUrl, uri, color, data, statsClickPush, statsReceivePush);
            }
        }
    }

    private void handlePushData(int pushId, String body, String title, String imgUrl, String uri, String color, Map<String, String> map, String statsClickPush, String statsReceivePush) {
        Intent smIntent = new Intent();
        // A deep link is used only when a uri is present and the user is logged in. For example, a
        // push with a uri received while logged out opens the splash screen, and pushId and
        // statsClickPush are not passed on.
        if (!TextUtils.isEmpty(uri) && persistenceRepository.isLogged()) {
            smIntent.setData(Uri.parse(uri));
            smIntent.putExtra("from", "DEEPLINK");
            smIntent.putExtra("pushId", pushId);
            smIntent.putExtra("statsClickPush", statsClickPush);
        } else {
            smIntent = new Intent(this, SplashScreenActivity.class);
        }

        // If the target activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP clears the
        // activities above it instead of stacking a new copy on top.
        smIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is always 0, so pending intents whose intents compare equal are shared.
        // FLAG_UPDATE_CURRENT keeps the shared one usable and gives it the latest extras.
        PendingIntent smPendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, smIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Picasso's get() blocks, so the image is fetched on the io scheduler and the notification
        // is posted back on the main thread.
        if (!TextUtils.isEmpty(imgUrl)) {
            Observable.fromCallable(() -> {
                Bitmap bitmap = Picasso.with(SMFirebaseMessagingService.this)
                        .load(imgUrl).get();
                return bitmap;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnError(Crashlytics::logException)
                    .subscribe(bitmap -> {
                        showNotification(pushId, body, title, bitmap, smPendingIntent, color);
                    }, ex -> {
                        // A failed image load still shows the notification, just without a
                        // picture; doOnError has already logged the failure.
                        showNotification(pushId, body, title, null, smPendingIntent, color);
                    });
        } else {
            showNotification(pushId, body, title, null, smPendingIntent, color);
        }

        // Stats are tracked only after the fetch completes, whether it succeeded or failed; on
        // failure the previously active config value supplies the enabled flag.
        remoteConfig.fetch().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                remoteConfig.activateFetched();
            }

            // The enabled flag comes from Remote Config and the mode flag from the push itself,
            // both under the stats_receive_push name.
            CompositeTracker.Stats stats = new CompositeTracker.StatsBuilder()
                    .setCode(pushId)
                    .setEnabledFlag(remoteConfig.getString("stats_receive_push"))
                    .setModeFlag(statsReceivePush)
                    .build();

            tracker.trackStats(stats, this);
        });
    }

    private void showNotification(int id, String body, String title, Bitmap bitmap, PendingIntent smPendingIntent, String color) {
        try {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(com.nornera.android.engagement.R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(smPendingIntent);

            // All whitespace is stripped first, so "# FF 00 00" parses as #FF0000. A value that
            // Color.parseColor rejects throws IllegalArgumentException, which the catch below
            // swallows, so no notification is posted.
            String colorWithoutSpace = color.replaceAll("\\s", "");
            if (!TextUtils.isEmpty(colorWithoutSpace)) {
                notificationBuilder.setColor(Color.parseColor(colorWithoutSpace));
            } else {
                notificationBuilder.setColor(getResources().getColor(com.nornera.android.engagement.R.color.notification_background));
            }

            if (bitmap != null) {
                notificationBuilder.setLargeIcon(bitmap)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap));
            } else {
                // Without a downloaded image, the small icon resource doubles as the large icon
                // and no big-picture style is set.
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), com.nornera.android.engagement.R.drawable.ic_notification);
                notificationBuilder
                        .setLargeIcon(defaultBitmap);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O a notification needs a channel; creating the channel on each push
            // does not duplicate it, because re-creating an existing id has no effect.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId = createNotificationChannel("notification_fcm", "notification");
                notificationBuilder.setChannelId(channelId);
            }

            // Notifications with the same id replace each other, so every push without a pushid
            // shares id 0 and only the latest one is shown.
            if (id == 0) {
                notificationManager.notify(id, notificationBuilder.build());
            } else {
                notificationManager.notify(id, notificationBuilder.build());
            }
        } catch (Exception e) {
            // Any failure while building or posting the notification is only logged, and the push
            // is dropped silently.
            Timber.e(e);
        }
    }

    public String createNotificationChannel(String channelId, String channelName) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Low importance means these notifications make no sound on Android O and later, even
        // though the builder sets one.
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        return channelId;
    }
}
