/*
 * Supplies LocalPlayEventRepository: each get() pulls a LocalPlayEventRepositoryImp from the
 * provider, lets RepositoryModule.provideLocalPlayEventRepository turn it into the interface type,
 * and rejects a null result.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.LocalPlayEventRepository;
import melrolio.suamusicaapp.repository.LocalPlayEventRepositoryImp;

public final class RepositoryModule_ProvideLocalPlayEventRepositoryFactory
    implements Factory<LocalPlayEventRepository> {
  private final RepositoryModule module;

  private final Provider<LocalPlayEventRepositoryImp> providerProvider;

  /**
   * Both arguments must be non-null; the asserts only catch a null when assertions are on.
   */
  public RepositoryModule_ProvideLocalPlayEventRepositoryFactory(
      RepositoryModule module, Provider<LocalPlayEventRepositoryImp> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.providerProvider = provider;
  }

  @Override
  public LocalPlayEventRepository get() {
    // The provider is queried on every call, so any scoping comes from the provider, not from this
    // factory.
    return Preconditions.checkNotNull(
        module.provideLocalPlayEventRepository(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalPlayEventRepository> create(
      RepositoryModule module, Provider<LocalPlayEventRepositoryImp> provider) {
    return new RepositoryModule_ProvideLocalPlayEventRepositoryFactory(module, provider);
  }
}
