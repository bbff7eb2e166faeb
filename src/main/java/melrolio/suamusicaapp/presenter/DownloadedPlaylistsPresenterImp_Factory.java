/*
 * Dagger factory that turns a LocalPlaylistRepository provider and a members injector into
 * DownloadedPlaylistsPresenterImp instances; create is the static entry point and only forwards
 * both arguments to the constructor.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.LocalPlaylistRepository;

public final class DownloadedPlaylistsPresenterImp_Factory implements Factory<DownloadedPlaylistsPresenterImp> {
  private static final boolean assertionsDisabled;

  static {
    // Fixed to true, which turns off both null checks in the constructor.
    assertionsDisabled = true;
  }

  /**
   * Applied to each presenter after construction, so any field or method injection on the
   * presenter happens inside get.
   */
  private final MembersInjector<DownloadedPlaylistsPresenterImp> membersInjector;
  private final Provider<LocalPlaylistRepository> localPlaylistRepositoryProvider;

  /**
   * Neither argument is effectively checked for null; a null members injector or provider surfaces
   * only later, when get uses it.
   */
  public DownloadedPlaylistsPresenterImp_Factory(
      MembersInjector<DownloadedPlaylistsPresenterImp> membersInjector, Provider<LocalPlaylistRepository> localPlaylistRepositoryProvider) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsDisabled && localPlaylistRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.localPlaylistRepositoryProvider = localPlaylistRepositoryProvider;
  }

  @Override
  public DownloadedPlaylistsPresenterImp get() {
    // Every call builds a fresh presenter from the repository the provider returns at that moment;
    // get returns whatever MembersInjectors.injectMembers yields for that presenter and the members injector.
    return MembersInjectors.injectMembers(
        membersInjector, new DownloadedPlaylistsPresenterImp(localPlaylistRepositoryProvider.get()));
  }

  public static Factory<DownloadedPlaylistsPresenterImp> create(
      MembersInjector<DownloadedPlaylistsPresenterImp> membersInjector, Provider<LocalPlaylistRepository> localPlaylistRepositoryProvider) {
    return new DownloadedPlaylistsPresenterImp_Factory(membersInjector, localPlaylistRepositoryProvider);
  }
}
