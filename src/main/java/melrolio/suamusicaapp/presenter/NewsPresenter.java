package melrolio.suamusicaapp.presenter;

import melrolio.suamusicaapp.view.NewsActivityView;

/**
 * In NewsPresenterImp nothing loads until attachView has supplied a view. start checks the follow
 * state and binds the music service; stop unbinds it.
 */
public interface NewsPresenter extends ActivityPresenter {
    void attachView(NewsActivityView view);

    void loadNews();

    void detachView();

    void onShareClick();

    void onProfileClick();

    void follow();

    void unfollow();

    void retry();
}
