/*
 * Dagger MembersInjector for DownloadedAlbumsFragment that stores one provider for the music
 * repository and one for the tracker, then on injectMembers writes the result of get from each
 * into the fragment's fields.
 */
package melrolio.suamusicaapp.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class DownloadedAlbumsFragment_MembersInjector implements MembersInjector<DownloadedAlbumsFragment> {
  private final Provider<LocalMusicRepository> musicRepositoryProvider;
  private final Provider<CompositeTracker> trackerProvider;

  public DownloadedAlbumsFragment_MembersInjector(Provider<LocalMusicRepository> musicRepositoryProvider,     Provider<CompositeTracker> trackerProvider) {  
      // These asserts check the providers only when JVM assertions are enabled.
      assert musicRepositoryProvider != null;
    this.musicRepositoryProvider = musicRepositoryProvider;  
      assert trackerProvider != null;
    this.trackerProvider = trackerProvider;  
  }

  public static MembersInjector<DownloadedAlbumsFragment> create(Provider<LocalMusicRepository> musicRepositoryProvider,     Provider<CompositeTracker> trackerProvider) {  
      return new DownloadedAlbumsFragment_MembersInjector(musicRepositoryProvider, trackerProvider);  }

  @Override
  public void injectMembers(DownloadedAlbumsFragment instance) {  
    // A null fragment is rejected with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.musicRepository = musicRepositoryProvider.get();  
    instance.tracker = trackerProvider.get();  
  }
}
