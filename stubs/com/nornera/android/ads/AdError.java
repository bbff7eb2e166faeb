// Stand-in for the com.nornera ads SDK's AdError: why an ad did not load or play.
package com.nornera.android.ads;

public enum AdError {
    NO_FILL,
    INTERNAL_ERROR
}
