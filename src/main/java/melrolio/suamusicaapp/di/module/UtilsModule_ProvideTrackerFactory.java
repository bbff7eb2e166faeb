/*
 * Creates the analytics Tracker binding: get() resolves a Context and calls
 * UtilsModule.provideTracker, which makes a new tracker with the home screen name and advertising
 * ID collection set.
 */
package melrolio.suamusicaapp.di.module;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  public UtilsModule_ProvideTrackerFactory(
      UtilsModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Tracker get() {
    // Each call yields a new Tracker; reuse comes only from the @Reusable scope on the module
    // method, and a null result throws with this message.
    return Preconditions.checkNotNull(
        module.provideTracker(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tracker> create(
      UtilsModule module, Provider<Context> contextProvider) {
    return new UtilsModule_ProvideTrackerFactory(module, contextProvider);
  }
}
