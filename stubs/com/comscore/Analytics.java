// Stand-in for comScore's Analytics: counts the app's foreground moments and notes them in the
// device log (there is no measurement server here).
package com.comscore;

import android.util.Log;

public class Analytics {

    private static final String TAG = "comScore";

    private static int foregroundCount;

    public static synchronized void notifyEnterForeground() {
        foregroundCount++;
        Log.d(TAG, "enter foreground (" + foregroundCount + ")");
    }

    public static synchronized void notifyExitForeground() {
        if (foregroundCount > 0) {
            foregroundCount--;
        }
        Log.d(TAG, "exit foreground (" + foregroundCount + ")");
    }
}
