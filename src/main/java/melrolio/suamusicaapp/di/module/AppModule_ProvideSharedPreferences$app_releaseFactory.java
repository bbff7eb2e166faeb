/*
 * Hands out the SharedPreferences that AppModule.provideSharedPreferences() returns, calling the
 * module again on each get() and rejecting null.
 */
package melrolio.suamusicaapp.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSharedPreferences$app_releaseFactory implements Factory<SharedPreferences> {
  /**
   * Fixed to true, so a null module passes the constructor and fails only later.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final AppModule module;

  public AppModule_ProvideSharedPreferences$app_releaseFactory(AppModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public SharedPreferences get(){

    return provideSharedPreferences();
  }

  /**
   * Nothing is cached here, so each injection site reaches the module again.
   */
  public SharedPreferences provideSharedPreferences() {
    return Preconditions.checkNotNull(module.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method" );
  }

  public static Factory<SharedPreferences> create(AppModule module) {
        return new AppModule_ProvideSharedPreferences$app_releaseFactory(module);
  }
}
