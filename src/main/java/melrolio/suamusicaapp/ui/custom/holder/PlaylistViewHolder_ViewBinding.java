/*
 * Fills and clears the three view fields of a PlaylistViewHolder. The constructor finds each view
 * by id in the source view and casts it to its field type, and unbind nulls those fields. rootView
 * is left untouched, and unbind works only once.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class PlaylistViewHolder_ViewBinding implements Unbinder {
  private PlaylistViewHolder target;

  public PlaylistViewHolder_ViewBinding(PlaylistViewHolder target, View source) {
    this.target = target;

    // An absent id or a wrong view type throws here, with the field name in the message.
    target.imageFeaturedPlaylist = Utils.findRequiredViewAsType(source, R.id.imageFeaturedPlaylist, "field 'imageFeaturedPlaylist'", ImageView.class);
    target.textNamePlaylist = Utils.findRequiredViewAsType(source, R.id.textNamePlaylist, "field 'textNamePlaylist'", TextView.class);
    target.textCountMusicPlaylist = Utils.findRequiredViewAsType(source, R.id.textCountMusicPlaylist, "field 'textCountMusicPlaylist'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaylistViewHolder target = this.target;
    // target is cleared just below, so a second unbind throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageFeaturedPlaylist = null;
    target.textNamePlaylist = null;
    target.textCountMusicPlaylist = null;
  }
}
