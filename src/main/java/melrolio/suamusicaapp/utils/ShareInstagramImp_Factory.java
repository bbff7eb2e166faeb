/*
 * Dagger factory that makes a new ShareInstagramImp with its no-argument constructor on each get()
 * call and then fills its injected members; create wraps a given members injector in a new
 * factory.
 */
package melrolio.suamusicaapp.utils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShareInstagramImp_Factory implements Factory<ShareInstagramImp> {
  private static final boolean assertionsDisabled;

  private final MembersInjector<ShareInstagramImp> membersInjector;

  static {
    assertionsDisabled = true;
  }

  @Override
  public ShareInstagramImp get() {
    return createInstance();
  }

  public ShareInstagramImp_Factory(MembersInjector<ShareInstagramImp> membersInjector) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  public ShareInstagramImp createInstance() {
    // Field injection runs after construction, so the constructor cannot rely on any injected
    // member.
    return MembersInjectors.injectMembers(membersInjector, new ShareInstagramImp());
  }

  public static Factory<ShareInstagramImp> create(MembersInjector<ShareInstagramImp> membersInjector) {
    return new ShareInstagramImp_Factory(membersInjector);
  }
}
