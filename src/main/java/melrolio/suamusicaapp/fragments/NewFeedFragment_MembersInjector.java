/*
 * Fills five fields of a NewFeedFragment from providers: the application, remote repository,
 * tracker, remote config and feed presenter. Only presenter is declared in NewFeedFragment's own
 * body, so the other four come from its BaseFragment superclass. The constructor asserts each
 * provider is non-null and stores it. injectMembers calls get() on each provider once per call, in
 * a fixed order. NewFeedFragment.onCreate depends on this having run before it calls
 * presenter.attachView.
 */
package melrolio.suamusicaapp.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.presenter.FeedPresenter;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class NewFeedFragment_MembersInjector implements MembersInjector<NewFeedFragment> {
  private final Provider<MelroLioApplication> melroLioApplicationProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<CompositeTracker> compositeTrackerProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private final Provider<FeedPresenter> feedPresenterProvider;

  public NewFeedFragment_MembersInjector(
      Provider<MelroLioApplication> melroLioApplicationProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<FeedPresenter> feedPresenterProvider) {
    // Asserts run only when assertions are enabled; otherwise a null provider is stored and fails
    // with a NullPointerException on the first injectMembers.
    assert melroLioApplicationProvider != null;
    this.melroLioApplicationProvider = melroLioApplicationProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    assert compositeTrackerProvider != null;
    this.compositeTrackerProvider = compositeTrackerProvider;
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
    assert feedPresenterProvider != null;
    this.feedPresenterProvider = feedPresenterProvider;
  }

  /**
   * A static factory that does the same as the constructor; the arguments must be passed in the
   * constructor's order.
   */
  public static MembersInjector<NewFeedFragment> create(
      Provider<MelroLioApplication> melroLioApplicationProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<FeedPresenter> feedPresenterProvider) {
    return new NewFeedFragment_MembersInjector(
        melroLioApplicationProvider,
        remoteRepositoryProvider,
        compositeTrackerProvider,
        remoteConfigProvider,
        feedPresenterProvider);
  }

  @Override
  public void injectMembers(NewFeedFragment instance) {
    // A null fragment is rejected before any provider is touched, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Re-injecting the same fragment assigns whatever each provider returns then, a new or a
    // shared object depending on its scope.
    instance.application = melroLioApplicationProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.compositeTracker = compositeTrackerProvider.get();
    instance.remoteConfig = remoteConfigProvider.get();
    // The fragment attaches itself to this presenter only after injection returns, in its
    // onCreate.
    instance.presenter = feedPresenterProvider.get();
  }
}
