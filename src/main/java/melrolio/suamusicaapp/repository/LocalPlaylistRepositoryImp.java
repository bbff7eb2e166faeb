/*
 * Stores playlists in Realm and reads them back as detached copies, with Rx types around each
 * operation. The write operations addPlaylist and removeMusicFileFromPlaylist each take a Realm
 * from the provider, run one transaction, report completion or error to the Completable subscriber
 * and close the instance. Both reads go through queryPlaylists, which pairs each result with its
 * Realm, then through unwrapPlaylists, which drops invalid rows, deletes playlists with no music
 * files and copies the rest out of Realm. The music files of a saved playlist are resolved by id
 * through LocalMusicRepository.
 */
package melrolio.suamusicaapp.repository;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.local.model.LocalMusicFile;
import melrolio.suamusicaapp.local.model.LocalPlaylist;

import timber.log.Timber;

public class LocalPlaylistRepositoryImp implements LocalPlaylistRepository{

    /**
     * Held as a Provider so each operation obtains a Realm when it runs and closes it when done,
     * instead of keeping one instance for the repository's lifetime.
     */
    private final Provider<Realm> realmProvider;

    @Inject
    LocalPlaylistRepositoryImp(Provider<Realm> realmProvider, LocalMusicRepository localMusicRepository) {
        this.realmProvider = realmProvider;
        this.localMusicRepository = localMusicRepository;
    }

    /**
     * Resolves each music file of a saved playlist by id; set once by the constructor.
     */
    private LocalMusicRepository localMusicRepository;


    @Override
    public Completable addPlaylist(final Playlist playlist){
        // Nothing runs until subscription, and each subscription repeats the whole write.
        // onCompleted follows only a committed transaction, and any throwable, including one from
        // a music file lookup, reaches onError after executeTransaction has cancelled the write.
        return Completable.create(subscriber -> {
            Realm realm = realmProvider.get();
            try {
                realm.executeTransaction(localRealm -> {
                   // Runs inside the transaction, so the lookups and the additions are written
                   // together with the playlist; realm and localRealm are the same instance here.
                   LocalPlaylist localPlaylist =  savePlaylistInRealm(playlist, subscriber, realm);
                   // Inserts a newly built playlist or updates the stored one by its primary key,
                   // so an existing playlist is updated rather than added again.
                   realm.copyToRealmOrUpdate(localPlaylist);
                });
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            } finally {
                // Closed on success and on error alike, so the Realm taken at the start never
                // outlives the operation.
                if (realm != null && !realm.isClosed()) {
                    realm.close();
                }
            }
        });
    }

    /**
     * Finds the stored playlist for the owner and id, or builds a new unmanaged one, then adds
     * each music file that localMusicRepository returns for the playlist's file ids. It changes
     * Realm data, so it must run inside a write transaction, as addPlaylist does. Files are added
     * in the order the lookups emit, and a lookup that emits nothing adds nothing for that id.
     */
    public LocalPlaylist savePlaylistInRealm(final Playlist playlist, final CompletableSubscriber subscriber, Realm localRealm) {
        try {
                final LocalPlaylist localPlaylist = findOrCreatePlaylist(playlist, localRealm);

                // toBlocking makes every music file lookup finish before the playlist is returned,
                // so the surrounding transaction writes the complete list. A failed lookup is thrown,
                // so the transaction is cancelled.
                Observable.from(playlist.musicFiles())
                        .flatMap(musicFile -> localMusicRepository.getMusicFile(musicFile.id()))
                        .toBlocking()
                        .forEach(localPlaylist::addMusicFile);
                return localPlaylist;

    }catch (Throwable e) {
            // On failure the error is rethrown to the caller, which reports it to the subscriber.
            throw e;
        }
    }

    @Override
    public Observable<LocalPlaylist> getAllPlaylists() {
        // Every stored playlist, with empty ones deleted along the way and the rest returned as
        // detached copies.
        return queryPlaylists(realm -> realm.where(LocalPlaylist.class)).compose(unwrapPlaylists());
    }

    @Override
    public Observable<LocalPlaylist> getPlaylist(String id) {
        // Matches on id alone, unlike the write paths, which also match ownerId; String.valueOf
        // turns a null id into the string "null" rather than throwing.
        return queryPlaylists(realm -> realm.where(LocalPlaylist.class)
                .equalTo("id", String.valueOf(id))).compose(unwrapPlaylists());
    }

    @Override
    public Completable removeMusicFileFromPlaylist(final Playlist playlist, final MusicFile musicFile){
        // Example: a playlist holding one file, asked to remove that file, ends empty inside the
        // same transaction and is deleted, so the caller sees onCompleted with the playlist gone.
        return Completable.create(subscriber -> {
            Realm realm = realmProvider.get();
            try {
                realm.executeTransaction(localRealm -> {
                    final RealmResults<LocalPlaylist> localPlaylistRealmResults = localRealm
                            .where(LocalPlaylist.class).equalTo("ownerId", playlist.ownerId()).equalTo("id", String.valueOf(playlist.id())).findAll();
                    // A null music file, or one with an empty id, skips the removal, but the
                    // emptiness check below still runs.
                    if (musicFile != null && !musicFile.id().isEmpty()) {
                        // first() on this result is called only when the playlist exists; on an
                        // empty result it throws, which cancels the transaction and ends in
                        // onError.
                        final RealmResults<LocalMusicFile> localMusicFile = localRealm.where(LocalMusicFile.class).equalTo("id", musicFile.id()).findAll();
                        if (!localPlaylistRealmResults.isEmpty()) {
                            // remove returns false when the file is not in the list; that is only
                            // logged, not reported as an error.
                            boolean isRemoved = localPlaylistRealmResults.first().getMusicFiles().remove(localMusicFile.first());
                            Timber.d("Playlist.ID: " + playlist.id() + " - MusicFile.ID: " + musicFile.id() + " - removed: " + isRemoved);
                        }
                    }
                    // A playlist left without music files is removed
                    if (!localPlaylistRealmResults.isEmpty() && localPlaylistRealmResults.first().getMusicFiles().isEmpty()) {
                        // Deletes the matched playlist rows in the same transaction as the
                        // removal, so both commit together.
                        localPlaylistRealmResults.deleteAllFromRealm();
                    }
                });
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            } finally {
                if (realm != null && !realm.isClosed()) {
                    realm.close();
                }
            }
        });
    }

    /**
     * A match needs both ownerId and the id as a string. A new playlist is not yet in Realm, and
     * its count takes the incoming list size before any lookup has run, e.g. 3 for three music
     * files.
     */
    private  LocalPlaylist findOrCreatePlaylist(Playlist playlist, Realm localRealm) {
        final LocalPlaylist localPlaylist = localRealm.where(LocalPlaylist.class)
                .equalTo("ownerId", playlist.ownerId())
                .equalTo("id", String.valueOf(playlist.id())).findFirst();
        if (localPlaylist != null) {
            return localPlaylist;
        }

        return new LocalPlaylist(String.valueOf(playlist.id()), playlist.name(), playlist.username(),
                playlist.ownerId(), playlist.musicFiles().size(), playlist.coverUrl());
    }

    /**
     * Emission is synchronous, so every result is wrapped and passed downstream, including the
     * copy made in unwrapPlaylists, while the Realm is still open.
     */
    private Observable<WrappedPlaylist> queryPlaylists(Func1<Realm, RealmQuery<LocalPlaylist>> queryFunction) {
        return Observable.create(subscriber -> {
            Realm realm = realmProvider.get();

            Observable.from(queryFunction.call(realm).findAll())
                    .map(playlist -> new WrappedPlaylist(realm, playlist))
                    .subscribe(subscriber);

            // The Realm instance is closed once the subscriber unsubscribes
            subscriber.add(Subscriptions.create(realm::close));
        });
    }

    /**
     * Order matters: validity is checked before any field is read, since reading an invalid Realm
     * object throws, and the copy is made last so only playlists that pass both filters are
     * copied. copyFromRealm yields unmanaged objects, which stay usable after the Realm is closed.
     */
    private Observable.Transformer<WrappedPlaylist, LocalPlaylist> unwrapPlaylists() {
        return wrappedPlaylists ->
                wrappedPlaylists
                        .filter(wrapped -> RealmObject.isValid(wrapped.playlist))
                        .filter(wrapped -> deleteIfEmpty(wrapped.realm, wrapped.playlist))
                        .map(wrapped -> wrapped.realm.copyFromRealm(wrapped.playlist));
    }

    // Returns true when the playlist has music files; an empty playlist is deleted
    private Boolean deleteIfEmpty(Realm realm, LocalPlaylist localPlaylist) {
        if (localPlaylist == null) {
            return false;
        }
        // Example: a playlist with two music files passes the filter, while one with none is
        // deleted and filtered out, so reads also remove playlists emptied elsewhere.
        if ((localPlaylist.getMusicFiles().size() != 0)) {
            return true;
        } else {
            deleteLocalPlaylist(realm, localPlaylist);
            return false;
        }
    }

    /**
     * Deletes only a live, Realm-managed object, in its own transaction. Any failure is logged and
     * swallowed, so a failed delete still leaves that playlist filtered out and the rest of the
     * read goes on.
     */
    private void deleteLocalPlaylist(Realm realm, LocalPlaylist localPlaylist) {
        try {
            if (RealmObject.isValid(localPlaylist) && RealmObject.isManaged(localPlaylist)) {
                Timber.d( "Deleting localPlaylist -> " + localPlaylist.getName());
                realm.executeTransaction(localRealm -> RealmObject.deleteFromRealm(localPlaylist));
            }
        } catch (Throwable t) {
            Timber.e(new Throwable("Delete local data file from Realm", t));
        }
    }

    // A query result together with the Realm instance it was read from
    private class WrappedPlaylist {
        /**
         * Kept with the playlist so the filters can delete and copy on the same Realm the row came
         * from.
         */
        final Realm realm;
        final LocalPlaylist playlist;

        WrappedPlaylist(Realm realm, LocalPlaylist playlist) {
            this.realm = realm;
            this.playlist = playlist;
        }
    }

}
