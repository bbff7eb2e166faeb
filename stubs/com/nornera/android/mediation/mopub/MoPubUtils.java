// Stand-in for the com.nornera MoPub mediation helpers: reads the adapter's server extras and turns
// the SDK's errors into MoPub's.
package com.nornera.android.mediation.mopub;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.nornera.android.ads.AdError;
import com.nornera.android.ads.AdRequest;

import java.util.Map;

public final class MoPubUtils {

    /** Server extra naming the application id on the ad network. */
    public static final String EXTRA_APPLICATION_ID = "app_id";

    /** Server extra naming the ad unit. */
    public static final String EXTRA_AD_UNIT_ID = "ad_unit_id";

    private static String applicationId;

    private MoPubUtils() {
    }

    public static synchronized void setupNorneRa(Activity activity, Map<String, String> serverExtras) {
        if (serverExtras != null && serverExtras.get(EXTRA_APPLICATION_ID) != null) {
            applicationId = serverExtras.get(EXTRA_APPLICATION_ID);
        }
    }

    public static String getAdUnit(Map<String, String> serverExtras) {
        return serverExtras == null ? null : serverExtras.get(EXTRA_AD_UNIT_ID);
    }

    public static synchronized AdRequest createAdRequest(Activity activity, String adUnitId) {
        return new AdRequest(applicationId, adUnitId);
    }

    public static MoPubErrorCode convertAdErrorToMoPubError(AdError error) {
        return error == AdError.NO_FILL ? MoPubErrorCode.NETWORK_NO_FILL : MoPubErrorCode.INTERNAL_ERROR;
    }
}
