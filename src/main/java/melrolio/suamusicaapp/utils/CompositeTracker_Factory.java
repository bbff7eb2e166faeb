/*
 * Dagger factory that builds a new CompositeTracker on each get call, asking each of its four
 * Providers for a dependency at that moment. create is a static shortcut for the constructor.
 */
package melrolio.suamusicaapp.utils;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.repository.StatisticsRepository;

public final class CompositeTracker_Factory implements Factory<CompositeTracker> {
  private final Provider<MelroLioApplication> applicationProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<StatisticsRepository> statisticsRepositoryProvider;

  public CompositeTracker_Factory(
      Provider<MelroLioApplication> applicationProvider,
      Provider<Tracker> trackerProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<StatisticsRepository> statisticsRepositoryProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later with NullPointerException in get.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    assert statisticsRepositoryProvider != null;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
  }

  @Override
  public CompositeTracker get() {
    // Nothing is cached: each call asks every provider again, so any scoping comes from the
    // providers.
    return new CompositeTracker(
        applicationProvider.get(),
        trackerProvider.get(),
        remoteRepositoryProvider.get(),
        statisticsRepositoryProvider.get());
  }

  public static Factory<CompositeTracker> create(
      Provider<MelroLioApplication> applicationProvider,
      Provider<Tracker> trackerProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<StatisticsRepository> statisticsRepositoryProvider) {
    return new CompositeTracker_Factory(
        applicationProvider, trackerProvider, remoteRepositoryProvider, statisticsRepositoryProvider);
  }
}
