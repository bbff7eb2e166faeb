/*
 * Contract for the local music store: saving a downloaded MusicFile with its disk path and
 * download id, reading files and derived albums as Rx streams, checking what is saved, and
 * deleting files or whole albums.
 */
package melrolio.suamusicaapp.repository;

import rx.Completable;
import rx.Observable;

import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.local.model.LocalAlbum;
import melrolio.suamusicaapp.local.model.LocalMusicFile;

public interface LocalMusicRepository {

    Completable saveMusicFile(MusicFile musicFile, String path, long downloadId);

    Observable<LocalMusicFile> getMusicFile(String musicId);

    Observable<LocalAlbum> getAlbums();

    Observable<LocalMusicFile> getAllMusicFiles();

    Observable<LocalMusicFile> getMusicFilesByAlbum(String albumId);

    Completable deleteMusicFile(String musicId);

    Observable<Boolean> isSaved(MusicFile musicFile);

    Observable<Boolean> isAlbumSaved(String albumId);

    Completable deleteAlbum(String albumId);
}
