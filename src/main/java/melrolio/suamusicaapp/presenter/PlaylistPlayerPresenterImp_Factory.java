/*
 * Dagger factory for PlaylistPlayerPresenterImp, built from its members injector alone; get
 * delegates to createInstance.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PlaylistPlayerPresenterImp_Factory
    implements Factory {

  @Override
  public Object get() {
    return createInstance();
  }

  public static Factory<PlaylistPlayerPresenterImp> create(
      MembersInjector<PlaylistPlayerPresenterImp> membersInjector) {
    return new PlaylistPlayerPresenterImp_Factory(membersInjector);
  }

  private final MembersInjector<PlaylistPlayerPresenterImp> membersInjector;

  public PlaylistPlayerPresenterImp_Factory(
      MembersInjector<PlaylistPlayerPresenterImp> membersInjector) {
    // Rejects a null injector only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public PlaylistPlayerPresenterImp createInstance() {
    // Each call makes a new presenter and injects its members before returning it.
    return MembersInjectors.injectMembers(membersInjector, new PlaylistPlayerPresenterImp());
  }

}
