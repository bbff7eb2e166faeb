package melrolio.suamusicaapp.view;

import rx.functions.Action0;

/**
 * Host of EditCreatePlaylistDialog. PlaylistActivityView extends this, so its implementers must
 * also provide these four methods.
 */
public interface MyPlaylistsActivityView {
    void onPlaylistEdited(String playlistId);
    void requestPermission(String permission, Action0 onGranted);
    void onPlaylistCreated(String playlistId);
    void showPlaylistError(String message);
}
