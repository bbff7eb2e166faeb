/*
 * Drives a news screen: fetches one news item, turns its marked-up text into paragraphs, images,
 * embeds, buttons and galleries on the view, keeps the view's follow state matching whether the
 * logged user follows the item's author, then loads related suggestions. Nothing runs until
 * attachView supplies a view, as each entry point that touches the view checks it first. Requests
 * run on the io scheduler; news, follow status and suggestions reach the view on the main thread.
 * Each task keeps its subscription in its own field and in the inherited subscriptions collection,
 * which stop clears.
 */
package melrolio.suamusicaapp.presenter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Image;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.entities.SuggestionType;
import melrolio.suamusicaapp.entities.response.IsFollowingResponse;
import melrolio.suamusicaapp.extensions.FirebaseRemoteConfigExtensionsKt;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.view.NewsActivityView;

/**
 * contains the logic for retrieving and transform the data to present to the view.
 * Maintain the subscriptions relationship
 */
public class NewsPresenterImp extends RxPresenter implements NewsPresenter {
    private RemoteRepository remoteRepository;
    private FollowingRepository followingRepository;

    private NewsActivityView view;
    /**
     * One field per task, so a repeat of the task can pass the old subscription to
     * replaceSubscription before storing the new one.
     */
    private Subscription newsSubscription;
    private Subscription followStatusSubscription;
    private Subscription followActionSubscription;
    private Subscription suggestionsSubscription;
    List<String> pendingItems = new ArrayList<>();
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Set once in the constructor from remote config; it picks which suggestions request
     * loadSuggestions makes.
     */
    private boolean useIntegerIds = false;

    @Inject public NewsPresenterImp(
            RemoteRepository remoteRepository,
            FollowingRepository followingRepository,
            FirebaseRemoteConfig firebaseRemoteConfig) {
        this.remoteRepository = remoteRepository;
        this.followingRepository = followingRepository;
        this.remoteConfig = firebaseRemoteConfig;

        useIntegerIds = FirebaseRemoteConfigExtensionsKt.isApiV2Enabled(remoteConfig);
    }

    /**
     * Only the subscriptions are dropped; the view field stays set until another attachView.
     */
    @Override public void detachView() {
        clearSubscriptions();
    }

    @Override public void attachView(NewsActivityView view) {
        this.view = view;
    }

    /**
     * The follow check runs only when the author is known, but the music service is bound either
     * way.
     */
    @Override public void start() {
        if (view != null) {
            if (view.getAuthorId() != null) {
                replaceSubscription(followStatusSubscription);
                followStatusSubscription = checkFollowing(view.getLoggedUserId(), view.getAuthorId())
                    .subscribe(isFollowing -> {
                        if (isFollowing == true) {
                            view.showFollowing();
                        } else {
                            view.showNotFollowing();
                        }
                    }, view::logError);
                subscriptions.add(followStatusSubscription);
            }
            view.bindMusicService();
        }
    }

    /**
     * A null view skips the unbinding and the clearing alike.
     */
    @Override public void stop() {
        if (view != null) {
            view.unbindMusicService();
            view.hideMiniPlayer();
            subscriptions.clear();
        }
    }

    /**
     * The text is the title and the description, each closed with a period and a blank line, then
     * a read-more line ending in the slug: title "Show" and description "Hoje" start it as
     * "Show.\n\nHoje.\n\n". The click is tracked before shareText, and nothing happens while the
     * view has no news.
     */
    @Override public void onShareClick() {
        if (view != null) {
            News news = view.getNews();
            if (news != null) {
                String shareText = news.title() + ".\n\n" +
                    news.description() + ".\n\n" +
                    "Continue lendo:\nhttps://www.cantovivo.example/noticia/" + news.slug();
                view.trackShareMenuClick();
                view.shareText("Canto Vivo", shareText,
                    "\n\nBaixe agora o APP Canto Vivo para seu celular: "
                        + "https://www.cantovivo.example/app");
            }
        }
    }

    @Override public void follow() {
        sendFollowAction();
    }

    @Override public void unfollow() {
        sendUnfollowAction();
    }

    @Override public void onProfileClick() {
        if (view != null) {
            view.trackProfileClick();
            view.openProfile();
        }
    }

    /**
     * Uses the author id the view already holds; loadNews then starts a check per fetched item,
     * which takes over followStatusSubscription from this one.
     */
    @Override public void retry() {
        if (view != null && remoteRepository != null) {
            replaceSubscription(followStatusSubscription);
            followStatusSubscription = checkFollowing(view.getLoggedUserId(), view.getAuthorId())
                .subscribe(isFollowing -> {
                    if (isFollowing == true) {
                        view.showFollowing();
                    } else {
                        view.showNotFollowing();
                    }
                }, view::logError);
            subscriptions.add(followStatusSubscription);
            loadNews();
        }
    }

    public void loadSuggestions(News news) {
        if (view != null && remoteRepository != null) {
            replaceSubscription(suggestionsSubscription);

            // Ids must be numeric strings or null here; null maps to 0, so categoryId "12" with a
            // null id calls getSuggestions(NEWS, 12, 0), and a non-numeric id makes
            // Integer.parseInt throw before any request.
            if (useIntegerIds) {
                suggestionsSubscription = remoteRepository
                    .getSuggestions(SuggestionType.NEWS,
                        news.categoryId() != null ? Integer.parseInt(news.categoryId()) : 0,
                        news.id() != null ? Integer.parseInt(news.id()) : 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> view.showSuggestions(list),
                        e -> view.logError(e));
            } else {
                // String ids, nulls included, pass through unchanged.
                suggestionsSubscription = remoteRepository
                    .getSuggestionsByQuery(SuggestionType.NEWS,
                        news.categoryId(),
                        news.id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> view.showSuggestions(list),
                        e -> view.logError(e));
            }

            subscriptions.add(suggestionsSubscription);
        }
    }

    /**
     * Prefixes each element with " \n ": ["a", "b"] gives " \n a \n b", an empty list gives "".
     * Once renderContent splits on spaces, each "\n" is its own word and ends a paragraph.
     */
    public String joinLines(List<String> list) {
        String result = "";

        for (String s : list) {
            result += " \n " + s;
        }

        return result;
    }

    private void renderContent(News news) {
        if (view != null) {
            // Spacing ")(" keeps adjacent markers apart, so "(image)(gallery)" becomes two words;
            // square brackets are dropped before the split on single spaces.
            String[] words =
                joinLines(news.content()).replace(")(", ") (")
                    .replace("[", "").replace("]", "")
                    .split(" ");

            // Each marker takes the next item of its kind, so the third "(image)" shows the third
            // image; more markers than items make remove throw, ending the reduce in logError with
            // no final paragraph. Every "(gallery)" shows the whole gallery list.
            Queue<News.IFrame> iFrameQueue = new LinkedList<>();
            Queue<Image> imageQueue = new LinkedList<>();
            Queue<News.Button> buttonQueue = new LinkedList<>();
            Queue<News.Link> linkQueue = new LinkedList<>();
            ArrayList<Image> galleryList = new ArrayList<>();
            Queue<String> boldQueue = new LinkedList<>();
            Queue<String> listQueue = new LinkedList<>();

            iFrameQueue.addAll(news.iFrames());
            imageQueue.addAll(news.images());
            buttonQueue.addAll(news.buttons());
            linkQueue.addAll(news.links());
            galleryList.addAll(news.gallery());
            boldQueue.addAll(news.bold());
            listQueue.addAll(news.list());

            // The lambda returns the text to carry on to the next word. Plain words and inline
            // markers (link, bold, list) extend acc. Block markers and line breaks hand acc plus
            // the word's leftover text to showParagraph and return "".
            Observable<String> lastParagraph = Observable.from(words)
                .reduce((acc, word) -> {
                    // reduce has no seed, so the first word becomes the starting text without
                    // passing through here; the leading space from joinLines makes it empty.
                    // addText shows acc plus the word's leftover as one paragraph, and branches
                    // that call it fall through to return "".
                    Action1<String> addText =
                        text -> {
                            String paragraph = acc + " " + text;
                            view.showParagraph(paragraph);
                        };

                    // Only the first matching check acts, so a word holding both "(image)" and
                    // "(link)" is an image only. Acc "Veja" with word "isto(image)" shows the
                    // paragraph "Veja isto" and then the image.
                    if (word.contains("(image)")) {
                        addText.call(word.replace("(image)", ""));
                        Image image = imageQueue.remove();
                        view.showImage(image);
                    } else if (word.contains("(iframe)")) {
                        addText.call(word.replace("(iframe)", ""));
                        News.IFrame iFrame = iFrameQueue.remove();
                        if (iFrame.isYoutubeVideo()) {
                            view.showYoutubeVideo(iFrame.videoId());
                        } else if (iFrame.isInstagram()) {
                            view.showInstagramPost(iFrame.instagramShortcode());
                        } else if (iFrame.isTwitter()) {
                            view.showTweet(iFrame.tweetId());
                        } else if (iFrame.isFacebook()) {
                            view.showFacebookPost(iFrame.facebookPostId(), iFrame.facebookVideoEmbedUrl());
                        } else if (iFrame.isPbuzz()) {
                            view.showPlaybuzz(iFrame.pBuzzUrl());
                        }
                    } else if (word.contains("(button)")) {
                        addText.call(word.replace("(button)", ""));
                        News.Button button = buttonQueue.remove();
                        view.showButton(button);
                    } else

                    if (word.contains("(link)")) {
                        News.Link link = linkQueue.remove();
                        String linkWeb =
                            "<a href=\"" + link.getHref() + "\">" + link.getText() + "</a>";
                        return acc + " " + word.replace("(link)", "") + " " + linkWeb;
                    } else if (word.contains("(gallery)")) {
                        addText.call(word.replace("(gallery)", ""));
                        view.showGallery(galleryList);
                    } else

                    if (word.contains("(bold)")) {
                        // Bold and list markers append the next queued string in b or li tags, as
                        // links do.
                        String bold = boldQueue.remove();
                        String boldWeb = "<b>" + bold + "</b>";
                        return acc + " " + word.replace("(bold)", "") + " " + boldWeb;
                    } else if (word.contains("(list)")) {
                        String list = listQueue.remove();
                        String listHtml = "<li>" + list + "</li>";
                        return acc + " " + word.replace("(list)", "") + " " + listHtml;
                    } else

                    if (word.contains("\n")) {
                        // Any word containing a newline closes the paragraph, with the newline
                        // removed.
                        addText.call(word.replace("\n", ""));
                    } else {
                        return acc + " " + word;
                    }

                    return "";
                });


            // The reduce emits only the text after the last flush, shown here as the final
            // paragraph. Observable.from with no scheduler runs the whole walk synchronously, so
            // suggestions are requested after the content is on the view.
            lastParagraph.subscribe(view::showParagraph, view::logError);
            loadSuggestions(news);
        }
    }

    /**
     * The following state is shown at once, without waiting for the server. The repository is
     * updated for each emitted item, and trackAction runs on completion.
     */
    private void sendFollowAction() {
        if (view != null && remoteRepository != null) {
            ActionType followAction = ActionType.FOLLOW;
            replaceSubscription(followActionSubscription);
            followActionSubscription =
                followRequest(followAction)
                    .subscribe(c -> followingRepository.setFollowing(view.getAuthorId(), true),
                        e -> view.logError(e),
                        () -> view.trackAction(followAction));
            subscriptions.add(followActionSubscription);
            // Failures left after the retries reach only logError, skipping trackAction, and this
            // state stays as shown.
            view.showFollowing();
        }
    }

    /**
     * Mirrors sendFollowAction: the not-following state is shown at once and the stored state is
     * set to false.
     */
    private void sendUnfollowAction() {
        if (view != null && remoteRepository != null) {
            ActionType unfollowAction = ActionType.UNFOLLOW;
            replaceSubscription(followActionSubscription);
            followActionSubscription =
                followRequest(unfollowAction)
                    .subscribe(c -> followingRepository.setFollowing(view.getAuthorId(), false),
                        e -> view.logError(e),
                        () -> view.trackAction(unfollowAction));
            subscriptions.add(followActionSubscription);
            view.showNotFollowing();
        }
    }

    /**
     * The user and author ids both come from the view.
     */
    private Observable<Void> followRequest(ActionType action) {
        // Ids are read when this is called and reused by retry(5), for up to six attempts. With no
        // observeOn, the subscriber callbacks are not moved to the main thread.
        return remoteRepository.followUnfollow(view.getLoggedUserId(),
            view.getAuthorId(), action.actionId())
            .subscribeOn(Schedulers.io())
            .retry(5L);
    }

    /**
     * Does nothing until attachView has supplied a view. After each news item arrives, the follow
     * status is rechecked for that item's author, replacing any earlier check.
     */
    @Override public void loadNews() {
        if (view != null) {
            replaceSubscription(newsSubscription);
            Observable<News> newsObservable = fetchNews(view.getNewsId())
                .doOnNext(news -> view.setAuthorId(news.authorId()))
                .doOnNext(news -> {
                    // Replacing the check here ties the follow state to the loaded item's author
                    // instead of the id that start or retry used.
                    replaceSubscription(followStatusSubscription);
                    followStatusSubscription =
                        checkFollowing(view.getLoggedUserId(), news.authorId())
                            .subscribe(isFollowing -> {
                                    if (isFollowing == true) {
                                        view.showFollowing();
                                    } else {
                                        view.showNotFollowing();
                                    }
                                }, view::logError);
                    subscriptions.add(followStatusSubscription);
                });

            // Content is rendered on the main thread after every doOnNext step above.
            newsSubscription = newsObservable
                .subscribe(news -> renderContent(news),
                    view::logError);
            subscriptions.add(newsSubscription);
        }
    }

    /**
     * observeOn precedes map, so the boolean is read on the main thread; retry(5) comes last, so a
     * failure in the request or the map resubscribes, up to six attempts.
     */
    private Observable<Boolean> checkFollowing(String userId, String authorId) {
        return remoteRepository.isFollowing(userId, authorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(IsFollowingResponse::isFollowing)
            .retry(5L);
    }

    /**
     * Every subscriber triggers the showNews, setNews and setAuthorId updates. On error the view
     * gets showLoadError with the requested id.
     */
    private Observable<News> fetchNews(String siteContentId) {
        // doOnSubscribe sits above retry(3), so showLoading runs on each of up to four attempts;
        // the error steps sit below and run once, after the last attempt fails, and the doOnNext
        // steps see only delivered items.
        return remoteRepository.getNews(siteContentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(() -> view.showLoading())
            .doOnCompleted(() -> view.hideLoading())
            .retry(3L)
            .doOnError(e -> view.hideLoading())
            .doOnError(e -> view.showLoadError(siteContentId, e))
            .doOnNext(news -> view.showNews(news))
            .doOnNext(news -> view.setNews(news))
            .doOnNext(news -> view.setAuthorId(news.authorId()));
    }
}
