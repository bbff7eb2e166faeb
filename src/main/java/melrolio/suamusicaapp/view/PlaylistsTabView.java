package melrolio.suamusicaapp.view;

import melrolio.suamusicaapp.entities.response.PlaylistTab;

public interface PlaylistsTabView {
    void showLoadError(Throwable throwable);
    void showPlaylistTab(PlaylistTab playlistTab);
    /**
     * getUserId is the only method that returns data; the rest push results or loading state.
     */
    String getUserId();
    void showLoading();
    void hideLoading();
}
