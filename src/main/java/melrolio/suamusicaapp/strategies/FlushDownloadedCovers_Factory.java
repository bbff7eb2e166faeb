/*
 * Supplies FlushDownloadedCovers instances for injection: the factory holds a File provider and a
 * LocalMusicRepository provider, and each get call pulls one value from each and passes them to
 * the constructor in that order.
 */
package melrolio.suamusicaapp.strategies;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.LocalMusicRepository;

public final class FlushDownloadedCovers_Factory implements Factory<FlushDownloadedCovers> {
  private final Provider<File> fileProvider;

  private final Provider<LocalMusicRepository> repositoryProvider;

  public FlushDownloadedCovers_Factory(
      Provider<File> fileProvider, Provider<LocalMusicRepository> repositoryProvider) {
    // These asserts reject a null provider only when the JVM runs with assertions enabled.
    assert fileProvider != null;
    this.fileProvider = fileProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FlushDownloadedCovers get() {
    return new FlushDownloadedCovers(
        fileProvider.get(), repositoryProvider.get());
  }

  public static Factory<FlushDownloadedCovers> create(
      Provider<File> fileProvider, Provider<LocalMusicRepository> repositoryProvider) {
    return new FlushDownloadedCovers_Factory(fileProvider, repositoryProvider);
  }
}
