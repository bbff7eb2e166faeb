/*
 * Dagger members injector that fills the two @Inject fields of DeepLinkActivity from the providers
 * it was given. Each injectMembers call asks both providers for a value. The asserts only check
 * for null providers when assertions are enabled.
 */
package melrolio.suamusicaapp.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class DeepLinkActivity_MembersInjector implements MembersInjector<DeepLinkActivity> {
  private final Provider<CompositeTracker> trackerProvider;

  private final Provider<RemoteRepository> repositoryProvider;

  public DeepLinkActivity_MembersInjector(
      Provider<CompositeTracker> trackerProvider, Provider<RemoteRepository> repositoryProvider) {
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<DeepLinkActivity> create(
      Provider<CompositeTracker> trackerProvider, Provider<RemoteRepository> repositoryProvider) {
    return new DeepLinkActivity_MembersInjector(trackerProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(DeepLinkActivity instance) {
    // A null target fails fast with an explicit NullPointerException instead of failing partway
    // through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
    instance.remoteRepository = repositoryProvider.get();
  }
}
