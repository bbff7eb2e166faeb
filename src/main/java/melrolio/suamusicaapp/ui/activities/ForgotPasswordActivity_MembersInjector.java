/*
 * Dagger members injector that sets ForgotPasswordActivity's repository and tracker fields from
 * the two providers it holds. Each injectMembers call asks both providers for a value. The null
 * asserts run only when assertions are enabled. A null target throws before any field is set.
 */
package melrolio.suamusicaapp.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class ForgotPasswordActivity_MembersInjector
    implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<RemoteRepository> repositoryProvider;

  private final Provider<CompositeTracker> trackerProvider;

  public ForgotPasswordActivity_MembersInjector(
      Provider<RemoteRepository> repositoryProvider, Provider<CompositeTracker> trackerProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(
      Provider<RemoteRepository> repositoryProvider, Provider<CompositeTracker> trackerProvider) {
    return new ForgotPasswordActivity_MembersInjector(repositoryProvider, trackerProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
