/*
 * Fills ProtectedArtistActivity's view fields by looking up ids in a source view, and nulls them
 * again on unbind. Every lookup is required: an id missing from the layout makes construction fail
 * with an exception naming the field, instead of leaving a null.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class ProtectedArtistActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null marks the bindings as cleared.
   */
  private ProtectedArtistActivity target;

  public ProtectedArtistActivity_ViewBinding(ProtectedArtistActivity target, View source) {
    this.target = target;

    // coordinatorLayout and playerPlaceholder are looked up as plain Views; the other fields are
    // cast to their declared widget types.
    target.coordinatorLayout = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.imageViewArtist = Utils.findRequiredViewAsType(source, R.id.imageViewArtist, "field 'imageViewArtist'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textView_description, "field 'textViewDescription'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.textViewError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'textViewError'", TextView.class);
    target.playerPlaceholder = Utils.findRequiredView(source, R.id.miniplayer_placeholder, "field 'playerPlaceholder'");
  }

  @Override
  public void unbind() {
    ProtectedArtistActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so the view hierarchy can
    // be collected.
    target.coordinatorLayout = null;
    target.imageViewArtist = null;
    target.textViewName = null;
    target.textViewDescription = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.textViewError = null;
    target.playerPlaceholder = null;
  }
}
