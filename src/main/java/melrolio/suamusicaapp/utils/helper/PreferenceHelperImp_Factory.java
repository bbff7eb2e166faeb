/*
 * Dagger factory for PreferenceHelperImp. create wraps a Provider of SharedPreferences. Each get
 * or createInstance call asks that provider for preferences and constructs a new helper, with
 * nothing cached in this class.
 */
package melrolio.suamusicaapp.utils.helper;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceHelperImp_Factory implements Factory<PreferenceHelperImp> {
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final Provider<SharedPreferences> provider;

  public PreferenceHelperImp_Factory(Provider<SharedPreferences> provider) {
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static Factory<PreferenceHelperImp> create(Provider<SharedPreferences> provider) {
    return new PreferenceHelperImp_Factory(provider);
  }

  @Override
  public PreferenceHelperImp get() {
    return createInstance();
  }

  public PreferenceHelperImp createInstance() {
    return new PreferenceHelperImp(provider.get());
  }
}
