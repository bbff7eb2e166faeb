// Stand-in for Google IMA's AdsManager: plays a loaded ad. No ad ever loads here, so none is made.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init();

    void start();

    void pause();

    void resume();

    void destroy();
}
