/*
 * Looks up the ten views of a MusicFeedViewHolder in its row view by id and casts each to its
 * field's type. On unbind it clears the same fields, so the holder no longer points at the views.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.ui.custom.view.LogoProgress;

public class MusicFeedViewHolder_ViewBinding implements Unbinder {
  private MusicFeedViewHolder target;

  public MusicFeedViewHolder_ViewBinding(MusicFeedViewHolder target, View source) {  
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.artistImageFeed = Utils.findRequiredViewAsType(source, R.id.artistImageFeed, "field 'artistImageFeed'", ImageView.class);
    target.artistNameFeed = Utils.findRequiredViewAsType(source, R.id.artistNameFeed, "field 'artistNameFeed'", TextView.class);
    target.newArtistFeed = Utils.findRequiredViewAsType(source, R.id.newArtistFeed, "field 'newArtistFeed'", TextView.class);
    target.badgeMusicFeed = Utils.findRequiredViewAsType(source, R.id.badgeMusicFeed, "field 'badgeMusicFeed'", ImageView.class);
    target.imageFeed = Utils.findRequiredViewAsType(source, R.id.imageFeed, "field 'imageFeed'", ImageView.class);
    target.artistTimeFeed = Utils.findRequiredViewAsType(source, R.id.artistTimeFeed, "field 'artistTimeFeed'", TextView.class);
    target.artistDescriptionFeed = Utils.findRequiredViewAsType(source, R.id.artistDescriptionFeed, "field 'artistDescriptionFeed'", TextView.class);
    target.downloadNumbersFeed = Utils.findRequiredViewAsType(source, R.id.downloadNumbersFeed, "field 'downloadNumbersFeed'", TextView.class);
    target.playsNumbersFeed = Utils.findRequiredViewAsType(source, R.id.playsNumbersFeed, "field 'playsNumbersFeed'", TextView.class);
    // The id customLoadMusic differs from the field name customLoad, and it must match the
    // BindView annotation on that field.
    target.customLoad = Utils.findRequiredViewAsType(source, R.id.customLoadMusic, "field 'customLoad'", LogoProgress.class);
  }

  @Override
  public void unbind() {  
    // Unbind may run only once; a second call throws because target is already null.
    MusicFeedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten fields are set to null, matching the ten lookups in the constructor.
    target.artistImageFeed = null;
    target.artistNameFeed = null;
    target.newArtistFeed = null;
    target.badgeMusicFeed = null;
    target.imageFeed = null;
    target.artistTimeFeed = null;
    target.artistDescriptionFeed = null;
    target.downloadNumbersFeed = null;
    target.playsNumbersFeed = null;
    target.customLoad = null;
  }
}
