/*
 * Sets the remoteRepository and persistenceRepository fields of an SMFirebaseInstanceIdService
 * from two Dagger providers. The constructor, or create(), stores the providers. injectMembers
 * rejects a null target, then pulls one value from each provider and writes it into the matching
 * package-visible field.
 */
package melrolio.suamusicaapp.services;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;

public final class SMFirebaseInstanceIdService_MembersInjector implements MembersInjector<SMFirebaseInstanceIdService> {
    private final Provider<RemoteRepository> remoteRepositoryProvider;
    private final Provider<PersistenceRepository> persistenceRepositoryProvider;

    public SMFirebaseInstanceIdService_MembersInjector(Provider<RemoteRepository> remoteRepositoryProvider, Provider<PersistenceRepository> persistenceRepositoryProvider) {
        // These null checks are Java assertions, so with assertions disabled a null provider is
        // accepted here and only fails when injectMembers calls it.
        assert remoteRepositoryProvider != null;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        assert persistenceRepositoryProvider != null;
        this.persistenceRepositoryProvider = persistenceRepositoryProvider;
    }


    @Override
    public void injectMembers(SMFirebaseInstanceIdService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks the providers anew, so injecting the same service twice may swap its
            // repositories for other instances, depending on how the providers are scoped.
            instance.remoteRepository = this.remoteRepositoryProvider.get();
            instance.persistenceRepository = this.persistenceRepositoryProvider.get();
        }
    }

    public static MembersInjector<SMFirebaseInstanceIdService> create(Provider<RemoteRepository> remoteRepositoryProvider, Provider<PersistenceRepository> persistenceRepositoryProvider) {
        return new SMFirebaseInstanceIdService_MembersInjector(remoteRepositoryProvider, persistenceRepositoryProvider);
    }
}
