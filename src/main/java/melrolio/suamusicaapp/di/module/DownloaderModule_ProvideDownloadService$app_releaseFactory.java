/*
 * Binds DownloadService to whatever DownloaderModule.provideDownloadService builds from a
 * MusicDownloadService. It is one of two factories in this package that produce a DownloadService;
 * the other starts from a DownloadServiceImpl.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.services.DownloadService;
import melrolio.suamusicaapp.services.MusicDownloadService;

public final class DownloaderModule_ProvideDownloadService$app_releaseFactory implements Factory<DownloadService> {
  /**
   * A constant true, so the constructor stores its arguments unchecked.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final DownloaderModule module;
  private final Provider<MusicDownloadService> musicDownloadServiceProvider;

  public DownloaderModule_ProvideDownloadService$app_releaseFactory(DownloaderModule module, Provider<MusicDownloadService> musicDownloadServiceProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && musicDownloadServiceProvider == null) {
      throw new AssertionError();
    }
    this.musicDownloadServiceProvider = musicDownloadServiceProvider;
  }

  @Override
  public DownloadService get(){

    return provideDownloadService();
  }

  /**
   * Each call requests a MusicDownloadService and lets the module return it as a DownloadService;
   * a null result throws NullPointerException.
   */
  public DownloadService provideDownloadService() {
    return Preconditions.checkNotNull(module.provideDownloadService(musicDownloadServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method" );
  }

  public static Factory<DownloadService> create(DownloaderModule module, Provider<MusicDownloadService> musicDownloadServiceProvider) {
        return new DownloaderModule_ProvideDownloadService$app_releaseFactory(module, musicDownloadServiceProvider);
  }
}
