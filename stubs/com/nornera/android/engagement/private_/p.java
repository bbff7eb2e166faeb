// Stand-in for the com.nornera engagement SDK's internal p: an engagement push message (its content,
// the actions it offers, its trackers) and its JSON form:
// {"title": "...", "message": "...", "image": "https://...", "actions": [{"uri": "..."}], "trackers": ["..."]}
package com.nornera.android.engagement.private_;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class p {

    private final Content content;
    private final List<Action> actions;
    private final List<String> trackers;

    public p(Content content, List<Action> actions, List<String> trackers) {
        this.content = content;
        this.actions = actions == null ? Collections.<Action>emptyList() : actions;
        this.trackers = trackers == null ? Collections.<String>emptyList() : trackers;
    }

    public Content getContent() {
        return content;
    }

    public List<Action> getActions() {
        return actions;
    }

    public List<String> getTrackers() {
        return trackers;
    }

    static p fromJson(JSONObject json) throws JSONException {
        Content content = new Content(json.optString("title", ""), json.optString("message", ""),
                json.optString("image", null));
        List<Action> actions = new ArrayList<>();
        JSONArray actionsJson = json.optJSONArray("actions");
        for (int index = 0; actionsJson != null && index < actionsJson.length(); index++) {
            actions.add(new Action(actionsJson.getJSONObject(index).getString("uri")));
        }
        List<String> trackers = new ArrayList<>();
        JSONArray trackersJson = json.optJSONArray("trackers");
        for (int index = 0; trackersJson != null && index < trackersJson.length(); index++) {
            trackers.add(trackersJson.getString(index));
        }
        return new p(content, actions, trackers);
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("title", content.a());
        json.put("message", content.b());
        if (content.c() != null) {
            json.put("image", content.c());
        }
        JSONArray actionsJson = new JSONArray();
        for (Action action : actions) {
            actionsJson.put(new JSONObject().put("uri", action.a()));
        }
        json.put("actions", actionsJson);
        json.put("trackers", new JSONArray(trackers));
        return json;
    }

    /**
     * What the message shows: a() the title, b() the text, c() the image URL (or null).
     */
    public static class Content {
        private final String title;
        private final String message;
        private final String imageUrl;

        public Content(String title, String message, String imageUrl) {
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
        }

        public String a() {
            return title;
        }

        public String b() {
            return message;
        }

        public String c() {
            return imageUrl;
        }
    }

    /**
     * What a tap on the message opens: a() the URI.
     */
    public static class Action {
        private final String uri;

        public Action(String uri) {
            this.uri = uri;
        }

        public String a() {
            return uri;
        }
    }
}
