// Stand-in for the com.nornera engagement SDK's internal an: reads back the message a notification's
// click intent carries.
package com.nornera.android.engagement.private_;

import android.content.Intent;

import com.nornera.android.core.log.DevLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class an {

    static final String EXTRA_MESSAGE = "com.nornera.android.engagement.MESSAGE";

    private an() {
    }

    public static p a(Intent intent) {
        String json = intent.getStringExtra(EXTRA_MESSAGE);
        if (json == null) {
            return null;
        }
        try {
            return p.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            DevLogger.w("Could not read the notification's message", e);
            return null;
        }
    }
}
