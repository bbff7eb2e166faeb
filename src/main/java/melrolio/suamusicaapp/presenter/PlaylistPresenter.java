/*
 * Contract for the presenter behind a playlist screen, attached to a PlaylistActivityView and
 * covering loading, ordering, downloading, deleting and acting on a playlist and its tracks.
 */
package melrolio.suamusicaapp.presenter;

import kotlin.Unit;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.MusicItemStatus;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.view.PlaylistActivityView;

public interface PlaylistPresenter extends ActivityPresenter {
    int getTrackCount();
    /**
     * These two return kotlin.Unit, so Java callers get a Unit value instead of void.
     */
    Unit handleMusicAction(MusicFile musicFile, MusicItemStatus itemStatus, MusicDownloader downloader);
    Unit deletePlaylist(Playlist playlist);
    void cancelPlaylistDownload();
    void loadPlaylist();
    void attachView(PlaylistActivityView view);
    void requestPlaylistDownload();
    void saveTrackOrder();

    void loadFullPlaylist();

    void handleAction(ActionType action);
}
