/*
 * Fills the injectable fields of a DownloadedMusicsFragment from three Providers that the
 * constructor stores. create is a static factory that does the same as the constructor.
 * injectMembers, called on an existing fragment, pulls a repository and a tracker from their
 * providers at that moment. It hands over the File provider itself, so the fragment resolves the
 * covers directory whenever it asks for it, not during injection.
 */
package melrolio.suamusicaapp.fragments;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class DownloadedMusicsFragment_MembersInjector implements
        MembersInjector<DownloadedMusicsFragment> {
  private final Provider<LocalMusicRepository> localMusicRepositoryProvider;

  private final Provider<CompositeTracker> compositeTrackerProvider;

  private final Provider<File> fileProvider;

  public DownloadedMusicsFragment_MembersInjector(
      Provider<LocalMusicRepository> localMusicRepositoryProvider,
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<File> fileProvider) {
    // Asserts run only when assertions are enabled; otherwise a null provider is stored and fails
    // later with a NullPointerException inside injectMembers.
    assert localMusicRepositoryProvider != null;
    this.localMusicRepositoryProvider = localMusicRepositoryProvider;
    assert compositeTrackerProvider != null;
    this.compositeTrackerProvider = compositeTrackerProvider;
    assert fileProvider != null;
    this.fileProvider = fileProvider;
  }

  public static MembersInjector<DownloadedMusicsFragment> create(
      Provider<LocalMusicRepository> localMusicRepositoryProvider,
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<File> fileProvider) {
    return new DownloadedMusicsFragment_MembersInjector(
        localMusicRepositoryProvider, compositeTrackerProvider, fileProvider);
  }

  @Override
  public void injectMembers(DownloadedMusicsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether two fragments share one repository and tracker
    // depends on how the providers are scoped.
    instance.localMusicRepository = localMusicRepositoryProvider.get();
    instance.compositeTracker = compositeTrackerProvider.get();
    // Assigned without calling get(), so no File is created here; the fragment's field has to be
    // typed as a Provider of File.
    instance.coversDirProvider = fileProvider;
  }
}
