/*
 * Puts IMA SDK video pre-roll ads in front of actions run by the player activity. On create it may
 * request an ad, and a BehaviorSubject records whether an ads manager is ready: false while
 * loading, true once loaded. runWithInterstitialAd records the action as pendingAction, then
 * either hands it to the superclass or waits on that subject to init and show the ad. The action
 * runs once all ads complete, or at once when loading fails. After each completed ad, the manager
 * is destroyed and the next ad is requested.
 */
package melrolio.suamusicaapp.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.extensions.FirebaseRemoteConfigExtensionsKt;
import melrolio.suamusicaapp.utils.CompositeTracker;

import timber.log.Timber;

public abstract class BaseAdsPlayerActivity extends BasePlayerActivity
    implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {
  private AdsLoader adsLoader;
  private AdsManager adsManager;
  private ImaSdkFactory sdkFactory;
  private ViewGroup videoContainer;
  private View overlayContainer;
  private ProgressBar progressBar;

  private boolean contentPaused;
  /**
   * The action waiting for the ad to finish. runPendingAction hands it off and clears it.
   */
  private Action0 pendingAction;
  /**
   * Holds the latest readiness value, so a subscriber added by startVideoAd after the ad has
   * loaded still sees true at once.
   */
  private BehaviorSubject<Boolean> adsPreloadedSubject = BehaviorSubject.create();
  private CompositeSubscription adSubscriptions = new CompositeSubscription();

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overlayContainer = findViewById(R.id.containerVideoOverlay);
    videoContainer = findViewById(R.id.videoPlayerWithAdPlayback);
    progressBar = findViewById(R.id.progress_bar);
    hideAdOverlay();
    // The empty item passes through the io scheduler and back, so loadAds runs on the main thread
    // after onCreate returns. Any error it throws is only logged.
    adSubscriptions.add(
        Observable.just(null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(v -> loadAds(), Timber::e));
  }

  @Override
  protected void onResume() {
    if (adsManager != null && contentPaused) {
      adsManager.resume();
    }
    super.onResume();
  }

  @Override
  protected void onPause() {
    if (adsManager != null && contentPaused) {
      adsManager.pause();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    adSubscriptions.clear();
  }

  @Override
  public void runWithInterstitialAd(Action0 action) {
    pendingAction = action;
    try {

      // Falls back to the superclass when an ad was already shown this session and the ad manager
      // declines another, when offline, when pre-roll is off in the ad manager or remote config,
      // or when there is no action. Otherwise the action waits for the ad.
      if ((settings.getShowedAdInSession() && !adManager.shouldShowAd())
          || !isConnected()
          || !adManager.shouldShowPreRoll()
          || !FirebaseRemoteConfigExtensionsKt.isPrerollEnabled(remoteConfig) ||
          action == null) {
        super.runWithInterstitialAd(action);
      } else {
        startVideoAd();
      }
    } catch (Exception ex) {
      // Any failure while deciding or starting the ad still runs the action on the UI thread and
      // clears it, so the request is not lost.
      Timber.e(ex);
      if (action != null) {
        runOnUiThread(action::call);
        pendingAction = null;
      }
    }
  }

  private void loadAds() {

    if (!adManager.shouldShowPreRoll()) {
      return;
    }
    sdkFactory = ImaSdkFactory.getInstance();
    adsLoader = sdkFactory.createAdsLoader(this);
    adsLoader.addAdErrorListener(this);
    adsLoader.addAdsLoadedListener(
        adsManagerLoadedEvent -> {
          adsManager = adsManagerLoadedEvent.getAdsManager();
          adsManager.addAdErrorListener(this);
          adsManager.addAdEventListener(this);
          adsPreloadedSubject.onNext(true);
          Timber.d("VIDEO ADS ALREADY PRE-LOADED.");
        });
    final String url = FirebaseRemoteConfigExtensionsKt.getPrerollVastTag(remoteConfig);
    Timber.d(url);
    requestAds(url);
    // False is published after the request, so subscribers keep waiting until the loaded callback
    // publishes true.
    adsPreloadedSubject.onNext(false);
  }

  private void startVideoAd() {
    if (!adManager.shouldShowPreRoll()) {
      runPendingAction();
      return;
    }
    adSubscriptions.add(
        adsPreloadedSubject
            .filter(v -> v)
            .take(1)
            .doOnCompleted(() -> Timber.d("startVideoAd.onComplete"))
            .subscribe(
                p -> {
                  adsManager.init();
                  showLoading();
                },
                throwable -> {
                  Timber.e(throwable);
                  runPendingAction();
                }));
  }

  // Request video ads from the given ad tag URL.
  private void requestAds(String adTagUrl) {
    AdDisplayContainer adContainer = sdkFactory.createAdDisplayContainer();
    adContainer.setAdContainer(videoContainer);

    AdsRequest request = sdkFactory.createAdsRequest();
    request.setAdTagUrl(adTagUrl);
    request.setAdDisplayContainer(adContainer);

    adsLoader.requestAds(request);
  }

  @Override
  public void onAdEvent(AdEvent adEvent) {
    Timber.d("Event: " + adEvent.getType());

    switch (adEvent.getType()) {
      case LOADED:
        // The init call in startVideoAd leads to this event, and playback starts here.
        adsManager.start();
        trackPreRollEvent("Pre-roll Loaded");
        break;
      case CLICKED:
        trackPreRollEvent("Pre-roll Clicked");
        break;
      case CONTENT_PAUSE_REQUESTED:
        // While set, the ads manager follows the activity's pause and resume.
        contentPaused = true;
        break;
      case STARTED:
        // The overlay appears with its spinner hidden, replacing the loading state that
        // startVideoAd set.
        showAdOverlay();
        trackPreRollEvent("Pre-roll Shown");
        break;
      case CONTENT_RESUME_REQUESTED:
        contentPaused = false;
        break;
      case ALL_ADS_COMPLETED:
        adManager.onPreRollDismissed();
        // Continue with the pending action after finishing the pre-roll
        if (adsManager != null) {
          adsManager.destroy();
          adsManager = null;
        }
        hideAdOverlay();
        runPendingAction();
        // Reset so a later startVideoAd does not act on the finished ad, then load the next one.
        adsPreloadedSubject.onNext(false);
        loadAds();
        break;

      default:
        Timber.d("Event: " + adEvent.getType());
        break;
    }
  }

  private void runPendingAction() {
    // Does nothing when no action is waiting. Otherwise it hands the action to runOnUiThread and
    // clears the field.
    if (pendingAction != null) {
      runOnUiThread(() -> pendingAction.call());
      pendingAction = null;
    }
  }

  @Override
  public void onAdError(AdErrorEvent adErrorEvent) {
    Timber.w("Ad Error: " + adErrorEvent.getError().getMessage());
    trackAdEvent("Pre-roll Error", adErrorEvent.getError().getMessage());
    hideAdOverlay();
    // Publishing the error to the subject makes a waiting startVideoAd subscriber run the pending
    // action without the ad.
    adsPreloadedSubject.onError(adErrorEvent.getError());
  }

  private void showAdOverlay() {
    overlayContainer.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
  }

  private void hideAdOverlay() {
    // INVISIBLE, not GONE, keeps the overlay's layout space while it is hidden.
    overlayContainer.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.GONE);
  }

  private void showLoading() {
    overlayContainer.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
  }

  private void trackPreRollEvent(final String eventAction) {
    trackAdEvent(eventAction, null);
  }

  private void trackAdEvent(final String eventAction, final String eventLabel) {
    final CompositeTracker.EventBuilder eventBuilder = new CompositeTracker.EventBuilder()
        .setCategory("AdManager")
        .setAction(eventAction);
    // The label is set only when one is given, so pre-roll events from trackPreRollEvent carry
    // only a category and an action.
    if (eventLabel != null) {
      eventBuilder.setLabel(eventLabel);
    }
    tracker.track(eventBuilder.build());
  }
}
