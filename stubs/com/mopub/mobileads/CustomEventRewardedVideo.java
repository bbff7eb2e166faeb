// Stand-in for MoPub's CustomEventRewardedVideo: the base of a rewarded-video adapter for another ad network.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.LifecycleListener;

import java.util.Map;

public abstract class CustomEventRewardedVideo {

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras,
                                                     Map<String, String> serverExtras) throws Exception;

    protected abstract void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras,
                                                   Map<String, String> serverExtras) throws Exception;

    protected abstract void onInvalidate();

    protected abstract boolean hasVideoAvailable();

    protected abstract void showVideo();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();
}
