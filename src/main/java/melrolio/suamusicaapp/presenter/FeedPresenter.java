package melrolio.suamusicaapp.presenter;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.view.NewFeedFragmentView;

/**
 * In FeedPresenterImp nothing loads until attachView has supplied a view.
 */
public interface FeedPresenter extends FragmentPresenter {
    void onSearchQuery(String query);

    void loadFeedPage(int page, boolean showEmpty);

    void sendAction(ActionType actionType, String target);

    void openFeed(Feed feed);

    void refresh();

    void attachView(NewFeedFragmentView view);

    void setFilter(int selected);
}
