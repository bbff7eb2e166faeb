// Stand-in for the YouTube Android Player API's YouTubeThumbnailView: a plain image view. The YouTube
// service is not on this host, so initialize reports SERVICE_MISSING to its listener.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public void initialize(String developerKey, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING));
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }
}
