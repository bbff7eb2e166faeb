/*
 * Injects HomeActivity's fields. It holds one Provider per field, given through create or the
 * constructor, and injectMembers assigns the result of each get() to the matching field. Some of
 * those fields belong to HomeActivity and others are inherited from its base activity. All fields
 * must be set before the activity reads them, so injection has to happen where
 * HomeActivity.onCreate calls the component, ahead of any use.
 */
package melrolio.suamusicaapp.ui.activities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.AdManager;
import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.remote.NoConnectivityException;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.DownloadService;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
    private final Provider<CompositeTracker> trackerProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<AdManager> adManagerProvider;
    private final Provider<FollowingRepository> followingRepositoryProvider;
    private final Provider<RemoteRepository> remoteRepositoryProvider;
    private final Provider<PersistenceRepository> persistenceRepositoryProvider;
    private final Provider<MusicDownloader> musicDownloaderProvider;
    private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;
    /**
     * Supplies the subject the activity reads as noConnectivitySubject; each exception pushed into
     * it becomes an offline signal in subscribeToConnectivity.
     */
    private final Provider<PublishSubject<NoConnectivityException>> connectivitySubjectProvider;
    private final Provider<DownloadService> downloadServiceProvider;
    private final Provider<File> cacheDirectoryProvider;

    /**
     * Each assert rejects a null provider only when assertions are enabled. Otherwise a null is
     * stored and fails with a NullPointerException at get() in injectMembers.
     */
    public HomeActivity_MembersInjector(Provider<CompositeTracker> trackerProvider, Provider<Settings> settingsProvider, Provider<AdManager> adManagerProvider, Provider<FollowingRepository> followingRepositoryProvider, Provider<RemoteRepository> remoteRepositoryProvider, Provider<PersistenceRepository> persistenceRepositoryProvider, Provider<MusicDownloader> musicDownloaderProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<PublishSubject<NoConnectivityException>> connectivitySubjectProvider, Provider<DownloadService> downloadServiceProvider, Provider<File> cacheDirectoryProvider) {
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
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
        assert connectivitySubjectProvider != null;
        this.connectivitySubjectProvider = connectivitySubjectProvider;
        assert downloadServiceProvider != null;
        this.downloadServiceProvider = downloadServiceProvider;
        assert cacheDirectoryProvider != null;
        this.cacheDirectoryProvider = cacheDirectoryProvider;
    }

    /**
     * Static factory with the same parameter order as the constructor; it adds no logic.
     */
    public static MembersInjector<HomeActivity> create(Provider<CompositeTracker> trackerProvider, Provider<Settings> settingsProvider, Provider<AdManager> adManagerProvider, Provider<FollowingRepository> followingRepositoryProvider, Provider<RemoteRepository> remoteRepositoryProvider, Provider<PersistenceRepository> persistenceRepositoryProvider, Provider<MusicDownloader> musicDownloaderProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<PublishSubject<NoConnectivityException>> connectivitySubjectProvider, Provider<DownloadService> downloadServiceProvider, Provider<File> cacheDirectoryProvider) {
        return new HomeActivity_MembersInjector(trackerProvider, settingsProvider, adManagerProvider, followingRepositoryProvider, remoteRepositoryProvider, persistenceRepositoryProvider, musicDownloaderProvider, firebaseRemoteConfigProvider, connectivitySubjectProvider, downloadServiceProvider, cacheDirectoryProvider);
    }

    @Override
    public void injectMembers(HomeActivity instance) {
        // A null target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.tracker = this.trackerProvider.get();
            instance.settings = this.settingsProvider.get();
            instance.adManager = this.adManagerProvider.get();
            instance.followingRepository = this.followingRepositoryProvider.get();
            instance.remoteRepository = this.remoteRepositoryProvider.get();
            instance.persistenceRepository = this.persistenceRepositoryProvider.get();
            instance.musicDownloader = this.musicDownloaderProvider.get();
            instance.remoteConfig = this.firebaseRemoteConfigProvider.get();
            instance.noConnectivitySubject = this.connectivitySubjectProvider.get();
            instance.downloadService = this.downloadServiceProvider.get();
            // Receives the File bound for the activity's @Named("profileCovers") field, used as
            // the profile cover cache.
            instance.cacheDirectory = this.cacheDirectoryProvider.get();
            instance.firebaseRemoteConfig = this.firebaseRemoteConfigProvider.get();
        }
    }
}
