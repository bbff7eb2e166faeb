/*
 * Declares the commands a news article screen accepts: loading state, follow state, opening the
 * author's profile, and rendering an article from parts such as paragraphs, images, galleries,
 * buttons, tweets, Instagram and Facebook posts, YouTube videos and Playbuzz content. It also
 * covers sharing, tracking, error reporting and binding to a music service. Four getters hand data
 * back; every other method returns void.
 */
package melrolio.suamusicaapp.view;

import java.util.ArrayList;
import java.util.List;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Image;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.entities.Suggestion;

public interface NewsActivityView {
    void hideLoading();

    void hideMiniPlayer();

    void showFollowing();

    void showNotFollowing();

    void trackProfileClick();

    void trackShareMenuClick();

    void openProfile();

    /**
     * bindMusicService and unbindMusicService form a pair, so a caller that binds should unbind
     * later.
     */
    void bindMusicService();

    void unbindMusicService();

    void showFacebookPost(String postId, String videoEmbedUrl);

    void shareText(String title, String text, String link);

    void showLoadError(String newsId, Throwable error);

    void showSuggestions(List<Suggestion> relatedNews);

    void trackAction(ActionType type);

    void showButton(News.Button button);

    void showImage(Image image);

    void showNews(News news);

    void showGallery(ArrayList<Image> images);

    /**
     * setNews and setAuthorId hand values to the view, and getNews and getAuthorId read the same
     * kinds of values back.
     */
    void setNews(News news);

    void setAuthorId(String authorId);

    void showTweet(String tweetId);

    void showParagraph(String webContent);

    void logError(Throwable t);

    void showYoutubeVideo(String videoId);

    /**
     * These three return a String: the signed-in user, the news being shown and its author.
     */
    String getLoggedUserId();

    void showInstagramPost(String shortcode);

    String getNewsId();

    void showPlaybuzz(String webUrl);

    String getAuthorId();

    News getNews();

    void showLoading();
}
