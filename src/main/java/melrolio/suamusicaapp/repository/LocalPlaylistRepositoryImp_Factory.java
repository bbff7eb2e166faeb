/*
 * Builds LocalPlaylistRepositoryImp for Dagger from two providers. get() creates a new repository
 * on every call, resolving LocalMusicRepository at that moment while passing the Realm provider
 * itself along, so the repository fetches Realms later, per operation.
 */
package melrolio.suamusicaapp.repository;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

public final class LocalPlaylistRepositoryImp_Factory implements Factory<LocalPlaylistRepositoryImp> {
    private final Provider<LocalMusicRepository> localMusicRepositoryProvider;
    private final Provider<Realm> realmProvider;

    @Override
    public LocalPlaylistRepositoryImp get() {
        return newInstance();
    }

    /**
     * The Realm provider comes first; the asserts check for null only when assertions are enabled.
     */
    public LocalPlaylistRepositoryImp_Factory(Provider<Realm> provider, Provider<LocalMusicRepository> provider2) {
        assert provider != null;
        this.realmProvider = provider;
        assert provider2 != null;
        this.localMusicRepositoryProvider = provider2;
    }

    public LocalPlaylistRepositoryImp newInstance() {
        return new LocalPlaylistRepositoryImp(this.realmProvider, this.localMusicRepositoryProvider.get());
    }

    public static Factory<LocalPlaylistRepositoryImp> create(Provider<Realm> provider, Provider<LocalMusicRepository> provider2) {
        return new LocalPlaylistRepositoryImp_Factory(provider, provider2);
    }
}
