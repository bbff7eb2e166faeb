// Stand-in for Crashlytics' CrashlyticsCore: writes log lines and caught exceptions to the device
// log and keeps the latest ones in memory (there is no crash-report server here).
package com.crashlytics.android.core;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

public class CrashlyticsCore {

    private static final String TAG = "CrashlyticsCore";
    private static final int MAX_KEPT = 64;

    private final Deque<String> lines = new ArrayDeque<>();

    public void log(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        keep((tag == null ? "" : tag + " ") + msg);
    }

    public void logException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "Crashlytics is ignoring a request to log a null exception.");
            return;
        }
        Log.e(TAG, "Non-fatal exception", throwable);
        keep(throwable.toString());
    }

    private synchronized void keep(String line) {
        if (lines.size() == MAX_KEPT) {
            lines.removeFirst();
        }
        lines.addLast(line);
    }
}
