/*
 * Dagger factory that builds a fresh ShareMessengerImp on every get() call and hands it to the
 * members injector; create wraps a given members injector in a new factory.
 */
package melrolio.suamusicaapp.utils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShareMessengerImp_Factory implements Factory<ShareMessengerImp> {
  private static final boolean assertionsDisabled;

  private final MembersInjector<ShareMessengerImp> membersInjector;

  static {
    assertionsDisabled = true;
  }

  @Override
  public ShareMessengerImp get() {
    return createInstance();
  }

  public ShareMessengerImp_Factory(MembersInjector<ShareMessengerImp> membersInjector) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  public ShareMessengerImp createInstance() {
    // Injection happens only after the no-argument constructor returns, so the constructor cannot
    // rely on injected fields.
    return MembersInjectors.injectMembers(membersInjector, new ShareMessengerImp());
  }

  public static Factory<ShareMessengerImp> create(MembersInjector<ShareMessengerImp> membersInjector) {
    return new ShareMessengerImp_Factory(membersInjector);
  }
}
