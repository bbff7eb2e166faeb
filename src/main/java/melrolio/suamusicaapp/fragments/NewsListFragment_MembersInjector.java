/*
 * Fills a NewsListFragment's application, repository, tracker and remote config fields from four
 * providers. The providers are stored once at construction and reused for every fragment passed to
 * injectMembers. Each field gets its own provider.get() call on every injection, so whether
 * fragments share an object depends on the scope behind each provider.
 */
package melrolio.suamusicaapp.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class NewsListFragment_MembersInjector
    implements MembersInjector<NewsListFragment> {
  private final Provider<MelroLioApplication> application;

  private final Provider<RemoteRepository> remoteRepository;

  private final Provider<CompositeTracker> compositeTracker;

  private final Provider<FirebaseRemoteConfig> remoteConfig;

  public NewsListFragment_MembersInjector(
      Provider<MelroLioApplication> application,
      Provider<RemoteRepository> remoteRepository,
      Provider<CompositeTracker> compositeTracker,
      Provider<FirebaseRemoteConfig> remoteConfig) {
    // These asserts only run when the JVM enables assertions; otherwise a null provider surfaces
    // later as a NullPointerException on its first get() in injectMembers.
    assert application != null;
    this.application = application;
    assert remoteRepository != null;
    this.remoteRepository = remoteRepository;
    assert compositeTracker != null;
    this.compositeTracker = compositeTracker;
    assert remoteConfig != null;
    this.remoteConfig = remoteConfig;
  }

  public static MembersInjector<NewsListFragment> create(
      Provider<MelroLioApplication> application,
      Provider<RemoteRepository> remoteRepository,
      Provider<CompositeTracker> compositeTracker,
      Provider<FirebaseRemoteConfig> remoteConfig) {
    return new NewsListFragment_MembersInjector(
        application, remoteRepository, compositeTracker, remoteConfig);
  }

  @Override
  public void injectMembers(NewsListFragment instance) {
    // A null fragment fails fast here, before any provider is queried, so nothing is
    // half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.application = application.get();
    instance.remoteRepository = remoteRepository.get();
    instance.compositeTracker = compositeTracker.get();
    instance.remoteConfig = remoteConfig.get();
  }
}
