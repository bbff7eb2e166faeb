/*
 * Contract for locally stored playlists: adding one, removing a music file from one, and reading
 * all playlists or one by id as Rx streams.
 */
package melrolio.suamusicaapp.repository;

import rx.Completable;
import rx.Observable;

import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.local.model.LocalPlaylist;

public interface LocalPlaylistRepository {

    Completable addPlaylist(Playlist playlist);

    Completable removeMusicFileFromPlaylist(Playlist playlist, MusicFile musicFile);

    Observable<LocalPlaylist> getAllPlaylists();

    Observable<LocalPlaylist> getPlaylist(String id);

}
