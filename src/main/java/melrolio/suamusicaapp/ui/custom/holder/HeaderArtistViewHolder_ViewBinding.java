/*
 * Looks up titleArtistHeaderFeed in the row view when constructed and clears it again on unbind.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class HeaderArtistViewHolder_ViewBinding implements Unbinder {
  private HeaderArtistViewHolder target;

  public HeaderArtistViewHolder_ViewBinding(HeaderArtistViewHolder target, View source) {  
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a TextView.
    target.titleArtistHeaderFeed = Utils.findRequiredViewAsType(source, R.id.titleArtistHeaderFeed, "field 'titleArtistHeaderFeed'", TextView.class);
  }

  @Override
  public void unbind() {  
    HeaderArtistViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleArtistHeaderFeed = null;
  }
}
