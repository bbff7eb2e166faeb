/*
 * Sets the presenter and tracker fields of a DownloadedPlaylistFragment from two providers stored
 * at construction. injectMembers needs a non-null fragment and calls get() on each provider once
 * per call. Injecting the same fragment twice can therefore replace both fields with new objects,
 * depending on the providers' scope.
 */
package melrolio.suamusicaapp.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.DownloadedPlaylistsPresenter;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class DownloadedPlaylistFragment_MembersInjector implements
        MembersInjector<DownloadedPlaylistFragment> {
  private final Provider<DownloadedPlaylistsPresenter> presenterProvider;

  private final Provider<CompositeTracker> compositeTrackerProvider;

  public DownloadedPlaylistFragment_MembersInjector(
      Provider<DownloadedPlaylistsPresenter> presenterProvider,
      Provider<CompositeTracker> compositeTrackerProvider) {
    // With assertions disabled, a null provider is kept and only fails when injectMembers calls
    // get() on it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert compositeTrackerProvider != null;
    this.compositeTrackerProvider = compositeTrackerProvider;
  }

  public static MembersInjector<DownloadedPlaylistFragment> create(
      Provider<DownloadedPlaylistsPresenter> presenterProvider,
      Provider<CompositeTracker> compositeTrackerProvider) {
    return new DownloadedPlaylistFragment_MembersInjector(
        presenterProvider, compositeTrackerProvider);
  }

  @Override
  public void injectMembers(DownloadedPlaylistFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter first, then tracker; neither assignment depends on the other.
    instance.presenter = presenterProvider.get();
    instance.compositeTracker = compositeTrackerProvider.get();
  }
}
