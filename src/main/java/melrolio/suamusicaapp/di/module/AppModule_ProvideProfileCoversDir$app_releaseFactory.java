/*
 * Supplies the profile covers directory as a File from AppModule.provideProfileCoversDir() on
 * every get(), with a null check on the result.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

public final class AppModule_ProvideProfileCoversDir$app_releaseFactory implements Factory<File> {
  /**
   * Being true, it leaves the module unchecked in the constructor.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final AppModule module;

  public AppModule_ProvideProfileCoversDir$app_releaseFactory(AppModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public File get(){

    return provideProfileCoversDir();
  }

  public File provideProfileCoversDir() {
    return Preconditions.checkNotNull(module.provideProfileCoversDir(), "Cannot return null from a non-@Nullable @Provides method" );
  }

  /**
   * create() and the constructor are interchangeable; neither caches the File.
   */
  public static Factory<File> create(AppModule module) {
        return new AppModule_ProvideProfileCoversDir$app_releaseFactory(module);
  }
}
