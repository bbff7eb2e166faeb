// Stand-in for MoPub's MoPubInterstitial: there is no ad server here, so an interstitial never loads
// and says so through its listener (on the main thread, after load returns).
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                android.util.Log.d("MoPubInterstitial", "no fill for ad unit " + adUnitId);
                listener.onInterstitialFailed(this, MoPubErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
