// Stand-in for MoPub's MoPubErrorCode: why an ad did not load or play.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL,
    INTERNAL_ERROR
}
