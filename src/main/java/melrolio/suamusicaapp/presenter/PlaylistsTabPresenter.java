/*
 * Fragment presenter contract for the playlists tab, adding view attachment.
 */
package melrolio.suamusicaapp.presenter;

import melrolio.suamusicaapp.view.PlaylistsTabView;

public interface PlaylistsTabPresenter extends FragmentPresenter {
    void attachView(PlaylistsTabView view);
}
