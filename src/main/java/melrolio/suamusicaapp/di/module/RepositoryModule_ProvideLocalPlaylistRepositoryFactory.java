/*
 * Yields LocalPlaylistRepository objects on demand by feeding the LocalPlaylistRepositoryImp from
 * its provider into RepositoryModule.provideLocalPlaylistRepository, once per get().
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.LocalPlaylistRepository;
import melrolio.suamusicaapp.repository.LocalPlaylistRepositoryImp;

public final class RepositoryModule_ProvideLocalPlaylistRepositoryFactory
    implements Factory<LocalPlaylistRepository> {
  private final RepositoryModule module;

  /**
   * Source of the implementation instance; held for the factory's lifetime and read again on each
   * get().
   */
  private final Provider<LocalPlaylistRepositoryImp> providerProvider;

  public RepositoryModule_ProvideLocalPlaylistRepositoryFactory(
      RepositoryModule module, Provider<LocalPlaylistRepositoryImp> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.providerProvider = provider;
  }

  @Override
  public LocalPlaylistRepository get() {
    // The module method runs after the provider returns; a null return becomes a
    // NullPointerException carrying the message below instead of a null injection.
    return Preconditions.checkNotNull(
        module.provideLocalPlaylistRepository(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalPlaylistRepository> create(
      RepositoryModule module, Provider<LocalPlaylistRepositoryImp> provider) {
    return new RepositoryModule_ProvideLocalPlaylistRepositoryFactory(module, provider);
  }
}
