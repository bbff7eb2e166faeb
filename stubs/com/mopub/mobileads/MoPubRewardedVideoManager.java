// Stand-in for MoPub's MoPubRewardedVideoManager: takes the adapters' reports and notes them in the
// device log (there is no MoPub server here, and the app sets no rewarded-video listener).
package com.mopub.mobileads;

import android.util.Log;

import com.mopub.common.MoPubReward;

public class MoPubRewardedVideoManager {

    private static final String TAG = "MoPubRewardedVideo";

    private static void report(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId, String state) {
        Log.d(TAG, adapter.getSimpleName() + " [" + adNetworkId + "]: " + state);
    }

    public static void onRewardedVideoLoadSuccess(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId) {
        report(adapter, adNetworkId, "loaded");
    }

    public static void onRewardedVideoLoadFailure(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId,
                                                  MoPubErrorCode errorCode) {
        report(adapter, adNetworkId, "load failed: " + errorCode);
    }

    public static void onRewardedVideoStarted(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId) {
        report(adapter, adNetworkId, "started");
    }

    public static void onRewardedVideoPlaybackError(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId,
                                                    MoPubErrorCode errorCode) {
        report(adapter, adNetworkId, "playback error: " + errorCode);
    }

    public static void onRewardedVideoClicked(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId) {
        report(adapter, adNetworkId, "clicked");
    }

    public static void onRewardedVideoCompleted(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId,
                                                MoPubReward reward) {
        report(adapter, adNetworkId, "completed: " + reward.getAmount() + " " + reward.getLabel());
    }

    public static void onRewardedVideoClosed(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId) {
        report(adapter, adNetworkId, "closed");
    }
}
