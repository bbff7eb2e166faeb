/*
 * Produces RemoteRepository for injection by handing the RemoteRepositoryImpl obtained from its
 * provider to RepositoryModule.provideRemoteRepository on every get().
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.repository.RemoteRepositoryImpl;

public final class RepositoryModule_ProvideRemoteRepositoryFactory
    implements Factory<RemoteRepository> {
  private final RepositoryModule module;

  private final Provider<RemoteRepositoryImpl> providerProvider;

  public RepositoryModule_ProvideRemoteRepositoryFactory(
      RepositoryModule module, Provider<RemoteRepositoryImpl> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.providerProvider = provider;
  }

  @Override
  public RemoteRepository get() {
    // The provider is resolved first; if the module then returns null, Preconditions throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideRemoteRepository(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds a separate factory; two factories over the same provider share whatever that
   * provider shares.
   */
  public static Factory<RemoteRepository> create(
      RepositoryModule module, Provider<RemoteRepositoryImpl> provider) {
    return new RepositoryModule_ProvideRemoteRepositoryFactory(module, provider);
  }
}
