// Stand-in for the YouTube Android Player API's YouTubePlayer: the controls the app sets on a started player.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setShowFullscreenButton(boolean show);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    enum PlayerStyle {
        DEFAULT
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
