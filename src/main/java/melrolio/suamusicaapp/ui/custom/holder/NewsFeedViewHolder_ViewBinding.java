/*
 * Fills and clears the view fields of a NewsFeedViewHolder. The constructor looks up each of the
 * five child views by id in the source view and assigns it, cast to its type, to the matching
 * holder field. unbind nulls those fields again and may succeed only once per instance.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.ui.custom.view.LogoProgress;

public class NewsFeedViewHolder_ViewBinding implements Unbinder {
  private NewsFeedViewHolder target;

  public NewsFeedViewHolder_ViewBinding(NewsFeedViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout mismatch fails here instead of as a later null.
    target.newsTimeFeed = Utils.findRequiredViewAsType(source, R.id.newsTimeFeed, "field 'newsTimeFeed'", TextView.class);
    target.newsTitleFeed = Utils.findRequiredViewAsType(source, R.id.newsTitleFeed, "field 'newsTitleFeed'", TextView.class);
    target.imageFeed = Utils.findRequiredViewAsType(source, R.id.imageNewsFeed, "field 'imageFeed'", ImageView.class);
    target.newsDescriptionFeed = Utils.findRequiredViewAsType(source, R.id.newsDescriptionFeed, "field 'newsDescriptionFeed'", TextView.class);
    target.customLoad = Utils.findRequiredViewAsType(source, R.id.customLoadNews, "field 'customLoad'", LogoProgress.class);
  }

  @Override
  public void unbind() {
    NewsFeedViewHolder target = this.target;
    // Because target is cleared just below, any second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTimeFeed = null;
    target.newsTitleFeed = null;
    target.imageFeed = null;
    target.newsDescriptionFeed = null;
    target.customLoad = null;
  }
}
