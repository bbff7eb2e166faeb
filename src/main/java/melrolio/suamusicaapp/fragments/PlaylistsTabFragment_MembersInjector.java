/*
 * Fills the five injectable fields of a PlaylistsTabFragment from five providers. create or the
 * constructor captures the providers, and injectMembers takes one value from each and assigns it
 * to the matching fragment field. The providers are kept for the injector's whole lifetime, so
 * each injectMembers call asks them again and gets whatever instance they return at that moment.
 */
package melrolio.suamusicaapp.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.presenter.PlaylistsTabPresenter;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class PlaylistsTabFragment_MembersInjector
    implements MembersInjector<PlaylistsTabFragment> {
  private final Provider<MelroLioApplication> applicationProvider;

  private final Provider<RemoteRepository> repositoryProvider;

  private final Provider<CompositeTracker> trackerProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private final Provider<PlaylistsTabPresenter> presenterProvider;

  public PlaylistsTabFragment_MembersInjector(
      Provider<MelroLioApplication> applicationProvider,
      Provider<RemoteRepository> repositoryProvider,
      Provider<CompositeTracker> trackerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<PlaylistsTabPresenter> presenterProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // accepted here and fails later with a NullPointerException when injectMembers calls get on
    // it.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory that only forwards to the constructor. It keeps the argument order:
   * application, repository, tracker, remote config, presenter.
   */
  public static MembersInjector<PlaylistsTabFragment> create(
      Provider<MelroLioApplication> applicationProvider,
      Provider<RemoteRepository> repositoryProvider,
      Provider<CompositeTracker> trackerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<PlaylistsTabPresenter> presenterProvider) {
    return new PlaylistsTabFragment_MembersInjector(
        applicationProvider,
        repositoryProvider,
        trackerProvider,
        remoteConfigProvider,
        presenterProvider);
  }

  @Override
  public void injectMembers(PlaylistsTabFragment instance) {
    // A null target is rejected before any provider is called, so no provider does work for an
    // injection that cannot take place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.application = applicationProvider.get();
    instance.remoteRepository = repositoryProvider.get();
    instance.compositeTracker = trackerProvider.get();
    instance.remoteConfig = remoteConfigProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
