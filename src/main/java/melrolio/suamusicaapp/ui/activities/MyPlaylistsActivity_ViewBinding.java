/*
 * Binds the five views of MyPlaylistsActivity into its fields and wires the buttonNewPlaylist view
 * to the activity's newPlaylist method through a DebouncingOnClickListener. unbind clears the
 * fields and detaches that listener, and may run only once.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class MyPlaylistsActivity_ViewBinding implements Unbinder {
  private MyPlaylistsActivity target;

  /**
   * The activity has no field for this button, so the binding keeps it in order to remove the
   * listener in unbind.
   */
  private View newPlaylistButton;

  public MyPlaylistsActivity_ViewBinding(final MyPlaylistsActivity target, View source) {
    this.target = target;

    View view;
    // These two are stored as plain View, without a type check.
    target.viewListContainer = Utils.findRequiredView(source, R.id.viewListContainer, "field 'viewListContainer'");
    target.viewNoPlaylists = Utils.findRequiredView(source, R.id.viewNoPlaylists, "field 'viewNoPlaylists'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lazyListView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The text "method 'newPlaylist'" is what the error names if the button id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.buttonNewPlaylist, "method 'newPlaylist'");
    newPlaylistButton = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap opens the create dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newPlaylist();
      }
    });
  }

  @Override
  public void unbind() {
    MyPlaylistsActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewListContainer = null;
    target.viewNoPlaylists = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the activity.
    newPlaylistButton.setOnClickListener(null);
    newPlaylistButton = null;
  }
}
