package melrolio.suamusicaapp.view;

import rx.functions.Action0;

/**
 * PlaylistActivityView extends this, so its implementers must also provide these four methods.
 */
public interface MyPlaylistsActivityView {
    void showSettingsDialog(String message);
    void showConfirmDialog(String message, Action0 onConfirm);
    void showEmptyState(String message);
    void removePlaylist(String id);
}
