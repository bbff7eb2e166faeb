/*
 * Wires an AlbumPageActivity to its inflated layout and later releases it. The constructor looks
 * up each required view by id in the given source view and stores ten of them in activity fields.
 * It also attaches debounced click listeners that forward six buttons to activity methods, and
 * keeps those views here so unbind can detach them. unbind may run only once; it clears the
 * activity fields and the listeners, so the views stop referring back to the activity.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.ui.custom.view.AlbumPageHeaderView;

public class AlbumPageActivity_ViewBinding implements Unbinder {
  /**
   * This stays set for the life of the binding and becomes null after unbind, which is how a
   * second unbind call is detected.
   */
  private AlbumPageActivity target;

  /**
   * Kept only so unbind can remove the click listener. The share buttons below have no activity
   * field, so these fields are their only references here.
   */
  private View viewShowFullAlbum;

  private View viewShareWhatsapp;

  private View viewShareMessenger;

  private View viewShareFacebook;

  private View viewShareTwitter;

  private View viewShareNative;

  public AlbumPageActivity_ViewBinding(AlbumPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from source
    // or the view has another type. A layout that drops an id therefore fails at bind time, not
    // later.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_principal, "field 'mainLayout'", RelativeLayout.class);
    target.textViewOfflineDisclaimer = Utils.findRequiredViewAsType(source, R.id.textViewOfflineDisclaimer, "field 'textViewOfflineDisclaimer'", TextView.class);
    target.albumPageHeaderView = Utils.findRequiredViewAsType(source, R.id.albumPageHeaderView, "field 'albumPageHeaderView'", AlbumPageHeaderView.class);
    target.buttonMainAction = Utils.findRequiredViewAsType(source, R.id.buttonMainAction, "field 'buttonMainAction'", Button.class);
    target.viewNumberDataContainer = Utils.findRequiredView(source, R.id.numberDataContainer, "field 'viewNumberDataContainer'");
    target.recyclerViewMusic = Utils.findRequiredViewAsType(source, R.id.recyclerViewMusic, "field 'recyclerViewMusic'", RecyclerView.class);
    // This view is both the buttonShowFullAlbum field and the click source for showFullAlbum, so
    // the description names both.
    view = Utils.findRequiredView(source, R.id.buttonShowFullAlbum, "field 'buttonShowFullAlbum' and method 'showFullAlbum'");
    target.buttonShowFullAlbum = view;
    viewShowFullAlbum = view;
    // The debouncing listener drops a click that arrives right after another accepted click, so a
    // double tap calls showFullAlbum only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showFullAlbum(clickedView);
      }
    });
    target.viewSuggestionsContainer = Utils.findRequiredView(source, R.id.viewSuggestionsContainer, "field 'viewSuggestionsContainer'");
    target.recyclerViewSuggestions = Utils.findRequiredViewAsType(source, R.id.recyclerViewSuggestions, "field 'recyclerViewSuggestions'", RecyclerView.class);
    target.customLoad = Utils.findRequiredViewAsType(source, R.id.frame_custom_load, "field 'customLoad'", FrameLayout.class);
    // Share buttons are looked up only to attach listeners. A missing id still throws, naming the
    // method instead of a field.
    view = Utils.findRequiredView(source, R.id.btnShareWhatsapp, "method 'shareWhatsapp'");
    viewShareWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareWhatsapp(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareMessenger, "method 'shareMessenger'");
    viewShareMessenger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareMessenger(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareFacebook, "method 'shareFacebook'");
    viewShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareFacebook(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareTwitter, "method 'shareTwitter'");
    viewShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareTwitter(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareNative, "method 'shareNative'");
    viewShareNative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareNative(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AlbumPageActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.textViewOfflineDisclaimer = null;
    target.albumPageHeaderView = null;
    target.buttonMainAction = null;
    target.viewNumberDataContainer = null;
    target.recyclerViewMusic = null;
    target.buttonShowFullAlbum = null;
    target.viewSuggestionsContainer = null;
    target.recyclerViewSuggestions = null;
    target.customLoad = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    viewShowFullAlbum.setOnClickListener(null);
    viewShowFullAlbum = null;
    viewShareWhatsapp.setOnClickListener(null);
    viewShareWhatsapp = null;
    viewShareMessenger.setOnClickListener(null);
    viewShareMessenger = null;
    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewShareTwitter.setOnClickListener(null);
    viewShareTwitter = null;
    viewShareNative.setOnClickListener(null);
    viewShareNative = null;
  }
}
