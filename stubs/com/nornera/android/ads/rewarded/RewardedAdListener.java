// Stand-in for the com.nornera ads SDK's RewardedAdListener: told what happens to a rewarded ad.
package com.nornera.android.ads.rewarded;

import com.nornera.android.ads.AdError;

public interface RewardedAdListener {

    void onAdReady(RewardedAd rewardedAd);

    void onAdOpened(RewardedAd rewardedAd);

    void onRewarded(RewardedAd rewardedAd, Reward reward);

    void onAdClosed(RewardedAd rewardedAd);

    void onAdLeftApplication(RewardedAd rewardedAd);

    void onAdError(RewardedAd rewardedAd, AdError error);
}
