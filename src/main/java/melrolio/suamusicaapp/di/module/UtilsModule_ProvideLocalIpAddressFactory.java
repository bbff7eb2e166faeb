/*
 * Exposes UtilsModule.provideLocalIpAddress as a Factory<String>; get() rescans the network
 * interfaces on each call.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideLocalIpAddressFactory implements Factory<String> {
  private final UtilsModule module;

  public UtilsModule_ProvideLocalIpAddressFactory(UtilsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // When no address is found the module returns "" rather than null, so callers see an empty
    // string, not this exception.
    return Preconditions.checkNotNull(
        module.provideLocalIpAddress(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(UtilsModule module) {
    return new UtilsModule_ProvideLocalIpAddressFactory(module);
  }
}
