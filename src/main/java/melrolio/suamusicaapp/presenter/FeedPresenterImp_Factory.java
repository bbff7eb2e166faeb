/*
 * Dagger factory for FeedPresenterImp, holding a members injector and a RemoteRepository provider;
 * create just forwards both to the constructor.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.RemoteRepository;

public final class FeedPresenterImp_Factory implements Factory<FeedPresenterImp> {
  private static final boolean assertionsDisabled;

  static {
    // Set to true here and never changed, so the constructor's two null checks stop at the flag
    // and never throw.
    assertionsDisabled = true;
  }

  /**
   * Runs on each new presenter inside get, after the constructor has received its repository.
   */
  private final MembersInjector<FeedPresenterImp> membersInjector;
  private final Provider<RemoteRepository> remoteRepositoryProvider;

  /**
   * Stores both arguments without effective null checks, so a null argument shows up only when get
   * first runs.
   */
  public FeedPresenterImp_Factory(
      MembersInjector<FeedPresenterImp> membersInjector, Provider<RemoteRepository> remoteRepositoryProvider) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsDisabled && remoteRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public FeedPresenterImp get() {
    // Builds a new presenter on each call with a freshly resolved RemoteRepository; get returns
    // what MembersInjectors.injectMembers yields for it.
    return MembersInjectors.injectMembers(
        membersInjector, new FeedPresenterImp(remoteRepositoryProvider.get()));
  }

  public static Factory<FeedPresenterImp> create(
      MembersInjector<FeedPresenterImp> membersInjector, Provider<RemoteRepository> remoteRepositoryProvider) {
    return new FeedPresenterImp_Factory(membersInjector, remoteRepositoryProvider);
  }
}
