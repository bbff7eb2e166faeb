/*
 * Fills the dependency fields of a player activity from ten injected providers. create() builds
 * the injector from one provider per field, and the constructor stores them. Each injectMembers
 * call asks every provider for a value and writes it into the matching field of the given
 * activity. get() runs again on each injection, so whether two activities share an instance
 * depends on how each provider is scoped.
 */
package melrolio.suamusicaapp.ui.activities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.AdManager;
import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.presenter.PlayerPresenter;
import melrolio.suamusicaapp.remote.NoConnectivityException;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class NewPlayerActivity_MembersInjector implements MembersInjector<NewPlayerActivity> {
  /**
   * Each provider field feeds exactly one activity field in injectMembers, and nothing else reads
   * it.
   */
  private final Provider<CompositeTracker> compositeTrackerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AdManager> adManagerProvider;

  private final Provider<FollowingRepository> followingRepositoryProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<PersistenceRepository> persistenceRepositoryProvider;

  private final Provider<MusicDownloader> musicDownloaderProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private final Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider;

  private final Provider<PlayerPresenter> playerPresenterProvider;

  public NewPlayerActivity_MembersInjector(
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider,
      Provider<PlayerPresenter> playerPresenterProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // accepted here and fails later with a NullPointerException when injectMembers calls get() on
    // it.
    assert compositeTrackerProvider != null;
    this.compositeTrackerProvider = compositeTrackerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert adManagerProvider != null;
    this.adManagerProvider = adManagerProvider;
    assert followingRepositoryProvider != null;
    this.followingRepositoryProvider = followingRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    assert persistenceRepositoryProvider != null;
    this.persistenceRepositoryProvider = persistenceRepositoryProvider;
    assert musicDownloaderProvider != null;
    this.musicDownloaderProvider = musicDownloaderProvider;
    assert firebaseRemoteConfigProvider != null;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
    assert noConnectivitySubjectProvider != null;
    this.noConnectivitySubjectProvider = noConnectivitySubjectProvider;
    assert playerPresenterProvider != null;
    this.playerPresenterProvider = playerPresenterProvider;
  }

  /**
   * The arguments go to the constructor in the same order. They are returned as the
   * MembersInjector interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<NewPlayerActivity> create(
      Provider<CompositeTracker> compositeTrackerProvider,
      Provider<Settings> settingsProvider,
      Provider<AdManager> adManagerProvider,
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<PersistenceRepository> persistenceRepositoryProvider,
      Provider<MusicDownloader> musicDownloaderProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<PublishSubject<NoConnectivityException>> noConnectivitySubjectProvider,
      Provider<PlayerPresenter> playerPresenterProvider) {
    return new NewPlayerActivity_MembersInjector(compositeTrackerProvider, settingsProvider, adManagerProvider, followingRepositoryProvider, remoteRepositoryProvider, persistenceRepositoryProvider, musicDownloaderProvider, firebaseRemoteConfigProvider, noConnectivitySubjectProvider, playerPresenterProvider);
  }

  @Override
  public void injectMembers(NewPlayerActivity instance) {
    // The explicit check turns a null activity into an exception with a clear message, instead of
    // one thrown at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled one provider at a time in this order. If one get() throws, the fields
    // above it are already set and the fields below it keep their old values.
    instance.tracker = compositeTrackerProvider.get();
    instance.settings = settingsProvider.get();
    instance.adManager = adManagerProvider.get();
    instance.followingRepository = followingRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.persistenceRepository = persistenceRepositoryProvider.get();
    instance.musicDownloader = musicDownloaderProvider.get();
    instance.remoteConfig = firebaseRemoteConfigProvider.get();
    // This field gets whatever subject the provider returns. A shared subject lets every activity
    // injected from it see the same no-connectivity events.
    instance.noConnectivitySubject = noConnectivitySubjectProvider.get();
    // The presenter is assigned last, after all the other fields have been filled.
    instance.presenter = playerPresenterProvider.get();
  }
}
