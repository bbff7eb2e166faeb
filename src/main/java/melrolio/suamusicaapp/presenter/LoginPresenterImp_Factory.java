/*
 * Dagger factory for LoginPresenterImp that holds a members injector plus PersistenceRepository
 * and RemoteRepository providers. create is a static shortcut to the constructor. Presenters built
 * by separate get calls share no login state.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;

public final class LoginPresenterImp_Factory implements Factory<LoginPresenterImp> {
  private static final boolean assertionsDisabled;

  static {
    // Always true, so none of the three null checks in the constructor throws.
    assertionsDisabled = true;
  }

  /**
   * Applied after construction to each presenter that get builds.
   */
  private final MembersInjector<LoginPresenterImp> membersInjector;
  private final Provider<PersistenceRepository> persistenceRepositoryProvider;
  private final Provider<RemoteRepository> remoteRepositoryProvider;

  /**
   * Arguments are stored in order without effective validation; a null provider or injector fails
   * only when get uses it.
   */
  public LoginPresenterImp_Factory(
      MembersInjector<LoginPresenterImp> membersInjector,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsDisabled && persistenceRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.persistenceRepositoryProvider = persistenceRepositoryProvider;
    if (!assertionsDisabled && remoteRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public LoginPresenterImp get() {
    // Each call resolves both providers and builds a new presenter, passing the persistence
    // repository first to match the constructor. get returns what
    // MembersInjectors.injectMembers yields.
    return MembersInjectors.injectMembers(
        membersInjector,
        new LoginPresenterImp(persistenceRepositoryProvider.get(), remoteRepositoryProvider.get()));
  }

  /**
   * Takes the same three arguments in the same order as the constructor and adds nothing else.
   */
  public static Factory<LoginPresenterImp> create(
      MembersInjector<LoginPresenterImp> membersInjector,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider) {
    return new LoginPresenterImp_Factory(
        membersInjector, persistenceRepositoryProvider, remoteRepositoryProvider);
  }
}
