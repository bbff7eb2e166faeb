/*
 * Shows one news article and its related content, with sharing, following, suggestions and a mini
 * music player. readIntent takes the news id from a deep-link URI or an extra, and the injected
 * presenter then loads the article and calls back through the NewsActivityView methods. The header
 * methods fill fixed views, and every content method appends a block to linearLayoutContent, so
 * blocks appear in the order the presenter calls them. Clicks go either to the presenter or to
 * share helpers, and most of them also send a "News Detail" event to compositeTracker. When asked,
 * the activity binds MusicService and feeds its playback streams to the mini player, whose clicks
 * drive play and pause.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Image;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.entities.Suggestion;
import melrolio.suamusicaapp.entities.SuggestionType;
import melrolio.suamusicaapp.presenter.NewsPresenter;
import melrolio.suamusicaapp.services.MusicService;
import melrolio.suamusicaapp.ui.custom.adapter.GalleryNewsPagerAdapter;
import melrolio.suamusicaapp.ui.custom.adapter.NewsSuggestionsAdapter;
import melrolio.suamusicaapp.ui.custom.etc.CustomGridLayoutManager;
import melrolio.suamusicaapp.ui.custom.factory.NewsFrameViewsFactory;
import melrolio.suamusicaapp.ui.custom.view.LogoProgress;
import melrolio.suamusicaapp.ui.custom.view.MiniPlayer;
import melrolio.suamusicaapp.ui.custom.view.NewsImageView;
import melrolio.suamusicaapp.ui.custom.view.PlaybuzzWebView;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.ShareFacebookImp;
import melrolio.suamusicaapp.utils.ShareMessengerImp;
import melrolio.suamusicaapp.utils.ShareNativeImp;
import melrolio.suamusicaapp.utils.ShareTwitterImp;
import melrolio.suamusicaapp.utils.ShareWhatsappImp;
import melrolio.suamusicaapp.view.NewsActivityView;

import timber.log.Timber;

public class NewsActivity extends BasePlayerActivity implements NewsActivityView {

  /**
   * Used only after injection in onCreate. It is attached to this view, drives loading, following
   * and sharing, and answers through the NewsActivityView callbacks below.
   */
  @Inject
  NewsPresenter presenter;
  @Inject
  CompositeTracker compositeTracker;
  @Inject
  NewsFrameViewsFactory viewsFactory;
  @Inject
  ShareFacebookImp facebookShare;

  @Inject
  ShareMessengerImp messengerShare;
  @Inject
  ShareTwitterImp twitterShare;
  @Inject
  ShareWhatsappImp whatsappShare;
  @Inject
  ShareNativeImp nativeShare;

  /**
   * Read only in trackPush, where its "stats_click_push" value becomes the enabled flag of the
   * push stats.
   */
  @Inject
  FirebaseRemoteConfig firebaseRemoteConfig;

  /**
   * The bound views are set by ButterKnife.bind in onCreate and released by unbinder in onDestroy,
   * so they are only valid between those two calls.
   */
  @BindView(R.id.newsImageViewCover)
  NewsImageView newsImageViewCover;
  @BindView(R.id.imageProfileNews)
  ImageView imageViewAuthorAvatar;
  /**
   * Every content block, whether it is synchronous, async or a video, is appended to this layout.
   * Its child order is the article order.
   */
  @BindView(R.id.LinearLayoutViewCover)
  LinearLayout linearLayoutContent;
  @BindView(R.id.nameProfileNews)
  TextView textViewAuthor;
  @BindView(R.id.titleNews)
  TextView textViewTitle;
  @BindView(R.id.timeNews)
  TextView textViewWhen;
  @BindView(R.id.recyclerViewSuggestions)
  RecyclerView recyclerViewSuggestions;
  @BindView(R.id.logoProgressbar)
  LogoProgress logoProgress;
  @BindView(R.id.miniPlayer)
  MiniPlayer miniPlayer;
  /**
   * Its selected state records whether the user follows the author. showFollowing and
   * showNotFollowing set it, and clickFollowUnfollow reads it.
   */
  @BindView(R.id.btnFollowNews)
  Button buttonFollow;
  @BindView(R.id.playerOverlay)
  View playerOverlay;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.miniplayer_placeholder)
  View playerPlaceholder;

  /**
   * Set by readIntent from the deep-link query parameter "id" or from the "id" extra. It stays
   * null if the chosen source has no id.
   */
  private String newsId;
  /**
   * Holds the "from" extra. The value "DEEPLINK" changes back navigation, and trackNewsClick uses
   * the value as its event action, null included.
   */
  private String source;
  /**
   * Null until the presenter calls setAuthorId. openProfile and several tracking labels read it.
   */
  private String authorId;
  /**
   * Null until the presenter calls setNews. trackShare checks for null, but the share helpers and
   * trackShareMenuClick get it as is.
   */
  private News news;
  private Unbinder unbinder;
  private String currentUserId;

  /**
   * A new instance is created on each service connection. It is null until the first connection,
   * which is why unbindMusicService checks it.
   */
  private CompositeSubscription playerSubscriptions;
  /**
   * Holds the io-thread loads of embedded posts. It is final and unsubscribed in onDestroy, so a
   * late result cannot add a view after teardown.
   */
  private final CompositeSubscription asyncViewSubscriptions = new CompositeSubscription();
  private ServiceConnection serviceConnection;
  /**
   * Null until onServiceConnected. handlePlayerAction treats null as "not bound yet" and binds
   * instead of acting.
   */
  private MusicService musicService;
  /**
   * Serves as the view id of each video container and is incremented per video: the first video's
   * container gets id 1, the second id 2.
   */
  private int videoCount = 1;
  /**
   * Together with playerFragment, tracks the only YouTube player added so far, so the next video
   * click can remove it first.
   */
  private RelativeLayout playerContainer;
  private YouTubePlayerSupportFragment playerFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news_detail);
    unbinder = ButterKnife.bind(this);
    MelroLioApplication.initNorneRa(this);
    miniPlayer.setPlayerPlaceholder(playerPlaceholder);
    // Injection must come before readIntent, because trackPush uses firebaseRemoteConfig and
    // compositeTracker. It must also come before any use of presenter.
    MelroLioApplication.getComponent().inject(this);
    currentUserId = ((MelroLioApplication) getApplication()).getLoggedUserId();
    // Sets newsId and source before the presenter is attached and asked to load, so getNewsId
    // already returns the id when loading starts.
    readIntent();
    presenter.attachView(this);
    presenter.loadNews();

    setupNewsToolbar();

  }

  /**
   * The toolbar handles its own menu instead of the activity options menu. The navigation icon
   * acts as back, and menu taps go to handleMenuItem.
   */
  private void setupNewsToolbar() {
    toolbar.setTitle(R.string.title_menu_item_news);
    toolbar.inflateMenu(R.menu.activity_news_detail);
    toolbar.setNavigationIcon(R.drawable.btn_backarrow);
    toolbar.setNavigationOnClickListener(v -> onBackPressed());
    toolbar.setOnMenuItemClickListener(item -> handleMenuItem(item));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pending embed loads are cancelled before the views are unbound and the presenter detached,
    // so no callback reaches a dead layout.
    asyncViewSubscriptions.unsubscribe();
    unbinder.unbind();
    presenter.detachView();
  }

  @Override
  protected void onStart() {
    // The presenter's start and stop are paired with the visible lifetime of the activity.
    super.onStart();
    presenter.start();
  }

  @Override
  protected void onStop() {
    super.onStop();
    presenter.stop();
  }

  /**
   * When opened with source "DEEPLINK", back starts HomeActivity and finishes this one instead of
   * the default behaviour. An IllegalStateException from either path is logged and swallowed, so
   * back then does nothing.
   */
  @Override
  public void onBackPressed() {
    try {
      if (source != null && source.equals("DEEPLINK")) {
        goHome();
      } else {
        super.onBackPressed();
      }
    } catch (IllegalStateException e) {
      Timber.e(e);
    }
  }

  /**
   * Returns true for the ids it handles. Share goes to the presenter, which may call back
   * trackShareMenuClick or shareText. Any other id returns false and is left to the toolbar.
   */
  private boolean handleMenuItem(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.share:
        presenter.onShareClick();
        return true;
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return false;
  }

  @OnClick(R.id.miniPlayer)
  public void clickMiniplayer(View v) {
    openPlayer();
  }

  @OnClick({ R.id.imageProfileNews, R.id.nameProfileNews })
  public void clickFeedProfileInfo(View v) {
    presenter.onProfileClick();
  }

  @OnClick(R.id.btnFollowNews)
  public void clickFollowUnfollow(View v) {
    // The button's selected state decides the call. The button does not change here; it changes
    // only when the presenter later calls showFollowing or showNotFollowing.
    if (v.isSelected()) {
      presenter.unfollow();
    } else {
      presenter.follow();
    }
  }

  /**
   * The top and bottom buttons of each network share one handler. news is passed even before it
   * loads, and only trackShare skips null.
   */
  @OnClick({ R.id.btnShareWhatsapp, R.id.btnShareWhatsappBottom }) public void shareWhatsapp(View v) {
    whatsappShare.shareNews(news, this);
    trackShare("whatsapp");
  }

  @OnClick({ R.id.btnShareMessenger, R.id.btnShareMessengerBottom }) public void shareMessenger(View v) {
    messengerShare.shareNews(news, this);
    trackShare("messenger");
  }

  @OnClick({ R.id.btnShareFacebook, R.id.btnShareFacebookBottom }) public void shareFacebook(View v) {
    // Facebook alone checks connectivity first. Offline, it shows a snackbar and records no share
    // event.
    if (!isConnected()) {
      Snackbar.make(v, getString(R.string.ERROR_NO_CONNECTION), Snackbar.LENGTH_LONG).show();
      return;
    }
    facebookShare.shareNews(news, this);
    trackShare("facebook");
  }

  @OnClick({ R.id.btnShareTwitter, R.id.btnShareTwitterBottom }) public void shareTwitter(View v) {
    twitterShare.shareNews(news, this);
    trackShare("twitter");
  }

  @OnClick({ R.id.btnShareNative, R.id.btnShareNativeBottom }) public void shareNative(View v) {
    nativeShare.shareNews(news, this);
    trackShare("native");
  }

  /**
   * Sends action "Share " + network, for example "Share whatsapp", labelled with the news id. It
   * sends nothing while news is null.
   */
  public void trackShare(String network) {
    if (news == null) {
      return;
    }
    CompositeTracker.Event event =
        new CompositeTracker.EventBuilder().setCategory("News Detail").setAction("Share " + network).setLabel(news.id()).build();
    compositeTracker.track(event);
  }

  @Override
  public String getLoggedUserId() {
    return currentUserId;
  }

  @Override
  public String getNewsId() {
    return newsId;
  }

  @Override
  public String getAuthorId() {
    return authorId;
  }

  @Override
  public void setAuthorId(String authorId) {
    this.authorId = authorId;
  }

  @Override
  public News getNews() {
    return news;
  }

  @Override
  public void setNews(News news) {
    this.news = news;
  }

  /**
   * Builds the gallery pager in code and appends it at the current end of the content, opening on
   * the first image.
   */
  @Override
  public void showGallery(ArrayList<Image> images) {
    ViewPager viewPager = new ViewPager(this);
    viewPager.setId(R.id.viewPager);

    DisplayMetrics metrics = getResources().getDisplayMetrics();

    // The height is 300 dp in pixels: at density 2.0 that is 600 px. The 12 px top margin is not
    // scaled.
    int heightPixels = (int) (metrics.density * 300.0F);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels);
    params.setMargins(0, 12, 0, 0);
    viewPager.setLayoutParams(params);

    linearLayoutContent.addView(viewPager);

    GalleryNewsPagerAdapter galleryNewsPagerAdapter =
        new GalleryNewsPagerAdapter(getSupportFragmentManager(), images);

    viewPager.setAdapter(galleryNewsPagerAdapter);
    viewPager.setCurrentItem(0);
  }

  @Override
  public void showPlaybuzz(String webUrl) {
    PlaybuzzWebView playbuzzWebView = new PlaybuzzWebView(this);
    linearLayoutContent.addView(playbuzzWebView);
    // JavaScript is enabled before loadPath, so the page's scripts can run on first load.
    playbuzzWebView.getSettings().setJavaScriptEnabled(true);
    playbuzzWebView.loadPath(webUrl);
  }

  /**
   * Adds an HTML paragraph with medium text appearance and dark text colour. API 23 and later use
   * the Context-free setTextAppearance and getColor, and older versions use the overloads that
   * take a Context or Resources. The 14 px top padding is not scaled by density.
   */
  @Override
  public void showParagraph(String webContent) {
    TextView textView = new TextView(this);
    textView.setLayoutParams(createParagraphParams());
    int paddingTop = 14;
    textView.setPadding(0, paddingTop, 0, 0);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      textView.setTextAppearance(android.R.style.TextAppearance_Medium);
      textView.setTextColor(getColor(R.color.text_dark));
    } else {
      textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
      textView.setTextColor(getResources().getColor(R.color.text_dark));
    }

    setHtmlText(textView, webContent);
    textView.setMovementMethod(LinkMovementMethod.getInstance());

    linearLayoutContent.addView(textView);
  }

  /**
   * Parses the HTML into spans, then swaps each URLSpan for a ClickableSpan over the same range,
   * so a tap is tracked before openLink runs. The text itself never changes, so offsets captured
   * in the loop stay valid at click time.
   */
  private void setHtmlText(TextView textView, String webText) {
    textView.setMovementMethod(LinkMovementMethod.getInstance());

    CharSequence sequence = Html.fromHtml(webText);
    SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
    URLSpan[] urls =
        strBuilder.getSpans(0, sequence.length(), URLSpan.class);

    // Replace each link with a span that tracks the click before opening it
    for (URLSpan span : urls) {
      // Start, end and flags are read before removeSpan, because a removed span no longer has a
      // position. The new span reuses the same flags.
      int start = strBuilder.getSpanStart(span);
      int end = strBuilder.getSpanEnd(span);
      int flags = strBuilder.getSpanFlags(span);
      ClickableSpan clickable = new ClickableSpan() {
        @Override
        public void onClick(View view) {
          String url = span.getURL();
          // Recovers the visible link text from the captured range. With text "see here" and a
          // link over "here", start 4 and end 8 give "here".
          String linkText = strBuilder.toString().substring(start, end);
          trackLinkClick(linkText, url);
          openLink(url);
        }
      };
      strBuilder.setSpan(clickable, start, end, flags);
      // After removal the ClickableSpan is the only span on that range, so a tap takes only the
      // tracked path.
      strBuilder.removeSpan(span);
    }

    textView.setText(strBuilder);
  }

  /**
   * A URL that starts with "http", https included, opens in a Custom Tab with the app's toolbar
   * colours. The app's own scheme is sent to this package, and any other scheme is ignored with no
   * feedback.
   */
  private void openLink(String url) {
    if (url.startsWith("http")) {
      CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
      builder.setToolbarColor(ContextCompat.getColor(this, R.color.toolbar_darker));
      builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.toolbar_darkest));

      CustomTabsIntent customTabsIntent = builder.build();
      customTabsIntent.launchUrl(this, Uri.parse(url));
    } else if (url.startsWith("melrolio://")) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      intent.setPackage("melrolio.suamusicaapp");

      // If no activity in this package resolves the URI, this install cannot handle the link, so
      // the update dialog is shown instead.
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
        // Finishing after the start leaves the target screen in place of this article.
        finish();
      } else {
        showUpdateDialog();
      }
    }
  }

  /**
   * Returns a new instance on each call, so each view owns its params: full width, wrapped height
   * and a 6 px top margin that is not scaled.
   */
  private LinearLayout.LayoutParams createParagraphParams() {
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 6, 0, 0);
    return params;
  }

  private void addAsyncView(Observable<? extends View> viewObservable) {
    // The empty placeholder is added at once, so an embed keeps its place in the article even if
    // it loads after the blocks that follow it.
    final LinearLayout layout = new LinearLayout(this);
    layout.setLayoutParams(createParagraphParams());
    linearLayoutContent.addView(layout);
    // Loading runs on the io scheduler and results arrive on the main thread. Each emitted view is
    // appended to the placeholder, and on error the placeholder stays empty and the error is
    // logged.
    asyncViewSubscriptions.add(viewObservable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(view -> {
          view.setLayoutParams(createParagraphParams());
          layout.addView(view);
        }, this::logError));
  }

  /**
   * The shown event is recorded right after show. The button event is recorded only when the
   * positive button opens the store page and dismisses the dialog.
   */
  private void showUpdateDialog() {
    new AlertDialog.Builder(this).setTitle("Atenção")
        .setMessage("Você está com uma versão desatualizada do aplicativo.")
        .setPositiveButton("ATUALIZAR", (dialog, which) -> {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("https://play.google.com/store/apps/details"
              + "?id=melrolio.suamusicaapp"));
          startActivity(intent);
          dialog.dismiss();
          trackUpdateButtonClick();
        })
        .create()
        .show();

    trackUpdateDialogShown();
  }

  @Override
  public void showFacebookPost(String postId, String videoEmbedUrl) {
    // The factory returns an observable of the embed view, which addAsyncView places.
    Observable<? extends View> viewObservable = viewsFactory.loadFacebookPost(postId, videoEmbedUrl);
    addAsyncView(viewObservable);
  }

  @Override
  public void showTweet(String tweetId) {
    Observable<? extends View> viewObservable = viewsFactory.loadTweet(tweetId, this);
    addAsyncView(viewObservable);
  }

  /**
   * Adds a container holding a YouTube thumbnail. Once the thumbnail loads, a play icon is laid
   * over it. Tapping the thumbnail puts a player fragment into that container by its id. Only one
   * player exists at a time, because each tap removes the previous fragment first.
   */
  @Override
  public void showYoutubeVideo(final String videoId) {
    final RelativeLayout container = new RelativeLayout(this);
    container.setLayoutParams(createParagraphParams());
    // The player fragment is attached to this container by its id
    container.setId(videoCount);

    final ImageView thumbnail = new ImageView(this);
    RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    thumbnailParams.addRule(RelativeLayout.CENTER_VERTICAL);
    thumbnail.setLayoutParams(thumbnailParams);
    thumbnail.setImageResource(R.drawable.youtube_icon);

    YouTubeThumbnailView videoView = new YouTubeThumbnailView(this);
    videoView.setLayoutParams(createParagraphParams());
    videoView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
      @Override
      public void onInitializationSuccess(YouTubeThumbnailView thumbnailView,
          final YouTubeThumbnailLoader thumbnailLoader) {
        thumbnailLoader.setVideo(videoId);
        thumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
          @Override
          public void onThumbnailLoaded(YouTubeThumbnailView thumbnailView1, String s) {
            // The loader serves one thumbnail, so it is released on both load and error.
            thumbnailLoader.release();
            // The icon is added only after a successful load and brought above the thumbnail. On
            // error the thumbnail shows no icon.
            container.addView(thumbnail);
            thumbnail.bringToFront();
          }

          @Override
          public void onThumbnailError(YouTubeThumbnailView thumbnailView1, YouTubeThumbnailLoader.ErrorReason errorReason) {
            thumbnailLoader.release();
          }
        });
      }

      @Override
      public void onInitializationFailure(YouTubeThumbnailView thumbnailView, YouTubeInitializationResult
          youTubeInitializationResult) {
      }
    });

    videoView.setOnClickListener(v -> {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

      // Removing the previous player in the same transaction keeps a single YouTube player
      // fragment in the activity.
      if (playerContainer != null && playerFragment != null) {
        transaction.remove(playerFragment);
      }

      YouTubePlayerSupportFragment playerFragment = new YouTubePlayerSupportFragment();
      playerContainer = container;
      this.playerFragment = playerFragment;

      // The fragment is added into the container by its id, so the container must already be in
      // the layout with a unique id.
      transaction.add(container.getId(), playerFragment).commit();

      // On success the player stays inline, with no fullscreen button and no fullscreen, and
      // loadVideo loads and plays the video. An initialization failure leaves the thumbnail in
      // place.
      playerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
          youTubePlayer.setShowFullscreenButton(false);
          youTubePlayer.setFullscreen(false);
          youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
          youTubePlayer.loadVideo(videoId);
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult
            youTubeInitializationResult) {
        }
      });
    });

    container.addView(videoView);
    linearLayoutContent.addView(container);

    // Incremented after the container is added, so the next video gets the next id.
    videoCount++;
  }

  @Override
  public void showImage(Image image) {
    NewsImageView imageView =
        viewsFactory.createImageView(image.url(), image.caption(), image.link());
    linearLayoutContent.addView(imageView);
  }

  @Override
  public void showInstagramPost(String shortcode) {
    // Unlike the Facebook and Twitter embeds, the view is returned at once and added in place.
    // Load errors go to logError.
    View instagramView = viewsFactory.loadInstagramPost(shortcode, this::logError);
    linearLayoutContent.addView(instagramView);
  }

  /**
   * Adds a full-width button with server-given text and colours that opens its link through
   * openLink. Color.parseColor throws IllegalArgumentException for a colour string it cannot
   * parse.
   */
  @Override
  public void showButton(News.Button button) {
    final Button actionButton = new Button(this);
    actionButton.setLayoutParams(createParagraphParams());
    actionButton.setText(button.text());
    actionButton.setBackgroundColor(Color.parseColor(button.backgroundColorHex()));
    actionButton.setTextColor(Color.parseColor(button.textColorHex()));
    actionButton.setOnClickListener(v -> openLink(button.link()));

    Target target = new Target() {
      @Override
      public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Resources resources = NewsActivity.this.getResources();

        // The icon is scaled to 48 by 48 px, regardless of its aspect ratio and of screen density,
        // and placed left of the text.
        int iconSize = 48;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
        Drawable iconDrawable = new BitmapDrawable(resources, scaledBitmap);

        actionButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        actionButton.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          actionButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
      }

      @Override
      public void onBitmapFailed(Drawable errorDrawable) {
      }

      @Override
      public void onPrepareLoad(Drawable placeHolderDrawable) {
      }
    };

    actionButton.setTag(target);
    Picasso.with(this).load(button.iconUrl()).into(target);
    linearLayoutContent.addView(actionButton);
  }

  @Override
  public void showNews(News news) {
    // Fills the header: title, author, date, and a circle-cropped avatar loaded without the memory
    // cache. It also sets the cover image and caption, then records a view event with source as
    // the action.
    textViewTitle.setText(news.title());
    textViewAuthor.setText(news.author());
    Picasso.with(this)
        .load(news.authorAvatar())
        .fit()
        .noFade()
        .centerCrop()
        .memoryPolicy(MemoryPolicy.NO_CACHE)
        .transform(new CropCircleTransformation())
        .into(imageViewAuthorAvatar);
    textViewWhen.setText(news.prettyDate());
    newsImageViewCover.setImage(news.image());
    newsImageViewCover.setCaption(news.description());
    trackNewsClick(news.id(), news.title(), news.author());
  }

  @Override
  public void showSuggestions(List<Suggestion> suggestions) {
    // Suggestion clicks first open the suggestion, which finishes this activity, and then send
    // their event.
    NewsSuggestionsAdapter suggestionsAdapter =
        new NewsSuggestionsAdapter(this, suggestions, SuggestionType.NEWS);
    suggestionsAdapter.setSuggestionClickListener(suggestion -> {
      openSuggestion(suggestion);
      trackSuggestionClick(suggestion);
    });

    CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(this);
    // Scrolling is disabled in the grid and nested scrolling is turned off, so the suggestions
    // scroll with the rest of the page.
    gridLayoutManager.setScrollEnabled(false);

    recyclerViewSuggestions.setLayoutManager(gridLayoutManager);
    recyclerViewSuggestions.setNestedScrollingEnabled(false);
    recyclerViewSuggestions.setAdapter(suggestionsAdapter);
  }

  @Override
  public void showLoading() {
    // The cover and the progress logo swap visibility, so only one shows at a time.
    newsImageViewCover.setVisibility(View.GONE);
    logoProgress.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    logoProgress.setVisibility(View.GONE);
    newsImageViewCover.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideMiniPlayer() {
    miniPlayer.hide();
    playerOverlay.setVisibility(View.GONE);
  }

  @Override
  public void showFollowing() {
    buttonFollow.setText(getString(R.string.BUTTON_UNFOLLOW));
    buttonFollow.setSelected(true);
  }

  @Override
  public void showNotFollowing() {
    buttonFollow.setText(getString(R.string.BUTTON_FOLLOW));
    buttonFollow.setSelected(false);
  }

  @Override
  public void showLoadError(String newsId, Throwable e) {
    // An UnknownHostException shows the no-internet message, and any other error shows the general
    // load error. The snackbar action asks the presenter to retry.
    int message = (e instanceof UnknownHostException) ? R.string.NO_INTERNET : R.string.LOAD_ERROR;
    Snackbar snackbar = Snackbar.make(linearLayoutContent, message, Snackbar.LENGTH_LONG);
    snackbar.setAction("TENTAR NOVAMENTE", v -> presenter.retry());
    snackbar.setActionTextColor(getResources().getColor(R.color.toolbar_darker));
    snackbar.show();
  }

  @Override
  public void logError(Throwable e) {
    Timber.e(e);
  }

  @Override
  public void shareText(String title, String text, String link) {
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("text/plain");
    share.putExtra(Intent.EXTRA_SUBJECT, title);
    // Text and link are joined with no separator: text "abc" and link "xyz" give "abcxyz".
    share.putExtra(Intent.EXTRA_TEXT, text + link);
    startActivity(Intent.createChooser(share, title));
  }

  @Override
  public void openProfile() {
    Intent profileIntent = new Intent(NewsActivity.this, ProfileActivity.class);
    // Sends authorId under "userid". It is null if the presenter has not set it yet.
    profileIntent.putExtra("userid", authorId);
    startActivity(profileIntent);
  }

  public void openPlayer() {
    startActivity(new Intent(this, NewPlayerActivity.class));
    finish();
  }

  /**
   * Opens the suggested article in a new NewsActivity and finishes this one. No "from" extra is
   * passed, so the new screen has a null source: back behaves normally and its view event has a
   * null action.
   */
  private void openSuggestion(Suggestion suggestion) {
    Intent intent = new Intent(this, NewsActivity.class);
    intent.putExtra("id", suggestion.id());
    intent.putExtra("title", suggestion.title());
    intent.putExtra("when", suggestion.date());
    startActivity(intent);
    finish();
  }

  private void goHome() {
    startActivity(new Intent(this, HomeActivity.class));
    finish();
  }

  /**
   * Reads news fields directly, so news must already be set.
   */
  @Override
  public void trackShareMenuClick() {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder().setCategory("News Detail")
        .setAction("Menu Item Share Click")
        .setLabel(news.id())
        .addAttribute("Title", news.title())
        .addAttribute("Author", news.author())
        .build();
    compositeTracker.track(event);
  }

  public void trackNewsClick(String id, String title, String author) {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder().setCategory("News Detail")
        .setAction(source)
        .setLabel(id)
        .addAttribute("Title", title)
        .addAttribute("Author", author)
        .build();
    compositeTracker.track(event);
  }

  @Override
  public void trackAction(ActionType type) {
    // Uses the enum constant name as the action and labels the event with the author id.
    CompositeTracker.Event event = new CompositeTracker.EventBuilder().setCategory("News Detail")
        .setAction(type.name())
        .setLabel(authorId)
        .build();
    compositeTracker.track(event);

  }

  @Override
  public void trackProfileClick() {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder().setCategory("News Detail")
        .setAction("Profile Click")
        .setLabel(authorId)
        .build();
    compositeTracker.track(event);
  }

  /**
   * Labels the event with the link's "id" query parameter when there is one, otherwise with the
   * whole link. A link ending in "?id=42" gives "42". Opaque URIs such as mailto ones are checked
   * first, because getQueryParameter throws on them.
   */
  public void trackLinkClick(String linkText, String link) {
    Uri uri = Uri.parse(link);

    String maybeId = uri.isHierarchical() ? uri.getQueryParameter("id") : null;
    String action = (maybeId == null) ? link : maybeId;

    CompositeTracker.Event event = new CompositeTracker.EventBuilder().setCategory("News Detail")
        .setAction("Link Click")
        .setLabel(action)
        .addAttribute("From (News Id)", newsId)
        .addAttribute("Author", authorId)
        .addAttribute("Text", linkText)
        .addAttribute("Link", link)
        .build();
    compositeTracker.track(event);
  }

  private void trackSuggestionClick(Suggestion suggestion) {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder().setCategory("News Detail")
        .setAction("News Suggestion Click")
        .setLabel(suggestion.id())
        .build();
    compositeTracker.track(event);
  }

  private void trackUpdateDialogShown() {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder().setCategory("News Detail")
        .setAction("Show Update App Dialog")
        .setLabel(newsId)
        .build();
    compositeTracker.track(event);
  }

  private void trackUpdateButtonClick() {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder().setCategory("News Detail")
        .setAction("Dialog Button Update Click")
        .setLabel(newsId)
        .build();
    compositeTracker.track(event);
  }

  private void readIntent() {
    Intent intent = getIntent();
    Uri data = intent.getData();
    source = intent.getStringExtra("from");
    // A URI in the intent takes precedence over the "id" extra. A URI without an "id" parameter
    // leaves newsId null even when the extra is present.
    if (data == null) {
      newsId = intent.getStringExtra("id");
    } else {
      newsId = data.getQueryParameter("id");
    }
    trackPush(intent);
  }

  private void trackPush(Intent intent) {
    // A missing "pushId" extra gives code 0. The remote-config flag and the "statsClickPush" extra
    // go to compositeTracker, which decides what to record.
    CompositeTracker.Stats stats = new CompositeTracker.StatsBuilder().setCode(intent.getIntExtra("pushId", 0))
        .setEnabledFlag(firebaseRemoteConfig.getString("stats_click_push"))
        .setModeFlag(intent.getStringExtra("statsClickPush"))
        .build();
    compositeTracker.trackStats(stats, this);
  }

  @Override
  public void bindMusicService() {
    // A new connection is created and kept on each call, so unbindMusicService releases the same
    // object. BIND_AUTO_CREATE starts the service if it is not running.
    serviceConnection = createServiceConnection();
    bindService(new Intent(this, MusicService.class), serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void unbindMusicService() {
    // The player subscriptions are cancelled after unbinding, so the mini player stops getting
    // updates.
    unbindService(serviceConnection);
    if (playerSubscriptions != null) {
      playerSubscriptions.unsubscribe();
    }
  }

  private ServiceConnection createServiceConnection() {
    return new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only for the binder MusicService returns, so the service must run in this
        // process. The three stream subscriptions start only after musicService is set, because
        // two of them read it.
        MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
        musicService = binder.getService();

        Subscription miniPlayerActionsSubscription = observeMiniPlayerActions();
        Subscription playbackStateSubscription = observePlaybackState();
        Subscription currentFileSubscription = observeCurrentFile();

        playerSubscriptions = new CompositeSubscription();
        playerSubscriptions.add(miniPlayerActionsSubscription);
        playerSubscriptions.add(playbackStateSubscription);
        playerSubscriptions.add(currentFileSubscription);
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        // musicService keeps its last value after a disconnect, so handlePlayerAction will not
        // rebind.
        playerSubscriptions.unsubscribe();
      }
    };
  }

  private Subscription observeMiniPlayerActions() {
    return miniPlayer.actionClicks()
        .subscribe((MiniPlayer.Action action) -> handlePlayerAction(action), (Action1<Throwable>) Timber::e);
  }

  private Subscription observePlaybackState() {
    return musicService.nowPlayingProgressStream()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(miniPlayer.progressSubscriber());
  }

  private Subscription observeCurrentFile() {
    return musicService.nowPlayingStream()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext((Action1<MusicFile>) file -> {
          miniPlayer.bindMusicFile(file);
        })
        .doOnNext((Action1<MusicFile>) file -> {
          if (musicService.hasPlaylist()) {
            miniPlayer.show();
            playerOverlay.setVisibility(View.VISIBLE);
          }
        })
        .subscribe(file -> {
        }, this::logError);
  }

  private void handlePlayerAction(MiniPlayer.Action action) {
    // Before the service is connected, an action binds it and hides the player, and the action
    // itself is dropped. After that, PLAY plays and every other action pauses.
    if (musicService == null) {
      bindMusicService();
      miniPlayer.hide();
      playerOverlay.setVisibility(View.GONE);
    } else if (action == MiniPlayer.Action.PLAY) {
      musicService.play();
    } else {
      musicService.pause();
    }
  }
}
