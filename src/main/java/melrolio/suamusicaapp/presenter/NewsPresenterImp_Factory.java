/*
 * Dagger factory that builds a NewsPresenterImp from a remote repository, a following repository
 * and a remote config, then passes it through the members injector. The static create and the
 * constructor take the same four dependencies; get delegates to createInstance, so each call makes
 * a new presenter with fresh values from every provider.
 */
package melrolio.suamusicaapp.presenter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;

public final class NewsPresenterImp_Factory implements Factory {

  @Override
  public Object get() {
    return createInstance();
  }

  public static Factory<NewsPresenterImp> create(
      MembersInjector<NewsPresenterImp> membersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new NewsPresenterImp_Factory(
        membersInjector, remoteRepositoryProvider, followingRepositoryProvider, remoteConfigProvider);
  }

  private final MembersInjector<NewsPresenterImp> membersInjector;
  private final Provider<RemoteRepository> remoteRepositoryProvider;
  private final Provider<FollowingRepository> followingRepositoryProvider;
  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public NewsPresenterImp_Factory(
      MembersInjector<NewsPresenterImp> membersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    // These asserts reject null dependencies only when the JVM runs with assertions enabled;
    // otherwise a null is stored and fails later.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    assert followingRepositoryProvider != null;
    this.followingRepositoryProvider = followingRepositoryProvider;
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Providers are read in constructor order, and the presenter goes to injectMembers only after
   * construction.
   */
  public NewsPresenterImp createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new NewsPresenterImp(
            remoteRepositoryProvider.get(),
            followingRepositoryProvider.get(),
            remoteConfigProvider.get()));
  }

}
