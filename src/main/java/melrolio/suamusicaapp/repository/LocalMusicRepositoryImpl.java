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

/**
 * Each operation takes its own Realm from the provider and closes it. Streamed queries keep theirs
 * open until unsubscribe.
 */
public class LocalMusicRepositoryImpl implements LocalMusicRepository {

    private final Provider<Realm> realmProvider;

    @Inject
    LocalMusicRepositoryImpl(Provider<Realm> realmProvider) {
        this.realmProvider = realmProvider;
    }

    @Override
    public Completable saveMusicFile(MusicFile musicFile, String path, long duration) {
        return Completable.create(subscriber -> {
            Realm realm = realmProvider.get();
            try {
                realm.a(transactionRealm -> {
                    LocalMusicFile localMusicFile = new LocalMusicFile();
                    // Nulls become empty strings. removeFromPlaylists calls equals() on
                    // getSourceId(), which is filled from one of these values.
                    String artistName = musicFile.name() == null ? "" : musicFile.name();
                    String coverArt = musicFile.coverUrl() == null ? "" : musicFile.coverUrl();
                    String albumArt = musicFile.albumId() == null ? "" : musicFile.albumId();
                    String albumTitle = musicFile.albumName() == null ? "" : musicFile.albumName();
                    String musicFileName = musicFile.ownerId() == null ? "" : musicFile.ownerId();
                    String songTitle = musicFile.artistName() == null ? "" : musicFile.artistName();
                    String srNum = musicFile.playlistId() == null ? "" : musicFile.playlistId();

                    localMusicFile.setPath(musicFile.id());
                    localMusicFile.setArtist(artistName);
                    // The local file path is stored in the title field; isFileAvailable and
                    // deleteMusicFile read it back through getTitle().
                    localMusicFile.setTitle(path);
                    localMusicFile.setAlbum(coverArt);
                    localMusicFile.setDisplayName(albumArt);
                    localMusicFile.setCodec(albumTitle);
                    localMusicFile.setSourceId(musicFileName);
                    localMusicFile.setGenre(songTitle);
                    localMusicFile.setDurationMs(duration);
                    localMusicFile.setMimeType(srNum);

                    transactionRealm.b(localMusicFile);

                    LocalPlaylist playlist = realm.where(LocalPlaylist.class).a("id", srNum).c();
                    if(playlist != null){
                        playlist.getMusicFiles().a(localMusicFile);
                        transactionRealm.b(localMusicFile);
                    }
                });
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            } finally {
                if (realm != null && !realm.i()) {
                    realm.close();
                }
            }
        });
    }

    /**
     * synchronized covers only building the Observable; the query itself runs later, at subscribe
     * time.
     */
    @Override
    public synchronized Observable<LocalMusicFile> getAllMusicFiles() {
        return queryFiles(realm -> realm.where(LocalMusicFile.class))
                .compose(toMusicFiles());
    }

    @Override
    public Observable<LocalAlbum> getAlbums() {
        // The display name field holds the album id (see saveMusicFile), so it is the key passed
        // to getMusicFilesByAlbum. Each album's count costs one more query.
        return getAllMusicFiles()
                .b(LocalMusicFile::getDisplayName)
                .d(musicFile -> Observable.b(Observable.just(musicFile),
                        getMusicFilesByAlbum(musicFile.getDisplayName()).count(),
                        (album, count) -> toAlbum(album, count)));
    }

    @Override
    public Observable<LocalMusicFile> getMusicFile(String songId) {
        return Observable.create(SyncOnSubscribe.createStateless(
                observer -> {
                    Realm realm = realmProvider.get();
                    try {
                        // Completes empty when the id is absent or the file is gone from disk; a
                        // gone file's entry is deleted as a side effect.
                        LocalMusicFile file = realm.where(LocalMusicFile.class).a("id", songId).c();
                        if (isFileAvailable(realm, file)) {
                            observer.onNext(file);
                        }
                        observer.onCompleted();
                    } catch (Throwable e) {
                        observer.onError(e);
                    } finally {
                        if (realm != null && !realm.i()) {
                            realm.close();
                        }
                    }
                }
        ));
    }

    @Override
    public Observable<LocalMusicFile> getMusicFilesByAlbum(String albumId) {
        return queryFiles(realm -> realm.where(LocalMusicFile.class)
                .a("albumId", albumId))
                .compose(toMusicFiles());
    }

    @Override
    public Completable deleteMusicFile(String path) {
        return Completable.create(subscriber -> {
            Realm realm = realmProvider.get();
            try {
                // Matched on the "id" field; deleteAlbum passes getPath() values here.
                LocalMusicFile file = realm.where(LocalMusicFile.class).a("id", path).c();
                // Only the disk file and playlist links are removed here; the entry is dropped
                // later by isFileAvailable once its file is found missing.
                File fileTmp = new File(file.getTitle());
                if (fileTmp.exists()) {
                    fileTmp.delete();
                }
                removeFromPlaylists(realm, file);
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            } finally {
                if (realm != null && !realm.i()) {
                    realm.close();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> isSaved(MusicFile musicFile) {
        // Any emitted file means saved; getMusicFile emits only when the entry exists and its file
        // is on disk.
        return getMusicFile(musicFile.id())
                .map(localMusicFile -> true)
                .c(false)
                .i(throwable -> false);
    }

    @Override
    public Observable<Boolean> isAlbumSaved(String albumId) {
        return getAlbums().c(localAlbum -> localAlbum.getAlbumId().equals(albumId))
                .isEmpty()
                .map(empty -> !empty);
    }

    @Override
    public Completable deleteAlbum(String albumId) {
        // Each file's getPath() value goes to deleteMusicFile, which opens and closes its own
        // Realm per file.
        return getMusicFilesByAlbum(albumId)
                .map(LocalMusicFile::getPath)
                .e(this::deleteMusicFile)
                .c();
    }

    // A stored entry whose file is gone from disk is dropped from the database
    private boolean isFileAvailable(Realm realm, LocalMusicFile localMusicFile) {
        // A lookup that found nothing counts as unavailable.
        if (localMusicFile == null) {
            return false;
        }
        File file = new File(localMusicFile.getTitle());
        if (file.exists()) {
            return true;
        } else {
            // Reads can therefore write: checking availability deletes stale entries.
            removeStaleFile(realm, localMusicFile);
            return false;
        }
    }

    private void removeStaleFile(Realm realm, LocalMusicFile localMusicFile) {
        // Failures are logged rather than thrown, so a read that finds a stale entry still
        // completes.
        try {
            if (RealmObject.b(localMusicFile) && !RealmObject.c(localMusicFile)) {
                removeFromPlaylists(realm, localMusicFile);
                realm.a(transactionRealm -> RealmObject.a(localMusicFile));
            }
        } catch (Throwable e) {
            Timber.b(new Throwable("Delete local data file from Realm", e));
        }
    }

    private void removeFromPlaylists(Realm realm, LocalMusicFile localMusicFile) {
        // Errors are logged and swallowed; callers carry on as if the links were removed.
        try {
            realm.a(transactionRealm -> {
                RealmResults<LocalPlaylist> playlistRealmResults = transactionRealm.where(LocalPlaylist.class)
                        .b();
                for (LocalPlaylist playlist : playlistRealmResults) {
                    Iterator<LocalMusicFile> iterator = playlist.getMusicFiles().iterator();
                    while (iterator.hasNext()) {
                        LocalMusicFile musicFile = iterator.next();
                        // Both path and sourceId must match. Only the first match in each playlist
                        // is removed.
                        if (musicFile.getPath().equals(localMusicFile.getPath())
                                && musicFile.getSourceId().equals(localMusicFile.getSourceId())) {
                            playlist.getMusicFiles().remove(musicFile);
                            // Leave the loop at once, since the list was changed through remove()
                            // and not through the iterator.
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            Timber.b(e);
        }
    }

    // The Realm stays open until the subscriber unsubscribes
    private Observable<WrappedMusicFile> queryFiles(Func1<Realm, RealmQuery<LocalMusicFile>> query) {
        // Every emitted object is backed by the same Realm, so it is only usable until the
        // subscriber unsubscribes.
        return Observable.create((Observable.OnSubscribe<WrappedMusicFile>) subscriber -> {
            Realm realm = realmProvider.get();
            Observable.from(query.call(realm).b())
                    .map(musicFile -> new WrappedMusicFile(realm, musicFile))
                    .b(subscriber);

            // Registered after emitting; if the subscriber has already unsubscribed, adding it
            // runs the close at once.
            subscriber.add(Subscriptions.create(() -> closeRealm(realm)));
        });
    }

    static final void closeRealm(Realm realm) {
        realm.close();
    }

    /**
     * Pairs a result with the Realm that loaded it, so the stale check and the final mapping use
     * that same instance.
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
        // The stale check can delete entries, so it runs before each remaining file is mapped out.
        return observable -> observable.c(el -> RealmObject.b(el.musicFile))
                .c(el -> isFileAvailable(el.realm, el.musicFile))
                .map(el -> el.realm.c(el.musicFile));
    }

    /**
     * Field roles follow saveMusicFile: display name is albumId, codec is albumName, genre is
     * artistName(), sourceId is ownerId, album is coverUrl.
     */
    private LocalAlbum toAlbum(LocalMusicFile musicFile, Integer count) {
        return new LocalAlbum(
                musicFile.getDisplayName(),
                musicFile.getCodec(),
                musicFile.getGenre(),
                musicFile.getSourceId(),
                count,
                musicFile.getAlbum()
        );
    }
}
