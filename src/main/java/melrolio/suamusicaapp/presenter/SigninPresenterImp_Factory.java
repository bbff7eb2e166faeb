/*
 * Builds SigninPresenterImp objects for Dagger. Each get() takes a fresh PersistenceRepository and
 * RemoteRepository from the stored providers and passes them to the constructor. It then runs the
 * members injector on the new object before returning it. create() is the static entry point that
 * wraps the three dependencies in a new factory.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;

public final class SigninPresenterImp_Factory implements Factory<SigninPresenterImp> {
  private final MembersInjector<SigninPresenterImp> membersInjector;

  private final Provider<PersistenceRepository> persistenceRepositoryProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  public SigninPresenterImp_Factory(
      MembersInjector<SigninPresenterImp> membersInjector,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    // These checks only run when the JVM has assertions enabled. Otherwise a null argument is
    // stored as is and fails only once get() runs.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert persistenceRepositoryProvider != null;
    this.persistenceRepositoryProvider = persistenceRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public SigninPresenterImp get() {
    // The constructor receives both repositories first, then member injection fills any injected
    // fields on that same object, which is what get() returns.
    return MembersInjectors.injectMembers(
        membersInjector,
        new SigninPresenterImp(
            persistenceRepositoryProvider.get(), remoteRepositoryProvider.get()));
  }

  public static Factory<SigninPresenterImp> create(
      MembersInjector<SigninPresenterImp> membersInjector,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    return new SigninPresenterImp_Factory(
        membersInjector, persistenceRepositoryProvider, remoteRepositoryProvider);
  }
}
