/*
 * Dagger factory that returns a newly constructed ShareTwitterImp from each get() call after
 * member injection; create builds the factory around a given members injector.
 */
package melrolio.suamusicaapp.utils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShareTwitterImp_Factory implements Factory<ShareTwitterImp> {
  private static final boolean assertionsDisabled;

  private final MembersInjector<ShareTwitterImp> membersInjector;

  static {
    assertionsDisabled = true;
  }

  @Override
  public ShareTwitterImp get() {
    return createInstance();
  }

  public ShareTwitterImp_Factory(MembersInjector<ShareTwitterImp> membersInjector) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  public ShareTwitterImp createInstance() {
    // The constructor runs before injection, so injected fields are still unset while it executes.
    return MembersInjectors.injectMembers(membersInjector, new ShareTwitterImp());
  }

  public static Factory<ShareTwitterImp> create(MembersInjector<ShareTwitterImp> membersInjector) {
    return new ShareTwitterImp_Factory(membersInjector);
  }
}
