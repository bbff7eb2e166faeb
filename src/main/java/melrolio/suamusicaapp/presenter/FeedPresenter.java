/*
 * Contract for the feed screen's presenter: paging, filter choice, profile and feed taps, follow
 * actions and pull-to-refresh, on top of FragmentPresenter's loadFirstPage and onPause.
 */
package melrolio.suamusicaapp.presenter;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.view.NewFeedFragmentView;

public interface FeedPresenter extends FragmentPresenter {
    void onProfileClick(String profileId);

    void loadFeedPage(int limit, boolean loadMore);

    void sendAction(ActionType actionType, String target);

    void openFeed(Feed feed);

    void refresh();

    void attachView(NewFeedFragmentView view);

    void setFilter(int selected);
}
