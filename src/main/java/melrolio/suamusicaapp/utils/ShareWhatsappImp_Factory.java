/*
 * Dagger factory that yields a new ShareWhatsappImp on each get() call, with its members injected;
 * create builds the factory around a given members injector.
 */
package melrolio.suamusicaapp.utils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShareWhatsappImp_Factory implements Factory<ShareWhatsappImp> {
  private static final boolean assertionsDisabled;

  private final MembersInjector<ShareWhatsappImp> membersInjector;

  static {
    assertionsDisabled = true;
  }

  @Override
  public ShareWhatsappImp get() {
    return createInstance();
  }

  public ShareWhatsappImp_Factory(MembersInjector<ShareWhatsappImp> membersInjector) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  public ShareWhatsappImp createInstance() {
    // The object is built first and injected second, so its constructor cannot use injected
    // members.
    return MembersInjectors.injectMembers(membersInjector, new ShareWhatsappImp());
  }

  public static Factory<ShareWhatsappImp> create(MembersInjector<ShareWhatsappImp> membersInjector) {
    return new ShareWhatsappImp_Factory(membersInjector);
  }
}
