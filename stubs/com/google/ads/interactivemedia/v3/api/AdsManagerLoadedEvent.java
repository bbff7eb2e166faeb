// Stand-in for Google IMA's AdsManagerLoadedEvent: hands over the AdsManager of a filled request.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {

    AdsManager getAdsManager();
}
