package melrolio.suamusicaapp.presenter;

import melrolio.suamusicaapp.view.ProfileAlbumFragmentView;

public interface ProfileAlbumPresenter extends FragmentPresenter {
    void attachView(ProfileAlbumFragmentView view);
    /**
     * Reloads the albums without the progress handling that loadFirstPage adds.
     */
    void loadAlbums();
}
