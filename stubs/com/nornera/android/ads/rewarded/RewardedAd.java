// Stand-in for the com.nornera ads SDK's RewardedAd: there is no ad server here, so a rewarded ad
// never fills; the listener hears NO_FILL for a load and INTERNAL_ERROR for a show.
package com.nornera.android.ads.rewarded;

import android.content.Context;
import android.util.Log;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.AdRequest;

public class RewardedAd {

    private static final String TAG = "RewardedAd";

    private RewardedAdListener listener;

    public RewardedAd(Context context) {
    }

    public void setRewardedAdListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        Log.d(TAG, "no fill for " + request);
        if (listener != null) {
            listener.onAdError(this, AdError.NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        if (listener != null) {
            listener.onAdError(this, AdError.INTERNAL_ERROR);
        }
    }
}
