package melrolio.suamusicaapp.view;

import android.content.Context;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;

import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.MusicItem;
import melrolio.suamusicaapp.entities.MusicItemStatus;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.entities.response.ResponsePlaylist;
import melrolio.suamusicaapp.services.MusicDownload;
import melrolio.suamusicaapp.services.MusicDownloader;

/**
 * Extends MyPlaylistsActivityView, so implementers also supply its playlist-dialog callbacks and
 * requestPermission.
 */
public interface PlaylistActivityView extends MyPlaylistsActivityView {
    /**
     * True for a downloaded playlist opened offline: it is read from the local store.
     */
    boolean isLocalPlaylist();

    /**
     * This returns Playlist, where NewsActivityView's subscribeCurrentFile returns void, so one
     * class cannot implement both interfaces.
     */
    Playlist subscribeCurrentFile();

    void subscribeToPlayState();

    /**
     * Returns a Context, while the NewsActivityView method of the same name returns void.
     */
    Context showMiniPlayer();

    void hideMiniPlayer();

    void showToast();

    void hideRetry();

    boolean isDownloadEnabled();

    MusicDownloader getDownloader();

    void refreshSongs();

    Observable<MusicItem> getMusicItemSource();

    boolean isSelectionMode();

    boolean isPlaying();

    /**
     * Returns an int, the same type as the index that updateItemStatus takes first.
     */
    int getMusicFileIndex(MusicFile file);

    void updateItemStatus(int index, MusicItemStatus status, MusicDownload download);

    void showMusicItems(List<MusicItem> items);

    void showPlaylistDetails(Playlist playlist);

    void showPlaylistResponse(ResponsePlaylist playlist);

    void showDownloadError(MusicDownload download, Throwable throwable);

    void executeAction(Action0 action);

    void playMusicFile(MusicFile file);

    void sharePlaylist(Playlist playlist);

    void updatePlaylistResponse(ResponsePlaylist playlist);

    void logError(Throwable throwable);

    String setupMiniPlayer();

    String initPlayerState();

    String onMiniPlayerClick();
}
