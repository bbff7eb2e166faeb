/*
 * Gives Dagger a FollowingRepository by taking an InMemoryFollowingRepository from its provider
 * and passing it through RepositoryModule.provideFollowingRepository. get() repeats both calls
 * each time, so keeping one shared instance for the @Singleton binding is not done in this class.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.InMemoryFollowingRepository;

public final class RepositoryModule_ProvideFollowingRepositoryFactory implements Factory<FollowingRepository> {
  private final RepositoryModule module;

  private final Provider<InMemoryFollowingRepository> inMemoryFollowingRepositoryProvider;

  /**
   * With assertions disabled, null arguments are accepted here and fail only when get()
   * dereferences them.
   */
  public RepositoryModule_ProvideFollowingRepositoryFactory(
      RepositoryModule module,
      Provider<InMemoryFollowingRepository> inMemoryFollowingRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert inMemoryFollowingRepositoryProvider != null;
    this.inMemoryFollowingRepositoryProvider = inMemoryFollowingRepositoryProvider;
  }

  /**
   * A null returned by the module method throws NullPointerException carrying the message below.
   */
  @Override
  public FollowingRepository get() {
    return Preconditions.checkNotNull(
        module.provideFollowingRepository(inMemoryFollowingRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FollowingRepository> create(
      RepositoryModule module,
      Provider<InMemoryFollowingRepository> inMemoryFollowingRepositoryProvider) {
    return new RepositoryModule_ProvideFollowingRepositoryFactory(module, inMemoryFollowingRepositoryProvider);
  }
}
