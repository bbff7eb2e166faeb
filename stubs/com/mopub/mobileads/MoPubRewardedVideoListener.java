// Stand-in for MoPub's MoPubRewardedVideoListener: told, per ad unit, what happens to a rewarded video.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

public interface MoPubRewardedVideoListener {

    void onRewardedVideoLoadSuccess(String adUnitId);

    void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedVideoStarted(String adUnitId);

    void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedVideoClicked(String adUnitId);

    void onRewardedVideoClosed(String adUnitId);

    void onRewardedVideoCompleted(String adUnitId, MoPubReward reward);
}
