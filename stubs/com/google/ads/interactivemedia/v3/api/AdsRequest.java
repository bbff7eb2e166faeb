// Stand-in for Google IMA's AdsRequest: the ad tag URL and where to show the ad.
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {

    private String adTagUrl;
    private AdDisplayContainer adDisplayContainer;

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer container) {
        this.adDisplayContainer = container;
    }
}
