// Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader: loads a video's thumbnail into a YouTubeThumbnailView.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();

    enum ErrorReason {
    }

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView thumbnail, String videoId);

        void onThumbnailError(YouTubeThumbnailView thumbnail, ErrorReason reason);
    }
}
