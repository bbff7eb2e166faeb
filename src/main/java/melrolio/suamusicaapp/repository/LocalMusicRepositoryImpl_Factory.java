/*
 * Dagger factory for LocalMusicRepositoryImpl. It keeps the Provider<Realm> given to create and
 * passes that provider, not a Realm, to each new repository built by get. The assert rejects a
 * null provider when assertions are enabled.
 */
package melrolio.suamusicaapp.repository;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

public final class LocalMusicRepositoryImpl_Factory implements Factory<LocalMusicRepositoryImpl> {
  private final Provider<Realm> realmProvider;

  public LocalMusicRepositoryImpl_Factory(Provider<Realm> realmProvider) {
    assert realmProvider != null;

    this.realmProvider = realmProvider;
  }

  @Override
  public LocalMusicRepositoryImpl get() {
    return newInstance();
  }

  public static Factory<LocalMusicRepositoryImpl> create(Provider<Realm> realmProvider) {
    return new LocalMusicRepositoryImpl_Factory(realmProvider);
  }

  public LocalMusicRepositoryImpl newInstance() {
    return new LocalMusicRepositoryImpl(realmProvider);
  }
}
