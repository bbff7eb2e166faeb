// Stand-in for the com.nornera ads SDK's ad request: the application and ad unit an ad is asked for.
package com.nornera.android.ads;

public class AdRequest {

    private final String applicationId;
    private final String adUnitId;

    public AdRequest(String applicationId, String adUnitId) {
        this.applicationId = applicationId;
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "AdRequest{applicationId='" + applicationId + "', adUnitId='" + adUnitId + "'}";
    }
}
