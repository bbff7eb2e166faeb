/*
 * Dagger factory that hands its Provider<Realm> to each new LocalPlayEventRepositoryImp built by
 * get. create wraps the given provider, and the constructor's assert rejects a null one when
 * assertions are on.
 */
package melrolio.suamusicaapp.repository;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

public final class LocalPlayEventRepositoryImp_Factory implements Factory<LocalPlayEventRepositoryImp> {
  private final Provider<Realm> realmProvider;

  public LocalPlayEventRepositoryImp_Factory(Provider<Realm> realmProvider) {
    assert realmProvider != null;

    this.realmProvider = realmProvider;
  }

  @Override
  public LocalPlayEventRepositoryImp get() {
    return newInstance();
  }

  public static Factory<LocalPlayEventRepositoryImp> create(Provider<Realm> realmProvider) {
    return new LocalPlayEventRepositoryImp_Factory(realmProvider);
  }

  public LocalPlayEventRepositoryImp newInstance() {
    return new LocalPlayEventRepositoryImp(realmProvider);
  }
}
