// Stand-in for the com.nornera SDK's DevLogger: the SDK's messages to the device log. Debug lines
// follow the logs option of InLocoEngagementOptions; warnings and errors are always written.
package com.nornera.android.core.log;

import android.util.Log;

public final class DevLogger {

    private static final String TAG = "NornEraEngagement";

    private static volatile boolean enabled = true;

    private DevLogger() {
    }

    public static void setEnabled(boolean logsEnabled) {
        enabled = logsEnabled;
    }

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void w(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
