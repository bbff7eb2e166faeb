/*
 * Builds SignupSecondPartPresenterImp objects for Dagger. get() passes a fresh RemoteRepository
 * from the provider to the constructor, then runs the members injector on the new object before
 * returning it. create() wraps both dependencies in a new factory.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.RemoteRepository;

public final class SignupSecondPartPresenterImp_Factory implements Factory<SignupSecondPartPresenterImp> {
  private final MembersInjector<SignupSecondPartPresenterImp> membersInjector;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  public SignupSecondPartPresenterImp_Factory(
      MembersInjector<SignupSecondPartPresenterImp> membersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    // These checks apply only when assertions are enabled. Otherwise a null provider fails later,
    // inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public SignupSecondPartPresenterImp get() {
    // The object is constructed first and then member-injected, and that same object is returned.
    return MembersInjectors.injectMembers(
        membersInjector, new SignupSecondPartPresenterImp(remoteRepositoryProvider.get()));
  }

  public static Factory<SignupSecondPartPresenterImp> create(
      MembersInjector<SignupSecondPartPresenterImp> membersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    return new SignupSecondPartPresenterImp_Factory(membersInjector, remoteRepositoryProvider);
  }
}
