/*
 * Binds each repository interface to the implementation class that Dagger obtains from the graph.
 * Each method returns its argument unchanged, so the choice of implementation is made only here.
 * FollowingRepository is the one @Singleton binding; the others are @Reusable.
 */
package melrolio.suamusicaapp.di.module;

import dagger.Provides;
import dagger.Reusable;

import javax.inject.Singleton;

import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.InMemoryFollowingRepository;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.repository.LocalMusicRepositoryImpl;
import melrolio.suamusicaapp.repository.LocalPlayEventRepository;
import melrolio.suamusicaapp.repository.LocalPlayEventRepositoryImp;
import melrolio.suamusicaapp.repository.LocalPlaylistRepository;
import melrolio.suamusicaapp.repository.LocalPlaylistRepositoryImp;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.repository.RemoteRepositoryImpl;
import melrolio.suamusicaapp.repository.StatisticsRepository;
import melrolio.suamusicaapp.repository.StatisticsRepositoryImp;

@dagger.Module
public class RepositoryModule {

    @Provides
    @Reusable
    StatisticsRepository provideStatisticsRepository(StatisticsRepositoryImp statisticsRepositoryImp) {
        return statisticsRepositoryImp;
    }

    @Provides
    @Singleton
    FollowingRepository provideFollowingRepository(InMemoryFollowingRepository inMemoryFollowingRepository) {
        return inMemoryFollowingRepository;
    }

    @Provides
    @Reusable
    LocalMusicRepository provideLocalMusicRepository(LocalMusicRepositoryImpl localMusicRepositoryImpl) {
        return localMusicRepositoryImpl;
    }

    @Provides
    @Reusable
    RemoteRepository provideRemoteRepository(RemoteRepositoryImpl remoteRepositoryImpl) {
        return remoteRepositoryImpl;
    }

    @Provides
    @Reusable
    LocalPlaylistRepository provideLocalPlaylistRepository(LocalPlaylistRepositoryImp localPlaylistRepositoryImp) {
        return localPlaylistRepositoryImp;
    }

    @Provides
    @Reusable
    PersistenceRepository providePersistenceRepository(PersistenceRepositoryImp persistenceRepositoryImp) {
        return persistenceRepositoryImp;
    }

    @Provides
    @Reusable
    LocalPlayEventRepository provideLocalPlayEventRepository(LocalPlayEventRepositoryImp localPlayEventRepositoryImp) {
        return localPlayEventRepositoryImp;
    }
}
