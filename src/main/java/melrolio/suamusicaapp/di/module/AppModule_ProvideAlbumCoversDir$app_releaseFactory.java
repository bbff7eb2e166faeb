/*
 * Supplies the album covers directory as a File by calling AppModule.provideCoversDirectory() on
 * every get().
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

public final class AppModule_ProvideAlbumCoversDir$app_releaseFactory implements Factory<File> {
  /**
   * Fixed to true, so the constructor's null check never throws.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final AppModule module;

  public AppModule_ProvideAlbumCoversDir$app_releaseFactory(AppModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public File get(){

    return provideAlbumCoversDir();
  }

  /**
   * A null from the module becomes a NullPointerException with the message below rather than
   * reaching the consumer.
   */
  public File provideAlbumCoversDir() {
    return Preconditions.checkNotNull(module.provideCoversDirectory(), "Cannot return null from a non-@Nullable @Provides method" );
  }

  public static Factory<File> create(AppModule module) {
        return new AppModule_ProvideAlbumCoversDir$app_releaseFactory(module);
  }
}
