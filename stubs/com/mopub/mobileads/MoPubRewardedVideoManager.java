// Stand-in for MoPub's MoPubRewardedVideoManager: loads the custom event (adapter) that mediates an
// ad unit, by class name with its server extras as MoPub's ad server would name them (there is no
// MoPub server here, so the caller names them), and passes the adapters' reports on to the listener
// for that ad unit, noting them in the device log.
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import com.mopub.common.MoPubReward;

import java.util.HashMap;
import java.util.Map;

public class MoPubRewardedVideoManager {

    private static final String TAG = "MoPubRewardedVideo";

    private static MoPubRewardedVideoListener listener;
    private static final Map<Class<?>, String> adUnitOfAdapter = new HashMap<>();
    private static final Map<String, CustomEventRewardedVideo> adapterOfAdUnit = new HashMap<>();

    public static synchronized void setVideoListener(MoPubRewardedVideoListener videoListener) {
        listener = videoListener;
    }

    /**
     * Makes the named custom event, lets it set its SDK up and load a video for the ad unit. A
     * custom event that cannot be made or fails is a load failure.
     */
    public static void loadVideo(Activity activity, String adUnitId, String customEventClassName,
                                 Map<String, String> serverExtras) {
        CustomEventRewardedVideo adapter;
        try {
            adapter = Class.forName(customEventClassName).asSubclass(CustomEventRewardedVideo.class).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "no custom event " + customEventClassName, e);
            notify(adUnitId, "load failed: " + MoPubErrorCode.INTERNAL_ERROR).onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.INTERNAL_ERROR);
            return;
        }
        synchronized (MoPubRewardedVideoManager.class) {
            adUnitOfAdapter.put(adapter.getClass(), adUnitId);
            adapterOfAdUnit.put(adUnitId, adapter);
        }
        Map<String, Object> localExtras = new HashMap<>();
        try {
            if (adapter.checkAndInitializeSdk(activity, localExtras, serverExtras)) {
                adapter.loadWithSdkInitialized(activity, localExtras, serverExtras);
            }
        } catch (Exception e) {
            onRewardedVideoLoadFailure(adapter.getClass(), adapter.getAdNetworkId(), MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    public static synchronized boolean hasVideo(String adUnitId) {
        CustomEventRewardedVideo adapter = adapterOfAdUnit.get(adUnitId);
        return adapter != null && adapter.hasVideoAvailable();
    }

    private static synchronized MoPubRewardedVideoListener notify(String adUnitId, String state) {
        Log.d(TAG, adUnitId + ": " + state);
        return listener != null ? listener : SILENT;
    }

    /**
     * Listeners are called at once on the reporting thread here, unlike MoPub, which posts its
     * callbacks to the main thread.
     */
    private static MoPubRewardedVideoListener report(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId, String state) {
        Log.d(TAG, adapter.getSimpleName() + " [" + adNetworkId + "]: " + state);
        return notify(adUnitOf(adapter), state);
    }

    private static synchronized String adUnitOf(Class<? extends CustomEventRewardedVideo> adapter) {
        return adUnitOfAdapter.get(adapter);
    }

    public static void onRewardedVideoLoadSuccess(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId) {
        report(adapter, adNetworkId, "loaded").onRewardedVideoLoadSuccess(adUnitOf(adapter));
    }

    public static void onRewardedVideoLoadFailure(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId,
                                                  MoPubErrorCode errorCode) {
        report(adapter, adNetworkId, "load failed: " + errorCode).onRewardedVideoLoadFailure(adUnitOf(adapter), errorCode);
    }

    public static void onRewardedVideoStarted(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId) {
        report(adapter, adNetworkId, "started").onRewardedVideoStarted(adUnitOf(adapter));
    }

    public static void onRewardedVideoPlaybackError(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId,
                                                    MoPubErrorCode errorCode) {
        report(adapter, adNetworkId, "playback error: " + errorCode).onRewardedVideoPlaybackError(adUnitOf(adapter), errorCode);
    }

    public static void onRewardedVideoClicked(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId) {
        report(adapter, adNetworkId, "clicked").onRewardedVideoClicked(adUnitOf(adapter));
    }

    public static void onRewardedVideoCompleted(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId,
                                                MoPubReward reward) {
        report(adapter, adNetworkId, "completed: " + reward.getAmount() + " " + reward.getLabel())
                .onRewardedVideoCompleted(adUnitOf(adapter), reward);
    }

    public static void onRewardedVideoClosed(Class<? extends CustomEventRewardedVideo> adapter, String adNetworkId) {
        report(adapter, adNetworkId, "closed").onRewardedVideoClosed(adUnitOf(adapter));
    }

    /** Used while no listener is set: the reports only reach the log. */
    private static final MoPubRewardedVideoListener SILENT = new MoPubRewardedVideoListener() {
        @Override public void onRewardedVideoLoadSuccess(String adUnitId) { }
        @Override public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) { }
        @Override public void onRewardedVideoStarted(String adUnitId) { }
        @Override public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) { }
        @Override public void onRewardedVideoClicked(String adUnitId) { }
        @Override public void onRewardedVideoClosed(String adUnitId) { }
        @Override public void onRewardedVideoCompleted(String adUnitId, MoPubReward reward) { }
    };
}
