package melrolio.suamusicaapp.view;

import java.util.List;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.entities.ProfileListItem;

/**
 * No method declares a checked exception, so implementations cannot throw one from these calls.
 */
public interface NewFeedFragmentView {
    void showMessage(String message);
    void showFeeds(List<Feed> feeds);
    void showActionResult(ActionType actionType, String message);
    void showFeedDetail(Feed feed);
    void setRefreshing(boolean refreshing);
    void showProfileList(List<ProfileListItem> items);
    void showEmptyMessage(String message);
    void openProfile(String profileId);
    void openPlaylist(String playlistId);
    void openAlbum(String albumId);
    void showLoading();
    void hideLoading();
    void showEmptyFeed();
    void hideRefresh();
    void showProgress();
    void hideProgress();
    void clearFeed();
    /**
     * getUserId is the only call here that returns data; every other method pushes state to the
     * view.
     */
    String getUserId();
    void refreshFeed();
}
