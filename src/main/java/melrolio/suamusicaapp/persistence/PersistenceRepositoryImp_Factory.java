/*
 * Dagger factory that builds a new PersistenceRepositoryImp on each get call, passing the
 * PreferenceHelper its provider returns at that moment.
 */
package melrolio.suamusicaapp.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

import melrolio.suamusicaapp.utils.helper.PreferenceHelper;

public final class PersistenceRepositoryImp_Factory implements Factory<PersistenceRepositoryImp> {
  private static final boolean assertionsDisabled;

  static {
    assertionsDisabled = true;
  }

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  /**
   * assertionsDisabled is set to true in the static block, so this null check never throws and a
   * null provider fails only when get calls it.
   */
  public PersistenceRepositoryImp_Factory(Provider<PreferenceHelper> preferenceHelperProvider) {
    if (!assertionsDisabled && preferenceHelperProvider == null) {
      throw new AssertionError();
    }
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public PersistenceRepositoryImp get() {
    return new PersistenceRepositoryImp(preferenceHelperProvider.get());
  }

  public static Factory<PersistenceRepositoryImp> create(
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new PersistenceRepositoryImp_Factory(preferenceHelperProvider);
  }
}
