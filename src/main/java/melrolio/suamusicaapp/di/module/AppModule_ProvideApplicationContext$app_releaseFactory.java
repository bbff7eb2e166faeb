/*
 * Supplies the Context binding by reading AppModule.getContext() on every get(); nothing is cached
 * here, so sharing depends on the module.
 */
package melrolio.suamusicaapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationContext$app_releaseFactory implements Factory<Context> {
  /**
   * With this fixed to true the constructor accepts a null module, which then fails with a
   * NullPointerException on the first get().
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final AppModule module;

  public AppModule_ProvideApplicationContext$app_releaseFactory(AppModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public Context get(){

    return provideApplicationContext();
  }

  /**
   * Preconditions.checkNotNull turns a null context into a NullPointerException at injection time.
   */
  public Context provideApplicationContext() {
    return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method" );
  }

  public static Factory<Context> create(AppModule module) {
        return new AppModule_ProvideApplicationContext$app_releaseFactory(module);
  }
}
