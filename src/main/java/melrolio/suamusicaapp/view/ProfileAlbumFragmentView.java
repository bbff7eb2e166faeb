package melrolio.suamusicaapp.view;

import java.util.List;

import melrolio.suamusicaapp.entities.Baixado;

public interface ProfileAlbumFragmentView {
    void showLoadError(Throwable throwable);
    void showAlbums(List<Baixado> albums);
    /**
     * getProfileName and getAlbumCount are the only methods that return data to the caller.
     */
    String getProfileName();
    int getAlbumCount();
    void showLoading();
    void hideLoading();
    void showEmptyState();
    void hideEmptyState();
}
