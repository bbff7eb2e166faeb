/*
 * Bridges a rewarded ad from the NorneRa SDK into MoPub's rewarded video mediation. MoPub calls
 * checkAndInitializeSdk first and then loadWithSdkInitialized. The load creates a RewardedAd,
 * attaches a listener and starts the request. The listener forwards each SDK event to
 * MoPubRewardedVideoManager, tagged with this adapter class and an empty ad network id.
 * hasVideoAvailable and showVideo use the same rewardedAd field, so a load must have happened
 * first.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.rewarded.Reward;
import com.nornera.android.ads.rewarded.RewardedAd;
import com.nornera.android.ads.rewarded.RewardedAdListener;
import com.nornera.android.mediation.mopub.MoPubUtils;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;

import java.util.Map;

public class NorneRaRewardedVideoAdapter extends CustomEventRewardedVideo {

    /**
     * A new instance is assigned on each load call, replacing the previous one.
     */
    private RewardedAd rewardedAd;

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras,
                      Map<String, String> serverExtras) throws Exception {

        MoPubUtils.setupNorneRa(launcherActivity, serverExtras);
        // Always returns true, so a setup failure can only surface as an exception thrown out of
        // setupNorneRa.
        return true;

    }

    @Override
    protected void loadWithSdkInitialized(Activity launcherActivity, Map<String, Object> localExtras,
                      Map<String, String> serverExtras) throws Exception {

        rewardedAd = new RewardedAd(launcherActivity);

        RewardedAdListener listener = new RewardedAdListener() {
            @Override
            public void onAdReady(RewardedAd rewardedAd) {
                // The empty string passed here and in every other callback matches what
                // getAdNetworkId returns.
                MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(NorneRaRewardedVideoAdapter.class,
                        "");
            }

            @Override
            public void onAdOpened(RewardedAd rewardedAd) {
                MoPubRewardedVideoManager.onRewardedVideoStarted(NorneRaRewardedVideoAdapter.class,
                        "");
            }

            @Override
            public void onRewarded(RewardedAd rewardedAd, Reward reward) {
                // Completion is reported only when the SDK grants a reward, with the item and
                // amount copied into a successful MoPubReward.
                MoPubRewardedVideoManager.onRewardedVideoCompleted(NorneRaRewardedVideoAdapter.class, "",
                        MoPubReward.success(reward.getItem(), reward.getAmount()));
            }

            @Override
            public void onAdClosed(RewardedAd rewardedAd) {
                MoPubRewardedVideoManager.onRewardedVideoClosed(NorneRaRewardedVideoAdapter.class,
                        "");
            }

            @Override
            public void onAdLeftApplication(RewardedAd rewardedAd) {
                // Leaving the application is reported to MoPub as a click.
                MoPubRewardedVideoManager.onRewardedVideoClicked(NorneRaRewardedVideoAdapter.class,
                        "");
            }

            @Override
            public void onAdError(RewardedAd rewardedAd, AdError error) {
                // Only INTERNAL_ERROR counts as a playback failure; every other error code is
                // reported as a load failure, whenever it occurs.
                if (error == AdError.INTERNAL_ERROR) {
                    MoPubRewardedVideoManager.onRewardedVideoPlaybackError(NorneRaRewardedVideoAdapter.class,
                            "", MoPubUtils.convertAdErrorToMoPubError(error));
                } else {
                    MoPubRewardedVideoManager.onRewardedVideoLoadFailure(NorneRaRewardedVideoAdapter.class,
                            "", MoPubUtils.convertAdErrorToMoPubError(error));
                }
            }

        };

        // The listener is attached before loadAd so that callbacks fired by the load reach it.
        rewardedAd.setRewardedAdListener(listener);
        String adUnit = MoPubUtils.getAdUnit(serverExtras);

        // The same ad unit from the server extras goes both to loadAd and into the request built
        // for it.
        rewardedAd.loadAd(adUnit, MoPubUtils.createAdRequest(launcherActivity, adUnit));

    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    protected boolean hasVideoAvailable() {
        // This needs loadWithSdkInitialized(...) to have run first, because rewardedAd is only assigned there.
        return rewardedAd.isLoaded();
    }

    @Override
    protected void showVideo() {
        // This also depends on rewardedAd having been assigned in loadWithSdkInitialized(...).
        rewardedAd.show();
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected String getAdNetworkId() {
        return "";
    }

}
