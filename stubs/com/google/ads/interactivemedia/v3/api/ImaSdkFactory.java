// Stand-in for Google IMA's ImaSdkFactory: makes the loader, container and request objects.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * The context passed to createAdsLoader is ignored here, unlike IMA, which builds its loader with
 * it.
 */
public class ImaSdkFactory {

    private static final ImaSdkFactory instance = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public AdsLoader createAdsLoader(Context context) {
        return new AdsLoader();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
