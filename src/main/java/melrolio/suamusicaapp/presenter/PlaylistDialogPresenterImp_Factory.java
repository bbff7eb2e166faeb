/*
 * Dagger factory for PlaylistDialogPresenterImp: it keeps a members injector plus providers for
 * the remote repository and the composite tracker. create and the constructor take the same three,
 * and get delegates to createInstance.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class PlaylistDialogPresenterImp_Factory
    implements Factory {

  @Override
  public Object get() {
    return createInstance();
  }

  public static Factory<PlaylistDialogPresenterImp> create(
      MembersInjector<PlaylistDialogPresenterImp> membersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<CompositeTracker> compositeTrackerProvider) {
    return new PlaylistDialogPresenterImp_Factory(
        membersInjector, remoteRepositoryProvider, compositeTrackerProvider);
  }

  private final MembersInjector<PlaylistDialogPresenterImp> membersInjector;
  private final Provider<RemoteRepository> remoteRepositoryProvider;
  private final Provider<CompositeTracker> compositeTrackerProvider;

  public PlaylistDialogPresenterImp_Factory(
      MembersInjector<PlaylistDialogPresenterImp> membersInjector,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<CompositeTracker> compositeTrackerProvider) {
    // The null checks hold only when the JVM runs with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    assert compositeTrackerProvider != null;
    this.compositeTrackerProvider = compositeTrackerProvider;
  }

  /**
   * Every call asks both providers for a value, constructs a new presenter with them, then runs
   * the members injector on it.
   */
  public PlaylistDialogPresenterImp createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new PlaylistDialogPresenterImp(
            remoteRepositoryProvider.get(), compositeTrackerProvider.get()));
  }

}
