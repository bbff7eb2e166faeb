/*
 * Supplies StatisticsRepositoryImp to the Dagger graph. Each get() pulls one value from each of
 * its three providers and passes them, in constructor order, to a new instance, so nothing is
 * reused between calls unless the providers themselves reuse it.
 */
package melrolio.suamusicaapp.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import melrolio.suamusicaapp.remote.RequestKeyGen;
import melrolio.suamusicaapp.remote.MelroLioApi;

public final class StatisticsRepositoryImp_Factory implements Factory<StatisticsRepositoryImp> {
  private final Provider<MelroLioApi> apiProvider;

  private final Provider<RequestKeyGen> requestKeyGenProvider;

  private final Provider<LocalPlayEventRepository> localPlayEventRepositoryProvider;

  public StatisticsRepositoryImp_Factory(
      Provider<MelroLioApi> apiProvider,
      Provider<RequestKeyGen> requestKeyGenProvider,
      Provider<LocalPlayEventRepository> localPlayEventRepositoryProvider) {
    // These assertions fire only when enabled on the JVM; without them a null provider is stored
    // and the failure shows up at get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert requestKeyGenProvider != null;
    this.requestKeyGenProvider = requestKeyGenProvider;
    assert localPlayEventRepositoryProvider != null;
    this.localPlayEventRepositoryProvider = localPlayEventRepositoryProvider;
  }

  @Override
  public StatisticsRepositoryImp get() {
    return new StatisticsRepositoryImp(
        apiProvider.get(), requestKeyGenProvider.get(), localPlayEventRepositoryProvider.get());
  }

  /**
   * Returns the same factory the constructor would build, typed as Factory.
   */
  public static Factory<StatisticsRepositoryImp> create(
      Provider<MelroLioApi> apiProvider,
      Provider<RequestKeyGen> requestKeyGenProvider,
      Provider<LocalPlayEventRepository> localPlayEventRepositoryProvider) {
    return new StatisticsRepositoryImp_Factory(
        apiProvider, requestKeyGenProvider, localPlayEventRepositoryProvider);
  }
}
