/*
 * Makes MelroLioApplication injectable by reading it from AppModule.getApplication() each time
 * get() runs.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import melrolio.suamusicaapp.MelroLioApplication;

/**
 * Exposes module.getApplication() as the MelroLioApplication binding, which is the type the
 * AwsSignedCookie factory asks for.
 */
public final class AppModule_ProvideMelroLioApplication$app_releaseFactory implements Factory<MelroLioApplication> {
  /**
   * A constant true disables the null assertion in the constructor below.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final AppModule module;

  public AppModule_ProvideMelroLioApplication$app_releaseFactory(AppModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public MelroLioApplication get(){

    return provideMelroLioApplication();
  }

  /**
   * Fails fast with a NullPointerException if getApplication() returns null, so consumers never
   * receive a null application.
   */
  public MelroLioApplication provideMelroLioApplication() {
    return Preconditions.checkNotNull(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method" );
  }

  public static Factory<MelroLioApplication> create(AppModule module) {
        return new AppModule_ProvideMelroLioApplication$app_releaseFactory(module);
  }
}
