package melrolio.suamusicaapp.view;

import java.util.List;

import melrolio.suamusicaapp.entities.Baixado;

public interface ProfileAlbumFragmentView {
    void showLoadError(Throwable throwable);
    void showAlbums(List<Baixado> albums);
    /**
     * getUserId and getPage are the only methods that return data to the caller.
     */
    String getUserId();
    int getPage();
    void advancePage();
    void showNoAlbums();
    void showProgress();
    void hideProgress();
}
