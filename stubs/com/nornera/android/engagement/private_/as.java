// Stand-in for the com.nornera engagement SDK's internal as: the SDK's state on this device (the
// registration, whether push messages are on, when things last happened, the tracked events), kept
// in the SDK's preference file.
package com.nornera.android.engagement.private_;

import android.content.Context;

import com.nornera.android.core.private_.bc;
import com.nornera.android.engagement.InLocoEngagementOptions;
import com.nornera.android.engagement.request.RegisterDeviceRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class as {

    private static final String PREFS_NAME = "com.nornera.android.engagement.DeviceState";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_REGISTERED_AT = "registered_at";
    private static final String KEY_SENDER_ID = "gcm_sender_id";
    private static final String KEY_PROVIDER = "push_provider";
    private static final String KEY_TOKEN = "push_provider_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_ACTION_PREFIX = "last_action#";
    private static final int MAX_EVENTS = 100;

    private final Context context;

    public as(Context context) {
        this.context = context.getApplicationContext();
    }

    private bc.a prefs() {
        return bc.a(context).a(PREFS_NAME);
    }

    /**
     * Whether this device is registered for push messages.
     */
    public boolean f() {
        return prefs().a(KEY_REGISTERED, false);
    }

    /**
     * Notes when the given action last happened.
     */
    public void a(String action, long timeMillis) {
        prefs().b(KEY_ACTION_PREFIX + action, timeMillis).d();
    }

    String getApplicationId() {
        return InLocoEngagementOptions.getInstance(context).getApplicationId();
    }

    synchronized void saveRegistration(RegisterDeviceRequest request) {
        prefs().b(KEY_REGISTERED, true)
                .b(KEY_REGISTERED_AT, System.currentTimeMillis())
                .b(KEY_SENDER_ID, request.getGcmSenderId())
                .b(KEY_PROVIDER, request.getPushProvider())
                .b(KEY_TOKEN, request.getPushProviderToken())
                .b(KEY_USER_ID, request.getUserId())
                .b(KEY_PUSH_ENABLED, request.isPushNotificationsEnabled())
                .d();
    }

    /**
     * The stored registration, or null when the device is not registered.
     */
    synchronized RegisterDeviceRequest storedRegistration() {
        bc.a prefs = prefs();
        if (!prefs.a(KEY_REGISTERED, false)) {
            return null;
        }
        return new RegisterDeviceRequest.Builder()
                .setGCMSenderId(prefs.a(KEY_SENDER_ID, (String) null))
                .setPushProvider(prefs.a(KEY_PROVIDER, (String) null))
                .setPushProviderToken(prefs.a(KEY_TOKEN, (String) null))
                .setUserId(prefs.a(KEY_USER_ID, (String) null))
                .setPushNotificationsEnabled(prefs.a(KEY_PUSH_ENABLED, true))
                .build();
    }

    boolean isPushEnabled() {
        return prefs().a(KEY_PUSH_ENABLED, true);
    }

    void setPushEnabled(boolean enabled) {
        prefs().b(KEY_PUSH_ENABLED, enabled).d();
    }

    /**
     * Keeps the event (name, time, extra data) among the last MAX_EVENTS ones.
     */
    synchronized void addEvent(String name, Map<String, String> extraData, long timeMillis) {
        bc.a prefs = prefs();
        JSONArray events;
        try {
            events = new JSONArray(prefs.a(KEY_EVENTS, "[]"));
        } catch (JSONException e) {
            events = new JSONArray();
        }
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            event.put("time", timeMillis);
            if (extraData != null) {
                event.put("extra", new JSONObject(extraData));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Event cannot be stored: " + name, e);
        }
        JSONArray kept = new JSONArray();
        for (int index = Math.max(0, events.length() - (MAX_EVENTS - 1)); index < events.length(); index++) {
            kept.put(events.opt(index));
        }
        kept.put(event);
        prefs.b(KEY_EVENTS, kept.toString()).d();
    }
}
