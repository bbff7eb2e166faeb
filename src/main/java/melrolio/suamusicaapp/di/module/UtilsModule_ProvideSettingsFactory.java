/*
 * Builds the Settings binding: get() resolves a Context from its provider and passes it to
 * UtilsModule.provideSettings, which creates a new adapter-backed instance each time it runs.
 */
package melrolio.suamusicaapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.entities.Settings;

public final class UtilsModule_ProvideSettingsFactory implements Factory<Settings> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  /**
   * Both arguments are checked by assert only, which does nothing unless assertions are enabled.
   */
  public UtilsModule_ProvideSettingsFactory(
      UtilsModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Settings get() {
    return Preconditions.checkNotNull(
        module.provideSettings(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Settings> create(
      UtilsModule module, Provider<Context> contextProvider) {
    return new UtilsModule_ProvideSettingsFactory(module, contextProvider);
  }
}
