// Stand-in for Google IMA's AdDisplayContainer: the view group an ad would be drawn in.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class AdDisplayContainer {

    private ViewGroup adContainer;

    AdDisplayContainer() {
    }

    public void setAdContainer(ViewGroup container) {
        this.adContainer = container;
    }
}
