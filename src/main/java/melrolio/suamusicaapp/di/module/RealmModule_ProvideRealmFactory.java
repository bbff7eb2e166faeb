/*
 * Gives Dagger a Realm by calling RealmModule.provideRealm on every get(), with no caching, and
 * turns a null result into a NullPointerException.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

public final class RealmModule_ProvideRealmFactory implements Factory<Realm> {
  private final RealmModule module;

  public RealmModule_ProvideRealmFactory(RealmModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Realm get() {
    return Preconditions.checkNotNull(
        module.provideRealm(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Realm> create(RealmModule module) {
    return new RealmModule_ProvideRealmFactory(module);
  }
}
