/*
 * Provides PersistenceRepository: get() asks its provider for a PersistenceRepositoryImp, passes
 * it to RepositoryModule.providePersistenceRepository, and returns the result only if it is
 * non-null.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;

public final class RepositoryModule_ProvidePersistenceRepositoryFactory
    implements Factory<PersistenceRepository> {
  private final RepositoryModule module;

  private final Provider<PersistenceRepositoryImp> providerProvider;

  /**
   * A null module or provider is caught here only when assertions are enabled; otherwise it
   * surfaces at the first get().
   */
  public RepositoryModule_ProvidePersistenceRepositoryFactory(
      RepositoryModule module, Provider<PersistenceRepositoryImp> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.providerProvider = provider;
  }

  @Override
  public PersistenceRepository get() {
    return Preconditions.checkNotNull(
        module.providePersistenceRepository(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps the module and provider in a new factory, which keeps no state
   * beyond them.
   */
  public static Factory<PersistenceRepository> create(
      RepositoryModule module, Provider<PersistenceRepositoryImp> provider) {
    return new RepositoryModule_ProvidePersistenceRepositoryFactory(module, provider);
  }
}
