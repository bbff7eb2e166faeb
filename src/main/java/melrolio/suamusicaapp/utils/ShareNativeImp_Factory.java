/*
 * Dagger factory that creates a new ShareNativeImp for each get() call and runs member injection
 * on it; create builds the factory from a given members injector.
 */
package melrolio.suamusicaapp.utils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShareNativeImp_Factory implements Factory<ShareNativeImp> {
  private static final boolean assertionsDisabled;

  private final MembersInjector<ShareNativeImp> membersInjector;

  static {
    assertionsDisabled = true;
  }

  @Override
  public ShareNativeImp get() {
    return createInstance();
  }

  public ShareNativeImp_Factory(MembersInjector<ShareNativeImp> membersInjector) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  public ShareNativeImp createInstance() {
    // Injected members are set only after construction, so the constructor must not use them.
    return MembersInjectors.injectMembers(membersInjector, new ShareNativeImp());
  }

  public static Factory<ShareNativeImp> create(MembersInjector<ShareNativeImp> membersInjector) {
    return new ShareNativeImp_Factory(membersInjector);
  }
}
