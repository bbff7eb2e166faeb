/*
 * Supplies FirebaseRemoteConfig by passing the FirebaseRemoteConfigSettings binding into
 * FirebaseModule.provideRemoteConfig. The settings come through a provider, so on each get() they
 * are obtained first and the config is built from them second.
 */
package melrolio.suamusicaapp.di.module;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseModule_ProvideRemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  /**
   * True, so the constructor never asserts on its arguments.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final FirebaseModule module;
  private final Provider<FirebaseRemoteConfigSettings> remoteConfigSettingsProvider;

  public FirebaseModule_ProvideRemoteConfigFactory(FirebaseModule module, Provider<FirebaseRemoteConfigSettings> remoteConfigSettingsProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && remoteConfigSettingsProvider == null) {
      throw new AssertionError();
    }
    this.remoteConfigSettingsProvider = remoteConfigSettingsProvider;
  }

  @Override
  public FirebaseRemoteConfig get(){

    return provideRemoteConfig();
  }

  /**
   * Any failure in the settings provider surfaces here before the module runs; a null config then
   * throws NullPointerException with the message below.
   */
  public FirebaseRemoteConfig provideRemoteConfig() {
    return Preconditions.checkNotNull(module.provideRemoteConfig(remoteConfigSettingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method" );
  }

  public static Factory<FirebaseRemoteConfig> create(FirebaseModule module, Provider<FirebaseRemoteConfigSettings> remoteConfigSettingsProvider) {
        return new FirebaseModule_ProvideRemoteConfigFactory(module, remoteConfigSettingsProvider);
  }
}
