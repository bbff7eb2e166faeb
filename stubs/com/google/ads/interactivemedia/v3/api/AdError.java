// Stand-in for Google IMA's AdError: why an ad request or an ad failed.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
