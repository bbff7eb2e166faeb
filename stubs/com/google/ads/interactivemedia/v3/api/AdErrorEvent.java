// Stand-in for Google IMA's AdErrorEvent: carries the AdError to the error listeners.
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {

    private final AdError error;

    AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }

    public interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
