/*
 * Declares the operations a feed screen takes from whatever drives it: showing feeds, feed details
 * and profile lists, toggling the refresh, filter and load-more indicators, opening albums and
 * profiles, and recording tracking events. getUserId is the only method that hands data back;
 * every other method returns void.
 */
package melrolio.suamusicaapp.view;

import java.util.List;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.entities.ProfileListItem;

public interface NewFeedFragmentView {
    void trackProfileClick(String profileId);
    void showFeeds(List<Feed> feeds);
    void trackProfileSuggestionAction(ActionType actionType, String profileId);
    void showFeedDetail(Feed feed);
    void setRefreshing(boolean refreshing);
    void showProfileList(List<ProfileListItem> items);
    void trackAlbumClick(String albumId);
    void trackNewsClick(String feedId);
    void openAlbum(String albumId);
    void openProfile(String profileId);
    void trackFilterSelected();
    void trackPullToRefresh();
    void hideRefreshing();
    void showFilter();
    void hideFilter();
    void showLoadMore();
    void hideLoadMore();
    String getUserId();
    void showLoadError();
}
