/*
 * Connects a NewsActivity to the views of an inflated layout and sends their clicks back to the
 * activity. The constructor looks up each required id in source and stores views in the activity's
 * fields. For clickable views it installs a DebouncingOnClickListener that calls a method on the
 * activity, and it keeps its own reference to each such view. unbind uses those references to
 * remove the listeners, and it nulls the activity's view fields. unbind may run only once per
 * binding. Fourteen views get listeners: each of the five share actions is reached from two
 * buttons, one id with the Bottom suffix and one without.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.ui.custom.view.LogoProgress;
import melrolio.suamusicaapp.ui.custom.view.MiniPlayer;
import melrolio.suamusicaapp.ui.custom.view.NewsImageView;

public class NewsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind and used as the marker that the bindings are still live. A second unbind
   * finds it null and throws.
   */
  private NewsActivity target;

  /**
   * These View fields exist so that unbind can remove the listeners set here. The share buttons
   * are never written to an activity field, so for them these are the only references this binding
   * keeps.
   */
  private View viewImageProfileNews;

  private View viewNameProfileNews;

  private View viewBtnFollowNews;

  private View viewMiniPlayer;

  private View viewBtnShareWhatsapp;

  private View viewBtnShareWhatsappBottom;

  private View viewBtnShareMessenger;

  private View viewBtnShareMessengerBottom;

  private View viewBtnShareFacebook;

  private View viewBtnShareFacebookBottom;

  private View viewBtnShareTwitter;

  private View viewBtnShareTwitterBottom;

  private View viewBtnShareNative;

  private View viewBtnShareNativeBottom;

  /**
   * Every lookup is a required one: if an id is missing from source, construction fails with the
   * given description, which names the field or method that needed it. The layout must therefore
   * contain all of these ids.
   */
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    // Reused for each id that needs both a field and a listener. Each value is copied to a
    // dedicated field before the next lookup overwrites it.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.titleNews, "field 'textViewTitle'", TextView.class);
    // The avatar image and the author name both call clickFeedProfileInfo, so a tap on either runs
    // the same handler with the tapped view.
    view = Utils.findRequiredView(source, R.id.imageProfileNews, "field 'imageViewAuthorAvatar' and method 'clickFeedProfileInfo'");
    // castView checks the found view against ImageView before storing it, so a layout that uses
    // another view type for this id fails here rather than when the field is first used.
    target.imageViewAuthorAvatar = Utils.castView(view, R.id.imageProfileNews, "field 'imageViewAuthorAvatar'", ImageView.class);
    viewImageProfileNews = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeedProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameProfileNews, "field 'textViewAuthor' and method 'clickFeedProfileInfo'");
    target.textViewAuthor = Utils.castView(view, R.id.nameProfileNews, "field 'textViewAuthor'", TextView.class);
    viewNameProfileNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeedProfileInfo(v);
      }
    });
    // Views without handlers use findRequiredViewAsType, which does the lookup and the type check
    // in one call.
    target.textViewWhen = Utils.findRequiredViewAsType(source, R.id.timeNews, "field 'textViewWhen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFollowNews, "field 'buttonFollow' and method 'clickFollowUnfollow'");
    target.buttonFollow = Utils.castView(view, R.id.btnFollowNews, "field 'buttonFollow'", Button.class);
    viewBtnFollowNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFollowUnfollow(v);
      }
    });
    target.logoProgress = Utils.findRequiredViewAsType(source, R.id.logoProgressbar, "field 'logoProgress'", LogoProgress.class);
    target.newsImageViewCover = Utils.findRequiredViewAsType(source, R.id.newsImageViewCover, "field 'newsImageViewCover'", NewsImageView.class);
    target.linearLayoutContent = Utils.findRequiredViewAsType(source, R.id.LinearLayoutViewCover, "field 'linearLayoutContent'", LinearLayout.class);
    target.recyclerViewSuggestions = Utils.findRequiredViewAsType(source, R.id.recyclerViewSuggestions, "field 'recyclerViewSuggestions'", RecyclerView.class);
    // The mini player is both stored and made clickable, and clickMiniplayer receives the
    // MiniPlayer itself.
    view = Utils.findRequiredView(source, R.id.miniPlayer, "field 'miniPlayer' and method 'clickMiniplayer'");
    target.miniPlayer = Utils.castView(view, R.id.miniPlayer, "field 'miniPlayer'", MiniPlayer.class);
    viewMiniPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMiniplayer(v);
      }
    });
    // playerOverlay and playerPlaceholder are stored as plain View, so their type is not checked.
    target.playerOverlay = Utils.findRequiredView(source, R.id.playerOverlay, "field 'playerOverlay'");
    target.playerPlaceholder = Utils.findRequiredView(source, R.id.miniplayer_placeholder, "field 'playerPlaceholder'");
    // The share buttons only get listeners. Both buttons of a pair call the same activity method
    // and pass the pressed button as its argument.
    view = Utils.findRequiredView(source, R.id.btnShareWhatsapp, "method 'shareWhatsapp'");
    viewBtnShareWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareWhatsapp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareWhatsappBottom, "method 'shareWhatsapp'");
    viewBtnShareWhatsappBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareWhatsapp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareMessenger, "method 'shareMessenger'");
    viewBtnShareMessenger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareMessenger(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareMessengerBottom, "method 'shareMessenger'");
    viewBtnShareMessengerBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareMessenger(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareFacebook, "method 'shareFacebook'");
    viewBtnShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareFacebook(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareFacebookBottom, "method 'shareFacebook'");
    viewBtnShareFacebookBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareFacebook(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareTwitter, "method 'shareTwitter'");
    viewBtnShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareTwitter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareTwitterBottom, "method 'shareTwitter'");
    viewBtnShareTwitterBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareTwitter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareNative, "method 'shareNative'");
    viewBtnShareNative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareNative(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareNativeBottom, "method 'shareNative'");
    viewBtnShareNativeBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareNative(v);
      }
    });
  }

  /**
   * Undoes the constructor, freeing the activity's view fields and the listeners that capture the
   * activity.
   */
  @Override
  public void unbind() {
    NewsActivity target = this.target;
    // Because target is nulled on the first call, a second call throws IllegalStateException
    // instead of succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the activity first, and the local copy still allows the
    // field resets below.
    this.target = null;

    // Clears only the activity fields this binding set.
    target.toolbar = null;
    target.textViewTitle = null;
    target.imageViewAuthorAvatar = null;
    target.textViewAuthor = null;
    target.textViewWhen = null;
    target.buttonFollow = null;
    target.logoProgress = null;
    target.newsImageViewCover = null;
    target.linearLayoutContent = null;
    target.recyclerViewSuggestions = null;
    target.miniPlayer = null;
    target.playerOverlay = null;
    target.playerPlaceholder = null;

    // Each listener is removed because the anonymous listeners capture target. While they stay
    // attached, the views would keep the activity reachable.
    viewImageProfileNews.setOnClickListener(null);
    viewImageProfileNews = null;
    viewNameProfileNews.setOnClickListener(null);
    viewNameProfileNews = null;
    viewBtnFollowNews.setOnClickListener(null);
    viewBtnFollowNews = null;
    viewMiniPlayer.setOnClickListener(null);
    viewMiniPlayer = null;
    viewBtnShareWhatsapp.setOnClickListener(null);
    viewBtnShareWhatsapp = null;
    viewBtnShareWhatsappBottom.setOnClickListener(null);
    viewBtnShareWhatsappBottom = null;
    viewBtnShareMessenger.setOnClickListener(null);
    viewBtnShareMessenger = null;
    viewBtnShareMessengerBottom.setOnClickListener(null);
    viewBtnShareMessengerBottom = null;
    viewBtnShareFacebook.setOnClickListener(null);
    viewBtnShareFacebook = null;
    viewBtnShareFacebookBottom.setOnClickListener(null);
    viewBtnShareFacebookBottom = null;
    viewBtnShareTwitter.setOnClickListener(null);
    viewBtnShareTwitter = null;
    viewBtnShareTwitterBottom.setOnClickListener(null);
    viewBtnShareTwitterBottom = null;
    viewBtnShareNative.setOnClickListener(null);
    viewBtnShareNative = null;
    viewBtnShareNativeBottom.setOnClickListener(null);
    viewBtnShareNativeBottom = null;
  }
}
