/*
 * ButterKnife binding that looks up five views by id in the source view and assigns them to the
 * activity's fields. findRequiredViewAsType fails if a view is missing or has the wrong type, so
 * the layout must contain all five ids. unbind clears those fields, and a second call throws
 * because the target has already been set to null.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class FollowingFollowersActivity_ViewBinding implements Unbinder {
  private FollowingFollowersActivity target;

  public FollowingFollowersActivity_ViewBinding(FollowingFollowersActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.textViewNoContentAvailable = Utils.findRequiredViewAsType(source, R.id.textViewNoContentAvailable, "field 'textViewNoContentAvailable'", TextView.class);
    target.playerPlaceholder = Utils.findRequiredViewAsType(source, R.id.miniplayer_placeholder, "field 'playerPlaceholder'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FollowingFollowersActivity target = this.target;
    // The target reference doubles as the bound flag; setting it to null before clearing the
    // fields makes any repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.textViewNoContentAvailable = null;
    target.playerPlaceholder = null;
  }
}
