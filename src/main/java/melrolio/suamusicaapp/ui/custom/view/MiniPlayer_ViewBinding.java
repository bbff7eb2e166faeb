/*
 * Fills MiniPlayer's bound view fields from a source view by ID and nulls them on unbind. Every
 * lookup is required and typed, so a missing or differently typed view throws during binding;
 * playerPlaceholder is not touched here.
 */
package melrolio.suamusicaapp.ui.custom.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class MiniPlayer_ViewBinding implements Unbinder {
  private MiniPlayer target;

  public MiniPlayer_ViewBinding(MiniPlayer target, View source) {
    this.target = target;

    target.imageViewCover = Utils.findRequiredViewAsType(source, R.id.imageViewCover, "field 'imageViewCover'", ImageView.class);
    target.textViewSongName = Utils.findRequiredViewAsType(source, R.id.textViewSongName, "field 'textViewSongName'", TextView.class);
    target.textViewArtist = Utils.findRequiredViewAsType(source, R.id.textViewArtist, "field 'textViewArtist'", TextView.class);
    target.buttonPlayPause = Utils.findRequiredViewAsType(source, R.id.buttonPlayPause, "field 'buttonPlayPause'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The loading field binds to the view with ID loadImageCover, whose name differs from the
    // field's.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loadImageCover, "field 'loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MiniPlayer target = this.target;
    // Only one unbind is allowed; a second call throws, because the first call has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCover = null;
    target.textViewSongName = null;
    target.textViewArtist = null;
    target.buttonPlayPause = null;
    target.progressBar = null;
    target.loading = null;
  }
}
