/*
 * Finds the four required views of the profile album layout by id and casts them into the
 * fragment's fields. unbind clears them again, so the fragment holds no view references once its
 * view is destroyed.
 */
package melrolio.suamusicaapp.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.ui.custom.view.LogoProgress;

public class ProfileAlbumFragment_ViewBinding implements Unbinder {
  private ProfileAlbumFragment target;

  public ProfileAlbumFragment_ViewBinding(ProfileAlbumFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing or the view has a
    // different type.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.profileAlbumFrameLayout, "field 'frameLayout'", FrameLayout.class);
    target.containerWithoutCd = Utils.findRequiredViewAsType(source, R.id.containerSemCd, "field 'containerWithoutCd'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.profileAlbumRecyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.profileAlbumProgressBar, "field 'progressBar'", LogoProgress.class);
  }

  @Override
  public void unbind() {
    ProfileAlbumFragment target = this.target;
    // A repeated unbind is rejected, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.containerWithoutCd = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
