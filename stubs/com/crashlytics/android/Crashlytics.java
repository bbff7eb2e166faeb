// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): the Fabric kit the app starts; its
// logging goes to CrashlyticsCore.
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static Crashlytics unstarted;

    public final CrashlyticsCore core = new CrashlyticsCore();

    @Override
    protected void onStart(Context context) {
    }

    /**
     * The kit Fabric started; before Fabric.with, a kit of its own so logging still reaches the
     * device log.
     */
    public static Crashlytics getInstance() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit != null) {
            return kit;
        }
        synchronized (Crashlytics.class) {
            if (unstarted == null) {
                unstarted = new Crashlytics();
            }
            return unstarted;
        }
    }

    public static void log(String msg) {
        getInstance().core.log(msg);
    }

    public static void logException(Throwable throwable) {
        getInstance().core.logException(throwable);
    }
}
