/*
 * Finds the two required views of the playlists layout by id and stores them in the fragment's
 * fields; unbind later clears both fields.
 */
package melrolio.suamusicaapp.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class PlaylistsTabFragment_ViewBinding implements Unbinder {
  private PlaylistsTabFragment target;

  public PlaylistsTabFragment_ViewBinding(PlaylistsTabFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout_playlists, "field 'mainLayout'", LinearLayout.class);
    target.customLoad = Utils.findRequiredViewAsType(source, R.id.frame_custom_load, "field 'customLoad'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PlaylistsTabFragment target = this.target;
    // A second unbind call throws, because the first call set target to null, so the fields are
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.customLoad = null;
  }
}
