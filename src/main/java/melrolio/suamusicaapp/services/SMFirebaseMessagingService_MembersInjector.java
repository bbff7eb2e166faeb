/*
 * Supplies the four @Inject fields of SMFirebaseMessagingService (persistence, remote repository,
 * Remote Config and tracker) from Dagger providers. The providers are kept for the injector's
 * lifetime. injectMembers rejects a null service, then fetches one value per provider into the
 * package-visible fields in declaration order.
 */
package melrolio.suamusicaapp.services;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class SMFirebaseMessagingService_MembersInjector implements MembersInjector<SMFirebaseMessagingService> {
    private final Provider<PersistenceRepository> persistenceRepositoryProvider;
    private final Provider<RemoteRepository> remoteRepositoryProvider;
    private final Provider<FirebaseRemoteConfig> remoteConfigProvider;
    private final Provider<CompositeTracker> trackerProvider;

    public SMFirebaseMessagingService_MembersInjector(Provider<PersistenceRepository> persistenceRepositoryProvider, Provider<RemoteRepository> remoteRepositoryProvider, Provider<FirebaseRemoteConfig> remoteConfigProvider, Provider<CompositeTracker> trackerProvider) {
        // Null checks rely on Java assertions, which are off unless enabled, so a null provider
        // may only show up as a NullPointerException when injectMembers calls it.
        assert persistenceRepositoryProvider != null;
        this.persistenceRepositoryProvider = persistenceRepositoryProvider;
        assert remoteRepositoryProvider != null;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        assert remoteConfigProvider != null;
        this.remoteConfigProvider = remoteConfigProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }


    @Override
    public void injectMembers(SMFirebaseMessagingService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // If a provider throws, the earlier fields are already set and the later ones stay
            // null, leaving the service half-injected.
            instance.persistenceRepository = this.persistenceRepositoryProvider.get();
            instance.remoteRepository = this.remoteRepositoryProvider.get();
            instance.remoteConfig = this.remoteConfigProvider.get();
            instance.tracker = this.trackerProvider.get();
        }
    }

    /**
     * create() builds a new injector on each call; an injector holds nothing but its providers, so
     * injectors made from the same providers behave alike.
     */
    public static MembersInjector<SMFirebaseMessagingService> create(Provider<PersistenceRepository> persistenceRepositoryProvider, Provider<RemoteRepository> remoteRepositoryProvider, Provider<FirebaseRemoteConfig> remoteConfigProvider, Provider<CompositeTracker> trackerProvider) {
        return new SMFirebaseMessagingService_MembersInjector(persistenceRepositoryProvider, remoteRepositoryProvider, remoteConfigProvider, trackerProvider);
    }
}
