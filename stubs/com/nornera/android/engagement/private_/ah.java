// Stand-in for the com.nornera engagement SDK's internal ah: shows an engagement message as a
// notification (title, text, picture when its image loads) and opens what it points at when tapped.
package com.nornera.android.engagement.private_;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.private_.ab;
import com.nornera.android.core.private_.bu;
import com.nornera.android.engagement.InLocoEngagementReceiver;
import com.nornera.android.engagement.R;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ah {

    static final String ACTION_NOTIFICATION_CLICK = "com.android.nornera.ads.notification_click";

    private static final String CHANNEL_ID = "nornera_engagement";
    private static final String CHANNEL_NAME = "Engagement";
    private static final String ACTION_NOTIFICATION_SHOWN = "notification_shown";
    private static final String ACTION_NOTIFICATION_CLICKED = "notification_clicked";
    private static final int TIMEOUT_MILLIS = 10000;

    private final Context context;
    private final as state;

    ah(Context context, as state) {
        this.context = context;
        this.state = state;
    }

    /**
     * Shows the message as notification notificationId with the given small icon, unless push
     * messages are turned off for this device.
     */
    public void a(p message, int iconId, int notificationId, ab listener) {
        if (!state.isPushEnabled()) {
            ag.fail(listener, new bu("Push messages are turned off for this device"));
            return;
        }
        Intent click = new Intent(ACTION_NOTIFICATION_CLICK).setClass(context, InLocoEngagementReceiver.class);
        try {
            click.putExtra(an.EXTRA_MESSAGE, message.toJson().toString());
        } catch (JSONException e) {
            ag.fail(listener, new bu("The message cannot be shown", e));
            return;
        }
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId)
                .setContentTitle(message.getContent().a())
                .setContentText(message.getContent().b())
                .setColor(ContextCompat.getColor(context, R.color.notification_background))
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getContent().b()));

        Bitmap picture = loadPicture(message.getContent().c());
        if (picture != null) {
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            ag.fail(listener, new bu("No notification service"));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(notificationId, builder.build());
        state.a(ACTION_NOTIFICATION_SHOWN, System.currentTimeMillis());
        ag.succeed(listener);
    }

    /**
     * The notification was tapped: opens the message's first action, or the app when it has none
     * (or nothing on the device opens it).
     */
    public void a(p message, ab listener) {
        state.a(ACTION_NOTIFICATION_CLICKED, System.currentTimeMillis());
        Intent open = null;
        if (!message.getActions().isEmpty()) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getActions().get(0).a()));
            if (open.resolveActivity(context.getPackageManager()) == null) {
                open = null;
            }
        }
        if (open == null) {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (open == null) {
            ag.fail(listener, new bu("Nothing to open for the message"));
            return;
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
        ag.succeed(listener);
    }

    private Bitmap loadPicture(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | ClassCastException e) {
            DevLogger.w("Could not load the message's picture", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
