package melrolio.suamusicaapp.view;

import java.util.ArrayList;
import java.util.List;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Image;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.entities.Suggestion;

public interface NewsActivityView {
    void subscribeCurrentFile();

    void subscribeToPlayState();

    void showMiniPlayer();

    void hideMiniPlayer();

    void showToast();

    void hideRetryView();

    void showImageGallery();

    void showNewsList();

    void hideNewsList();

    void showShareDialog(String shortDescription, String imageUrl);

    void showNewsPreview(String url, String route, String portraitImage);

    /**
     * Passes both the display message and the Throwable, so the view can show one and log the
     * other.
     */
    void showLoadError(String message, Throwable error);

    void showSuggestions(List<Suggestion> relatedNews);

    void performAction(ActionType actionType);

    void handleButtonClick(News.Button button);

    void showImage(Image image);

    void showNews(News news);

    /**
     * Takes an ArrayList rather than a List, so callers must pass that concrete type.
     */
    void playMusicFilesReplacing(ArrayList<Image> gallery);

    void showNewsSummary(News news);

    void showTitle(String title);

    void showAuthor(String author);

    void showDate(String date);

    void logError(Throwable t);

    void showDescription(String description);

    /**
     * These three return a String, while the other setup and subscribe calls here return void.
     */
    String setupMiniPlayer();

    void setNewsId(String newsId);

    String initPlayerState();

    void setNewsUrl(String url);

    String onMiniPlayerClick();

    News subscribeMiniPlayerActions();

    void subscribePlaylistChanges();
}
