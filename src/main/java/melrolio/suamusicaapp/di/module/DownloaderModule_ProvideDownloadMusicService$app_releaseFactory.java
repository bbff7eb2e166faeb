/*
 * Builds the MusicDownloader binding from seven collaborators: two DownloadService providers, the
 * local music and playlist repositories, the persistence repository, the remote repository and a
 * CompositeTracker. Each get() pulls one value from every provider and passes them in field order
 * to DownloaderModule.provideMusicDownloader, then rejects a null result. The two DownloadService
 * providers share one type, so only their position tells them apart; swapping them changes which
 * one the module receives first.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.repository.LocalPlaylistRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.DownloadService;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class DownloaderModule_ProvideDownloadMusicService$app_releaseFactory implements Factory<MusicDownloader> {
  /**
   * Set to true for good, so the seven provider checks below never throw.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final DownloaderModule module;
  private final Provider<DownloadService> downloadServiceProvider;
  /**
   * Second DownloadService source, passed as the module's second argument after
   * downloadServiceProvider.
   */
  private final Provider<DownloadService> otherDownloadServiceProvider;
  private final Provider<LocalMusicRepository> localMusicRepositoryProvider;
  private final Provider<LocalPlaylistRepository> localPlaylistRepositoryProvider;
  private final Provider<PersistenceRepository> persistenceRepositoryProvider;
  private final Provider<RemoteRepository> remoteRepositoryProvider;
  /**
   * The CompositeTracker goes last into the module call.
   */
  private final Provider<CompositeTracker> compositeTrackerProvider;

  /**
   * The parameter order here must match create() and the call in provideDownloadMusicService; two
   * parameters share a type, so the compiler cannot catch a swap.
   */
  public DownloaderModule_ProvideDownloadMusicService$app_releaseFactory(DownloaderModule module, Provider<DownloadService> downloadServiceProvider, Provider<DownloadService> otherDownloadServiceProvider, Provider<LocalMusicRepository> localMusicRepositoryProvider, Provider<LocalPlaylistRepository> localPlaylistRepositoryProvider, Provider<PersistenceRepository> persistenceRepositoryProvider, Provider<RemoteRepository> remoteRepositoryProvider, Provider<CompositeTracker> compositeTrackerProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && downloadServiceProvider == null) {
      throw new AssertionError();
    }
    this.downloadServiceProvider = downloadServiceProvider;
    if (!$assertionsOff && otherDownloadServiceProvider == null) {
      throw new AssertionError();
    }
    this.otherDownloadServiceProvider = otherDownloadServiceProvider;
    if (!$assertionsOff && localMusicRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.localMusicRepositoryProvider = localMusicRepositoryProvider;
    if (!$assertionsOff && localPlaylistRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.localPlaylistRepositoryProvider = localPlaylistRepositoryProvider;
    if (!$assertionsOff && persistenceRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.persistenceRepositoryProvider = persistenceRepositoryProvider;
    if (!$assertionsOff && remoteRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    if (!$assertionsOff && compositeTrackerProvider == null) {
      throw new AssertionError();
    }
    this.compositeTrackerProvider = compositeTrackerProvider;
  }

  @Override
  public MusicDownloader get(){

    return provideDownloadMusicService();
  }

  /**
   * Providers are queried left to right in field order; one that throws stops the rest from being
   * queried, and no MusicDownloader is built.
   */
  public MusicDownloader provideDownloadMusicService() {
    return Preconditions.checkNotNull(module.provideMusicDownloader(downloadServiceProvider.get(), otherDownloadServiceProvider.get(), localMusicRepositoryProvider.get(), localPlaylistRepositoryProvider.get(), persistenceRepositoryProvider.get(), remoteRepositoryProvider.get(), compositeTrackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method" );
  }

  /**
   * Mirrors the constructor exactly, with the same argument order.
   */
  public static Factory<MusicDownloader> create(DownloaderModule module, Provider<DownloadService> downloadServiceProvider, Provider<DownloadService> otherDownloadServiceProvider, Provider<LocalMusicRepository> localMusicRepositoryProvider, Provider<LocalPlaylistRepository> localPlaylistRepositoryProvider, Provider<PersistenceRepository> persistenceRepositoryProvider, Provider<RemoteRepository> remoteRepositoryProvider, Provider<CompositeTracker> compositeTrackerProvider) {
        return new DownloaderModule_ProvideDownloadMusicService$app_releaseFactory(module, downloadServiceProvider, otherDownloadServiceProvider, localMusicRepositoryProvider, localPlaylistRepositoryProvider, persistenceRepositoryProvider, remoteRepositoryProvider, compositeTrackerProvider);
  }
}
