/*
 * Stores downloaded music metadata in Realm and serves it back as Rx streams. Writes get a Realm
 * from the provider, run one transaction and close it in finally. List reads go through
 * queryFiles, which keeps one Realm open per subscription, and then toMusicFiles, which drops rows
 * whose disk file is gone and copies the rest out as unmanaged objects. Albums are not stored;
 * they are derived from the albumId of the stored files. Deleting a file removes it from disk and
 * from the music list of every playlist that holds it.
 */
package melrolio.suamusicaapp.repository;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;
import rx.observables.SyncOnSubscribe;
import rx.subscriptions.Subscriptions;

import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.local.model.LocalAlbum;
import melrolio.suamusicaapp.local.model.LocalMusicFile;
import melrolio.suamusicaapp.local.model.LocalPlaylist;

import timber.log.Timber;

public class LocalMusicRepositoryImpl implements LocalMusicRepository {

    /**
     * Each operation calls get() and closes the Realm it receives; the class holds no Realm of its
     * own.
     */
    private final Provider<Realm> realmProvider;

    @Inject
    LocalMusicRepositoryImpl(Provider<Realm> realmProvider) {
        this.realmProvider = realmProvider;
    }

    @Override
    public Completable saveMusicFile(MusicFile musicFile, String path, long downloadId) {
        // Runs on subscription. If the transaction throws, Realm rolls it back and the error goes
        // to onError; the Realm is closed either way.
        return Completable.create(subscriber -> {
            Realm realm = realmProvider.get();
            try {
                realm.executeTransaction(transactionRealm -> {
                    LocalMusicFile localMusicFile = new LocalMusicFile();
                    // Nulls become empty strings. removeFromPlaylists calls equals() on
                    // getOwnerId(), which is filled from one of these values.
                    String name = musicFile.name() == null ? "" : musicFile.name();
                    String coverUrl = musicFile.coverUrl() == null ? "" : musicFile.coverUrl();
                    String albumId = musicFile.albumId() == null ? "" : musicFile.albumId();
                    String albumName = musicFile.albumName() == null ? "" : musicFile.albumName();
                    String ownerId = musicFile.ownerId() == null ? "" : musicFile.ownerId();
                    String artistName = musicFile.artistName() == null ? "" : musicFile.artistName();
                    String playlistId = musicFile.playlistId() == null ? "" : musicFile.playlistId();

                    localMusicFile.setId(musicFile.id());
                    localMusicFile.setName(name);
                    // The local file path is stored in the file field; isFileAvailable and
                    // deleteMusicFile read it back through getFile().
                    localMusicFile.setFile(path);
                    localMusicFile.setCoverUrl(coverUrl);
                    localMusicFile.setAlbumId(albumId);
                    localMusicFile.setAlbumName(albumName);
                    localMusicFile.setOwnerId(ownerId);
                    localMusicFile.setArtistName(artistName);
                    localMusicFile.setDownloadId(downloadId);
                    localMusicFile.setPlaylistId(playlistId);

                    // Replaces any stored row with the same id, so saving the same file again
                    // overwrites its metadata, path and downloadId.
                    transactionRealm.copyToRealmOrUpdate(localMusicFile);

                    // Links the file into the playlist whose id equals playlistId. A null
                    // playlistId looks up the id "", and nothing is linked when no playlist
                    // matches.
                    LocalPlaylist playlist = realm.where(LocalPlaylist.class).equalTo("id", playlistId).findFirst();
                    if(playlist != null){
                        playlist.getMusicFiles().add(localMusicFile);
                        transactionRealm.copyToRealmOrUpdate(localMusicFile);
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
     * Only entries whose disk file exists are emitted, as unmanaged copies; entries whose file is
     * missing are deleted along the way by toMusicFiles.
     */
    @Override
    public synchronized Observable<LocalMusicFile> getAllMusicFiles() {
        return queryFiles(realm -> realm.where(LocalMusicFile.class))
                .compose(toMusicFiles());
    }

    /**
     * Example: stored files with albumIds x, x, y give two albums, x with count 2 and y with count
     * 1. The first file seen for each id supplies the album name, artist, owner and cover.
     */
    @Override
    public Observable<LocalAlbum> getAlbums() {
        // The albumId field is the key passed to getMusicFilesByAlbum. Each album's count costs one more query.
        return getAllMusicFiles()
                .distinct(LocalMusicFile::getAlbumId)
                .flatMap(musicFile -> Observable.zip(Observable.just(musicFile),
                        getMusicFilesByAlbum(musicFile.getAlbumId()).count(),
                        (file, count) -> toAlbum(file, count)));
    }

    @Override
    public Observable<LocalMusicFile> getMusicFile(String musicId) {
        // Emits at most one value per subscription: a copy made before finally closes the Realm,
        // or nothing when no row has musicId or its disk file is missing.
        return Observable.create(SyncOnSubscribe.createStateless(
                observer -> {
                    Realm realm = realmProvider.get();
                    try {
                        LocalMusicFile file = realm.where(LocalMusicFile.class).equalTo("id", musicId).findFirst();
                        if (isFileAvailable(realm, file)) {
                            observer.onNext(realm.copyFromRealm(file));
                        }
                        observer.onCompleted();
                    } catch (Throwable e) {
                        observer.onError(e);
                    } finally {
                        if (realm != null && !realm.isClosed()) {
                            realm.close();
                        }
                    }
                }
        ));
    }

    @Override
    public Observable<LocalMusicFile> getMusicFilesByAlbum(String albumId) {
        // Rows are matched on albumId first; the disk-file check in toMusicFiles then runs on each
        // match.
        return queryFiles(realm -> realm.where(LocalMusicFile.class)
                .equalTo("albumId", albumId))
                .compose(toMusicFiles());
    }

    @Override
    public Completable deleteMusicFile(String musicId) {
        // The stored row itself stays; a later read through isFileAvailable finds the file missing
        // and deletes it. If no row has musicId, file is null, getFile() throws, and the error
        // goes to onError.
        return Completable.create(subscriber -> {
            Realm realm = realmProvider.get();
            try {
                LocalMusicFile file = realm.where(LocalMusicFile.class).equalTo("id", musicId).findFirst();
                File diskFile = new File(file.getFile());
                if (diskFile.exists()) {
                    diskFile.delete();
                }
                removeFromPlaylists(realm, file);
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

    @Override
    public Observable<Boolean> isSaved(MusicFile musicFile) {
        // An emitted file maps to true, an empty result to false and an error to false, so exactly
        // one Boolean comes out.
        return getMusicFile(musicFile.id())
                .map(localMusicFile -> true)
                .defaultIfEmpty(false)
                .onErrorReturn(throwable -> false);
    }

    @Override
    public Observable<Boolean> isAlbumSaved(String albumId) {
        // Builds every album, with one count query each, just to test a single id; isEmpty emits
        // true when no album matched, and map turns that into false.
        return getAlbums().filter(localAlbum -> localAlbum.getId().equals(albumId))
                .isEmpty()
                .map(empty -> !empty);
    }

    /**
     * An error from any single file delete ends the Completable with that error.
     */
    @Override
    public Completable deleteAlbum(String albumId) {
        // Each file's getId() value goes to deleteMusicFile, which opens and closes its own
        // Realm per file.
        return getMusicFilesByAlbum(albumId)
                .map(LocalMusicFile::getId)
                .flatMapCompletable(this::deleteMusicFile)
                .toCompletable();
    }

    // A stored entry whose file is gone from disk is dropped from the database
    private boolean isFileAvailable(Realm realm, LocalMusicFile localMusicFile) {
        // A null row, as getMusicFile gets for an unknown id, counts as not available.
        if (localMusicFile == null) {
            return false;
        }
        File file = new File(localMusicFile.getFile());
        if (file.exists()) {
            return true;
        } else {
            // The read has a side effect: asking about a file that is missing from disk also
            // deletes its row and its playlist links.
            removeStaleFile(realm, localMusicFile);
            return false;
        }
    }

    private void removeStaleFile(Realm realm, LocalMusicFile localMusicFile) {
        try {
            // Only managed rows that are still valid can be deleted, so unmanaged or already
            // deleted objects are skipped. Failures are logged and not rethrown, so the read that
            // triggered the cleanup carries on.
            if (RealmObject.isValid(localMusicFile) && RealmObject.isManaged(localMusicFile)) {
                removeFromPlaylists(realm, localMusicFile);
                // Playlist links are cleared first, in their own transaction, and only then is the
                // row itself deleted.
                realm.executeTransaction(transactionRealm -> RealmObject.deleteFromRealm(localMusicFile));
            }
        } catch (Throwable e) {
            Timber.e(new Throwable("Delete local data file from Realm", e));
        }
    }

    private void removeFromPlaylists(Realm realm, LocalMusicFile localMusicFile) {
        try {
            // Scans all playlists. Errors are logged and swallowed, so a caller such as
            // deleteMusicFile still completes.
            realm.executeTransaction(transactionRealm -> {
                RealmResults<LocalPlaylist> playlistRealmResults = transactionRealm.where(LocalPlaylist.class)
                        .findAll();
                for (LocalPlaylist playlist : playlistRealmResults) {
                    Iterator<LocalMusicFile> iterator = playlist.getMusicFiles().iterator();
                    while (iterator.hasNext()) {
                        LocalMusicFile musicFile = iterator.next();
                        // Both id and ownerId must match. Only the first match in each playlist
                        // is removed.
                        if (musicFile.getId().equals(localMusicFile.getId())
                                && musicFile.getOwnerId().equals(localMusicFile.getOwnerId())) {
                            playlist.getMusicFiles().remove(musicFile);
                            // Leaving the loop right after the remove means the iterator is never
                            // advanced over the changed list.
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    // The Realm stays open until the subscriber unsubscribes
    private Observable<WrappedMusicFile> queryFiles(Func1<Realm, RealmQuery<LocalMusicFile>> query) {
        return Observable.create((Observable.OnSubscribe<WrappedMusicFile>) subscriber -> {
            Realm realm = realmProvider.get();
            // findAll runs on the subscribing thread, and every result is emitted synchronously
            // before the close action below is registered.
            Observable.from(query.call(realm).findAll())
                    .map(musicFile -> new WrappedMusicFile(realm, musicFile))
                    .subscribe(subscriber);

            subscriber.add(Subscriptions.create(() -> closeRealm(realm)));
        });
    }

    static final void closeRealm(Realm realm) {
        realm.close();
    }

    /**
     * Pairs a managed row with the Realm it came from, so toMusicFiles can check, delete or copy
     * it in that same Realm.
     */
    private class WrappedMusicFile {
        final Realm realm;
        final LocalMusicFile musicFile;

        WrappedMusicFile(Realm realm, LocalMusicFile musicFile) {
            this.realm = realm;
            this.musicFile = musicFile;
        }
    }

    private Observable.Transformer<WrappedMusicFile, LocalMusicFile> toMusicFiles() {
        // The order matters. Rows deleted earlier in the stream fail isValid and are skipped
        // first. isFileAvailable may then delete stale rows. Finally copyFromRealm yields
        // unmanaged objects that stay usable after the Realm closes.
        return observable -> observable.filter(el -> RealmObject.isValid(el.musicFile))
                .filter(el -> isFileAvailable(el.realm, el.musicFile))
                .map(el -> el.realm.copyFromRealm(el.musicFile));
    }

    /**
     * count is the number of available files with this albumId; every other field comes from the
     * given file.
     */
    private LocalAlbum toAlbum(LocalMusicFile musicFile, Integer count) {
        return new LocalAlbum(
                musicFile.getAlbumId(),
                musicFile.getAlbumName(),
                musicFile.getArtistName(),
                musicFile.getOwnerId(),
                count,
                musicFile.getCoverUrl()
        );
    }
}
