/*
 * Connects AlbumPageHeaderView's view fields to views inside a given source view, and clears them
 * again on unbind. The constructor fills every field by ID, using type-checked lookups for all of
 * them except buttonPlayAlbum, which is a plain View; unbind may be called only once.
 */
package melrolio.suamusicaapp.ui.custom.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class AlbumPageHeaderView_ViewBinding implements Unbinder {
  private AlbumPageHeaderView target;

  public AlbumPageHeaderView_ViewBinding(AlbumPageHeaderView target, View source) {
    this.target = target;

    // Required lookups throw if the ID is absent from the source, and the typed lookups also check
    // the view's class, so a layout that drops or retypes a view fails here at bind time.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imageViewCover = Utils.findRequiredViewAsType(source, R.id.imageViewCover, "field 'imageViewCover'", ImageView.class);
    target.buttonPlayAlbum = Utils.findRequiredView(source, R.id.buttonPlayAlbum, "field 'buttonPlayAlbum'");
    target.buttonFollow = Utils.findRequiredViewAsType(source, R.id.buttonFollowHeader, "field 'buttonFollow'", Button.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewOwner = Utils.findRequiredViewAsType(source, R.id.textViewOwner, "field 'textViewOwner'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumPageHeaderView target = this.target;
    // Clearing target marks the binding as used, so any later unbind call fails here; nulling the
    // fields releases the header's references to its child views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.imageViewCover = null;
    target.buttonPlayAlbum = null;
    target.buttonFollow = null;
    target.textViewName = null;
    target.textViewOwner = null;
  }
}
