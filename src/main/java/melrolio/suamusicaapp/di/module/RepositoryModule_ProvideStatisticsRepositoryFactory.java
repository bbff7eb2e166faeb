/*
 * Supplies StatisticsRepository: get() resolves a StatisticsRepositoryImp through its provider,
 * runs it through RepositoryModule.provideStatisticsRepository and guards against a null result.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.StatisticsRepository;
import melrolio.suamusicaapp.repository.StatisticsRepositoryImp;

public final class RepositoryModule_ProvideStatisticsRepositoryFactory
    implements Factory<StatisticsRepository> {
  private final RepositoryModule module;

  private final Provider<StatisticsRepositoryImp> providerProvider;

  public RepositoryModule_ProvideStatisticsRepositoryFactory(
      RepositoryModule module, Provider<StatisticsRepositoryImp> provider) {
    // These asserts do nothing when assertions are disabled, so callers must not pass null.
    assert module != null;
    this.module = module;
    assert provider != null;
    this.providerProvider = provider;
  }

  @Override
  public StatisticsRepository get() {
    // The factory keeps no instance, so repeated get() calls repeat both the provider lookup and
    // the module call.
    return Preconditions.checkNotNull(
        module.provideStatisticsRepository(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatisticsRepository> create(
      RepositoryModule module, Provider<StatisticsRepositoryImp> provider) {
    return new RepositoryModule_ProvideStatisticsRepositoryFactory(module, provider);
  }
}
