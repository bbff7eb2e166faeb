package melrolio.suamusicaapp;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import javax.inject.Inject;

import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.ui.custom.listener.InterstitialAdListener;
import melrolio.suamusicaapp.utils.CompositeTracker;

import timber.log.Timber;

/**
 * Decides when an interstitial or a pre-roll may show and loads the interstitial. The first
 * interstitial of a session is due getFirstAdInterval() ms after the start, each later one
 * getAdInterval() ms after the last (HomeActivity copies the user's adTimefirst/adTime into
 * Settings). A pre-roll shows at most once per session. Every interstitial attempt ends with
 * onInterstitialDismissed, so the action waiting for the ad always runs, also when no ad fills.
 */
public class AdManager {

  private static final String INTERSTITIAL_AD_UNIT = "player_interstitial";

  /**
   * The Settings flags are persisted; the first AdManager of the process starts a new session.
   */
  private static boolean sessionStarted = false;

  private final Settings settings;
  private final CompositeTracker tracker;
  private MoPubInterstitial interstitial;

  @Inject
  public AdManager(Settings settings, CompositeTracker tracker) {
    this.settings = settings;
    this.tracker = tracker;
    startSession();
  }

  private void startSession() {
    synchronized (AdManager.class) {
      if (!sessionStarted) {
        sessionStarted = true;
        settings.setApplicationStartupTime(System.currentTimeMillis());
        settings.setShowedAdInSession(false);
        settings.setShowedPreRollInSession(false);
      }
    }
  }

  public boolean shouldShowAd() {
    long now = System.currentTimeMillis();
    if (!settings.getShowedAdInSession()) {
      return now - settings.getApplicationStartupTime() >= settings.getFirstAdInterval();
    }
    return now - settings.getLastAdExhibition() >= settings.getAdInterval();
  }

  public boolean shouldShowPreRoll() {
    return !settings.getShowedPreRollInSession();
  }

  /**
   * A finished pre-roll counts as this session's ad, so the next interstitial waits a full
   * interval.
   */
  public void onPreRollDismissed() {
    settings.setShowedPreRollInSession(true);
    onAdShown();
  }

  public void loadInterstitial(Activity activity, final InterstitialAdListener listener) {
    // A request still loading is not destroyed here: its listener keeps the action that waits for
    // it (a second play tapped while the first ad loads), and release() ends the last one.
    trackAdEvent("Interstitial Requested", null);
    interstitial = new MoPubInterstitial(activity, INTERSTITIAL_AD_UNIT);
    interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
      @Override public void onInterstitialLoaded(MoPubInterstitial ad) {
        trackAdEvent("Interstitial Loaded", null);
        listener.onInterstitialLoaded(ad);
      }

      @Override public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
        Timber.w("Interstitial failed: %s", errorCode);
        trackAdEvent("Interstitial Error", String.valueOf(errorCode));
        listener.onInterstitialFailed();
        listener.onInterstitialDismissed();
      }

      @Override public void onInterstitialShown(MoPubInterstitial ad) {
        trackAdEvent("Interstitial Shown", null);
        onAdShown();
      }

      @Override public void onInterstitialClicked(MoPubInterstitial ad) {
        trackAdEvent("Interstitial Clicked", null);
      }

      @Override public void onInterstitialDismissed(MoPubInterstitial ad) {
        listener.onInterstitialDismissed();
      }
    });
    interstitial.load();
  }

  /**
   * Shows the interstitial loaded earlier, if there is one ready.
   */
  public void show() {
    if (interstitial != null && interstitial.isReady()) {
      interstitial.show();
    }
  }

  public void release() {
    if (interstitial != null) {
      interstitial.destroy();
      interstitial = null;
    }
  }

  private void onAdShown() {
    settings.setShowedAdInSession(true);
    settings.setLastAdExhibition(System.currentTimeMillis());
  }

  private void trackAdEvent(String action, String label) {
    CompositeTracker.EventBuilder builder = new CompositeTracker.EventBuilder()
        .setCategory("AdManager")
        .setAction(action);
    if (label != null) {
      builder.setLabel(label);
    }
    tracker.track(builder.build());
  }
}
