/*
 * Builds an AdManager from the two providers on each get(), taking a Settings and a
 * CompositeTracker from them at that moment. The static create only wraps the constructor.
 */
package melrolio.suamusicaapp;

import dagger.internal.Factory;

import javax.inject.Provider;

import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class AdManager_Factory implements Factory<AdManager> {
  private final Provider<Settings> settingsProvider;

  private final Provider<CompositeTracker> trackerProvider;

  public AdManager_Factory(
      Provider<Settings> settingsProvider, Provider<CompositeTracker> trackerProvider) {
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AdManager get() {
    // Every call makes a new AdManager. Only the first one in the process resets the session
    // flags, because AdManager keeps that state in a static field.
    return new AdManager(settingsProvider.get(), trackerProvider.get());
  }

  public static Factory<AdManager> create(
      Provider<Settings> settingsProvider, Provider<CompositeTracker> trackerProvider) {
    return new AdManager_Factory(settingsProvider, trackerProvider);
  }
}
