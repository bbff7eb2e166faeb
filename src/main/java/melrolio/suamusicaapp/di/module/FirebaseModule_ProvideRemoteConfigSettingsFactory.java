/*
 * Produces the FirebaseRemoteConfigSettings that FirebaseModule.provideRemoteConfigSettings()
 * returns, which FirebaseModule_ProvideRemoteConfigFactory can consume through its Provider
 * argument.
 */
package melrolio.suamusicaapp.di.module;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseModule_ProvideRemoteConfigSettingsFactory implements Factory<FirebaseRemoteConfigSettings> {
  /**
   * Set once to true, turning off the constructor's null check.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final FirebaseModule module;

  public FirebaseModule_ProvideRemoteConfigSettingsFactory(FirebaseModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfigSettings get(){

    return provideRemoteConfigSettings();
  }

  /**
   * Calls the module on every get() and throws NullPointerException rather than return null
   * settings.
   */
  public FirebaseRemoteConfigSettings provideRemoteConfigSettings() {
    return Preconditions.checkNotNull(module.provideRemoteConfigSettings(), "Cannot return null from a non-@Nullable @Provides method" );
  }

  public static Factory<FirebaseRemoteConfigSettings> create(FirebaseModule module) {
        return new FirebaseModule_ProvideRemoteConfigSettingsFactory(module);
  }
}
