package melrolio.suamusicaapp.repository;

import rx.Completable;
import rx.Observable;

import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.local.model.LocalPlaylist;

public interface LocalPlaylistRepository {

    Completable addPlaylist(Playlist playlist);

    Completable addMusicFileToPlaylist(Playlist playlist, MusicFile musicFile);

    Observable<LocalPlaylist> getAllPlaylists();

    /**
     * Playlists are looked up here by title, not by id.
     */
    Observable<LocalPlaylist> getPlaylist(String title);

}
