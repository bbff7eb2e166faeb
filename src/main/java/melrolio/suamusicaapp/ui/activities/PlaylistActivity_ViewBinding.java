/*
 * Connects a PlaylistActivity to the views of its layout. The constructor looks up each view by
 * resource id in source, casts it where a typed field needs it, and stores it on the activity. It
 * also attaches click listeners that forward to the activity's show-full-album and share handlers.
 * unbind reverses this: it nulls the activity's view fields, detaches every listener and drops its
 * own references. Bindings can be cleared only once.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.ui.custom.view.AlbumPageHeaderView;

public class PlaylistActivity_ViewBinding implements Unbinder {
  private PlaylistActivity target;

  /**
   * The six clickable views are kept here only so unbind can detach their listeners. The five
   * share buttons get no field on the activity.
   */
  private View showFullAlbumView;

  private View shareTwitterView;

  private View shareWhatsappView;

  private View shareMessengerView;

  private View shareFacebookView;

  private View shareNativeView;

  /**
   * Each findRequired call throws if the id is absent from source, and the quoted description
   * names the field or method in the error. A layout missing any of these ids therefore fails at
   * bind time instead of later.
   */
  public PlaylistActivity_ViewBinding(final PlaylistActivity target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayoutPlaylist = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'coordinatorLayoutPlaylist'", CoordinatorLayout.class);
    target.albumPageHeaderView = Utils.findRequiredViewAsType(source, R.id.albumPageHeaderView, "field 'albumPageHeaderView'", AlbumPageHeaderView.class);
    target.viewNumberDataContainer = Utils.findRequiredView(source, R.id.numberDataContainerPlaylist, "field 'viewNumberDataContainer'");
    target.qtdMusics = Utils.findRequiredViewAsType(source, R.id.qtd_music_or_downloads, "field 'qtdMusics'", TextView.class);
    target.qtdPlays = Utils.findRequiredViewAsType(source, R.id.qtd_plays, "field 'qtdPlays'", TextView.class);
    target.downloadPlaylist = Utils.findRequiredViewAsType(source, R.id.buttonMainAction, "field 'downloadPlaylist'", Button.class);
    // buttonShowFullAlbum is both a field and a click target. The view is found once as a plain
    // View, kept for its listener, and cast separately for the field.
    view = Utils.findRequiredView(source, R.id.buttonShowFullAlbum, "field 'buttonShowFullAlbum' and method 'showFullAlbum'");
    target.buttonShowFullAlbum = Utils.castView(view, R.id.buttonShowFullAlbum, "field 'buttonShowFullAlbum'", Button.class);
    showFullAlbumView = view;
    // Butterknife's debouncing listener drops a tap that arrives before the previous one has been
    // released, so a quick double tap does not run showFullAlbum twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFullAlbum(p0);
      }
    });
    target.textViewOfflineDisclaimer = Utils.findRequiredViewAsType(source, R.id.textViewOfflineDisclaimer, "field 'textViewOfflineDisclaimer'", TextView.class);
    target.recyclerViewMusic = Utils.findRequiredViewAsType(source, R.id.recyclerViewMusic, "field 'recyclerViewMusic'", RecyclerView.class);
    target.customLoad = Utils.findRequiredViewAsType(source, R.id.frame_custom_load, "field 'customLoad'", FrameLayout.class);
    // The share buttons are looked up only for their click handlers. A missing button still fails
    // binding even though no activity field holds it.
    view = Utils.findRequiredView(source, R.id.btnShareTwitter, "method 'shareTwitter'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTwitter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareWhatsapp, "method 'shareWhatsapp'");
    shareWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWhatsapp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareMessenger, "method 'shareMessenger'");
    shareMessengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMessenger(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareFacebook, "method 'shareFacebook'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFacebook(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareNative, "method 'shareNative'");
    shareNativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareNative(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistActivity target = this.target;
    // A null target means unbind has already run. A second call throws instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayoutPlaylist = null;
    target.albumPageHeaderView = null;
    target.viewNumberDataContainer = null;
    target.qtdMusics = null;
    target.qtdPlays = null;
    target.downloadPlaylist = null;
    target.buttonShowFullAlbum = null;
    target.textViewOfflineDisclaimer = null;
    target.recyclerViewMusic = null;
    target.customLoad = null;

    // Each anonymous listener captures target. Clearing the listeners stops these views from
    // keeping the activity reachable after unbind.
    showFullAlbumView.setOnClickListener(null);
    showFullAlbumView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    shareWhatsappView.setOnClickListener(null);
    shareWhatsappView = null;
    shareMessengerView.setOnClickListener(null);
    shareMessengerView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareNativeView.setOnClickListener(null);
    shareNativeView = null;
  }
}
