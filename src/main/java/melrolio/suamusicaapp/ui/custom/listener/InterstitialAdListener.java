/*
 * Callbacks for a MoPub interstitial: subclasses must handle the loaded ad, while failure and
 * dismissal do nothing by default.
 */
package melrolio.suamusicaapp.ui.custom.listener;

import com.mopub.mobileads.MoPubInterstitial;

public abstract class InterstitialAdListener {
    public abstract void onInterstitialLoaded(MoPubInterstitial interstitial);
    public void onInterstitialFailed() { }
    public void onInterstitialDismissed() { }
}
