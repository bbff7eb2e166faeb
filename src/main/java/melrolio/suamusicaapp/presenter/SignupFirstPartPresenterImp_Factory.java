/*
 * Builds SignupFirstPartPresenterImp objects for Dagger. Each get() takes a fresh
 * PersistenceRepository and RemoteRepository from the stored providers and hands them to the
 * constructor. It then runs the members injector on the new object before returning it. create()
 * is the static way to wrap the three dependencies in a new factory.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;

public final class SignupFirstPartPresenterImp_Factory implements Factory<SignupFirstPartPresenterImp> {
  private final MembersInjector<SignupFirstPartPresenterImp> membersInjector;

  private final Provider<PersistenceRepository> persistenceRepositoryProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  public SignupFirstPartPresenterImp_Factory(
      MembersInjector<SignupFirstPartPresenterImp> membersInjector,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    // These null checks take effect only with assertions enabled. Otherwise a null provider is
    // stored and throws later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert persistenceRepositoryProvider != null;
    this.persistenceRepositoryProvider = persistenceRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public SignupFirstPartPresenterImp get() {
    // Constructor injection comes first and member injection second, and the same object is
    // returned to the caller.
    return MembersInjectors.injectMembers(
        membersInjector,
        new SignupFirstPartPresenterImp(
            persistenceRepositoryProvider.get(), remoteRepositoryProvider.get()));
  }

  public static Factory<SignupFirstPartPresenterImp> create(
      MembersInjector<SignupFirstPartPresenterImp> membersInjector,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    return new SignupFirstPartPresenterImp_Factory(
        membersInjector, persistenceRepositoryProvider, remoteRepositoryProvider);
  }
}
