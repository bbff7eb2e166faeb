/*
 * Builds RemoteRepositoryImpl for the Dagger graph. It holds one Provider for each constructor
 * argument, and on every get() it asks each provider for a value and passes the four, in
 * constructor order, to a new instance. Nothing is cached here, so whether callers share one
 * repository depends on the providers and on the component's scope.
 */
package melrolio.suamusicaapp.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import melrolio.suamusicaapp.remote.RequestKeyGen;
import melrolio.suamusicaapp.remote.MelroLioApi;
import melrolio.suamusicaapp.remote.MelroLioApiV2;

public final class RemoteRepositoryImpl_Factory implements Factory<RemoteRepositoryImpl> {
  private final Provider<MelroLioApi> apiProvider;

  private final Provider<MelroLioApiV2> apiV2Provider;

  private final Provider<RequestKeyGen> requestKeyGenProvider;

  private final Provider<LocalPlayEventRepository> localPlayEventRepositoryProvider;

  public RemoteRepositoryImpl_Factory(
      Provider<MelroLioApi> apiProvider,
      Provider<MelroLioApiV2> apiV2Provider,
      Provider<RequestKeyGen> requestKeyGenProvider,
      Provider<LocalPlayEventRepository> localPlayEventRepositoryProvider) {
    // These checks run only when JVM assertions are enabled; without them a null provider is
    // stored and fails on the first get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert apiV2Provider != null;
    this.apiV2Provider = apiV2Provider;
    assert requestKeyGenProvider != null;
    this.requestKeyGenProvider = requestKeyGenProvider;
    assert localPlayEventRepositoryProvider != null;
    this.localPlayEventRepositoryProvider = localPlayEventRepositoryProvider;
  }

  @Override
  public RemoteRepositoryImpl get() {
    return new RemoteRepositoryImpl(
        apiProvider.get(),
        apiV2Provider.get(),
        requestKeyGenProvider.get(),
        localPlayEventRepositoryProvider.get());
  }

  /**
   * Returns the same factory the constructor would build, typed as Factory.
   */
  public static Factory<RemoteRepositoryImpl> create(
      Provider<MelroLioApi> apiProvider,
      Provider<MelroLioApiV2> apiV2Provider,
      Provider<RequestKeyGen> requestKeyGenProvider,
      Provider<LocalPlayEventRepository> localPlayEventRepositoryProvider) {
    return new RemoteRepositoryImpl_Factory(
        apiProvider, apiV2Provider, requestKeyGenProvider, localPlayEventRepositoryProvider);
  }
}
