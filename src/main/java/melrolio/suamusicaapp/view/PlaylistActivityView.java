/*
 * Declares what a playlist screen offers beyond the dialog callbacks it inherits. It shows,
 * reloads, reorders and deletes a playlist and its music items, downloads the playlist with a
 * status update for each item, and asks for confirmation before downloading on a mobile network.
 * Besides these commands, it exposes state for the caller's decisions: the playlist, user and
 * owner ids, whether downloads are enabled, playback is on or the network is mobile, plus a
 * downloader, a Context for downloads and an Observable source of MusicItem.
 */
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

    Playlist getPlaylist();

    void reloadPlaylist();

    Context getDownloadContext();

    void showPlaylistDownloaded();

    void showCancelDownloadButton();

    void showPlaylistDownloadError();

    boolean isDownloadEnabled();

    MusicDownloader getDownloader();

    void showDownloadButton();

    Observable<MusicItem> getMusicItemSource();

    boolean isMobileNetwork();

    boolean isPlaying();

    /**
     * getMusicFileIndex turns a file into an int position, the same kind of value updateItemStatus
     * takes as its index.
     */
    int getMusicFileIndex(MusicFile file);

    void updateItemStatus(int index, MusicItemStatus status, MusicDownload download);

    void showMusicItems(List<MusicItem> items);

    void setPlaylist(Playlist playlist);

    void onPlaylistDeleted(ResponsePlaylist response);

    void showDownloadError(MusicDownload download, Throwable throwable);

    void confirmMobileDownload(Action0 action);

    void showMusicRemoved(MusicFile file);

    void showPlaylist(Playlist playlist);

    void showReorderResult(ResponsePlaylist response);

    void logError(Throwable throwable);

    String getPlaylistId();

    String getLoggedUserId();

    String getOwnerId();
}
