// Stand-in for the com.nornera engagement SDK's internal aa: recognises an engagement push. The SDK's
// payload sits under the data key "nornera_engagement" as the JSON form p describes; an optional
// "app_id" must match the application id set in InLocoEngagementOptions. Anything else is not an
// engagement message and makes a() throw.
package com.nornera.android.engagement.private_;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class aa {

    public static final String DATA_KEY = "nornera_engagement";

    private final as state;

    public aa(as state) {
        this.state = state;
    }

    public p a(Map<String, String> data) throws JSONException {
        if (data == null || data.get(DATA_KEY) == null) {
            throw new IllegalArgumentException("Not an engagement message");
        }
        return a(data.get(DATA_KEY));
    }

    public p a(String data) throws JSONException {
        if (data == null) {
            throw new IllegalArgumentException("Not an engagement message");
        }
        JSONObject json = new JSONObject(data);
        String appId = json.optString("app_id", null);
        String ownAppId = state.getApplicationId();
        if (appId != null && ownAppId != null && !appId.equals(ownAppId)) {
            throw new IllegalArgumentException("Engagement message for another application");
        }
        p message = p.fromJson(json);
        if (message.getContent().a().isEmpty() && message.getContent().b().isEmpty()) {
            throw new IllegalArgumentException("Engagement message without title and text");
        }
        return message;
    }
}
