/*
 * Supplies a DownloadService backed by a DownloadServiceImpl from its provider, passed through
 * DownloaderModule.provideDownloadServiceImpl. Its result type matches
 * DownloaderModule_ProvideDownloadService$app_releaseFactory, so a consumer that takes both can
 * tell them apart only by how they are wired.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.services.DownloadService;
import melrolio.suamusicaapp.services.DownloadServiceImpl;

public final class DownloaderModule_ProvideSimpleDownloadService$app_releaseFactory implements Factory<DownloadService> {
  /**
   * Always true, so the constructor's checks are inactive.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final DownloaderModule module;
  private final Provider<DownloadServiceImpl> downloadServiceImplProvider;

  public DownloaderModule_ProvideSimpleDownloadService$app_releaseFactory(DownloaderModule module, Provider<DownloadServiceImpl> downloadServiceImplProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && downloadServiceImplProvider == null) {
      throw new AssertionError();
    }
    this.downloadServiceImplProvider = downloadServiceImplProvider;
  }

  @Override
  public DownloadService get(){

    return provideSimpleDownloadService();
  }

  /**
   * Asks for a DownloadServiceImpl on every call and checks the module's result for null before
   * returning it.
   */
  public DownloadService provideSimpleDownloadService() {
    return Preconditions.checkNotNull(module.provideDownloadServiceImpl(downloadServiceImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method" );
  }

  public static Factory<DownloadService> create(DownloaderModule module, Provider<DownloadServiceImpl> downloadServiceImplProvider) {
        return new DownloaderModule_ProvideSimpleDownloadService$app_releaseFactory(module, downloadServiceImplProvider);
  }
}
