/*
 * Looks up the five row views of a ProfileAlbumViewHolder by ID inside its item view and stores
 * them in the holder's fields. unbind nulls those fields and the stored target.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class AlbumProfileAdapter$ProfileAlbumViewHolder_ViewBinding implements Unbinder {
  private AlbumProfileAdapter.ProfileAlbumViewHolder target;

  public AlbumProfileAdapter$ProfileAlbumViewHolder_ViewBinding(AlbumProfileAdapter.ProfileAlbumViewHolder target,
      View source) {
    this.target = target;

    // albumItemView is kept as a plain View, while the other four are checked against their widget
    // type. A missing ID fails with the quoted field name.
    target.albumItemView = Utils.findRequiredView(source, R.id.albumProfileItemView, "field 'albumItemView'");
    target.imageViewAlbum = Utils.findRequiredViewAsType(source, R.id.imageViewAlbum, "field 'imageViewAlbum'", ImageView.class);
    target.textViewAlbumName = Utils.findRequiredViewAsType(source, R.id.textViewAlbumName, "field 'textViewAlbumName'", TextView.class);
    target.textViewNumberDownloads = Utils.findRequiredViewAsType(source, R.id.textViewNumberDownloads, "field 'textViewNumberDownloads'", TextView.class);
    target.textViewNumberPlays = Utils.findRequiredViewAsType(source, R.id.textViewNumberPlays, "field 'textViewNumberPlays'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumProfileAdapter.ProfileAlbumViewHolder target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumItemView = null;
    target.imageViewAlbum = null;
    target.textViewAlbumName = null;
    target.textViewNumberDownloads = null;
    target.textViewNumberPlays = null;
  }
}
