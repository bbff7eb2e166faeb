// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: a plain fragment that
// says the video cannot play. The YouTube service is not on this host, so initialize reports
// SERVICE_MISSING to its listener.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setText("Vídeo indisponível");
        return message;
    }
}
