// Stand-in for Crashlytics Answers: events go to the device log (there is no analytics server here).
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "custom " + event.eventName + " " + event.attributes);
    }

    public void logContentView(ContentViewEvent event) {
        Log.d(TAG, "content view " + event.contentName + " " + event.attributes);
    }
}
