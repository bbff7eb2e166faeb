/*
 * Binds the PreferenceHelper interface by taking a PreferenceHelperImp from its provider and
 * letting AppModule.providePreferenceHelper return it as the interface type. Consumers depend on
 * PreferenceHelper, while whichever binding serves PreferenceHelperImp decides how the concrete
 * object is built.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.utils.helper.PreferenceHelper;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp;

public final class AppModule_ProvidePreferenceHelper$app_releaseFactory implements Factory<PreferenceHelper> {
  /**
   * True at all times, so the checks in the constructor never run.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final AppModule module;
  private final Provider<PreferenceHelperImp> preferenceHelperImpProvider;

  public AppModule_ProvidePreferenceHelper$app_releaseFactory(AppModule module, Provider<PreferenceHelperImp> preferenceHelperImpProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && preferenceHelperImpProvider == null) {
      throw new AssertionError();
    }
    this.preferenceHelperImpProvider = preferenceHelperImpProvider;
  }

  @Override
  public PreferenceHelper get(){

    return providePreferenceHelper();
  }

  /**
   * A PreferenceHelperImp is requested on every call; only the scope of its binding decides
   * whether that is a shared instance.
   */
  public PreferenceHelper providePreferenceHelper() {
    return Preconditions.checkNotNull(module.providePreferenceHelper(preferenceHelperImpProvider.get()), "Cannot return null from a non-@Nullable @Provides method" );
  }

  public static Factory<PreferenceHelper> create(AppModule module, Provider<PreferenceHelperImp> preferenceHelperImpProvider) {
        return new AppModule_ProvidePreferenceHelper$app_releaseFactory(module, preferenceHelperImpProvider);
  }
}
