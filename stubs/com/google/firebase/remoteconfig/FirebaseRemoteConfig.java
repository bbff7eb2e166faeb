// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: answers the defaults the app sets from its XML resource; there is no remote service here, so a fetch fails and the defaults stay in force.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final Pattern TRUE_VALUES = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Reads a defaults file: {@code <defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>}.
     */
    public synchronized void setDefaults(int resourceId) {
        Map<String, String> read = new HashMap<>();
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            android.util.Log.e("FirebaseRemoteConfig", "Could not read the defaults resource", e);
        } finally {
            parser.close();
        }
        defaults.clear();
        defaults.putAll(read);
    }

    /**
     * Sets the defaults from a map (each value as its text), in place of the earlier ones.
     */
    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            defaults.put(value.getKey(), String.valueOf(value.getValue()));
        }
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * No remote config service is reachable from this host: the task fails and nothing is fetched.
     */
    public Task<Void> fetch() {
        return Tasks.forException(new IllegalStateException("Remote config service not available"));
    }

    /**
     * Makes the last fetched values active. No fetch succeeds here, so there is never anything to
     * activate: false, and the defaults stay in force.
     */
    public synchronized boolean activateFetched() {
        return false;
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public synchronized boolean getBoolean(String key) {
        return TRUE_VALUES.matcher(getString(key).trim()).matches();
    }
}
