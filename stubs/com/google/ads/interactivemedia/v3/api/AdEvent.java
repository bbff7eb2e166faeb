// Stand-in for Google IMA's AdEvent: an event of a playing ad and its type.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    enum AdEventType {
        LOADED,
        STARTED,
        CLICKED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
