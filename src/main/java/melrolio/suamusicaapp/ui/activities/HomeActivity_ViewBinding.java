/*
 * Looks up the views of a HomeActivity layout inside a source view, stores them in the activity's
 * fields, and clears those fields again on unbind. The constructor resolves each id through
 * Utils.findRequiredView or findRequiredViewAsType, and the quoted field name is what appears in
 * the error when an id is missing or the view has another type. unbind may run only once. After
 * it, the activity holds no view references from this binding.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the activity. Setting it to null marks the binding as cleared.
   */
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.homePager = Utils.findRequiredViewAsType(source, R.id.homePager, "field 'homePager'", ViewPager.class);
    // Stored as a plain View, so no type check is made for this id.
    target.searchContainer = Utils.findRequiredView(source, R.id.search_container, "field 'searchContainer'");
    target.recyclerViewPreSearch = Utils.findRequiredViewAsType(source, R.id.recyclerViewPreSearch, "field 'recyclerViewPreSearch'", RecyclerView.class);
    target.swipeRefreshLayoutPreSearch = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutPreSearch, "field 'swipeRefreshLayoutPreSearch'", SwipeRefreshLayout.class);
    // The id textViewPreSearchError fills the field textViewPreSearchMessage. Renaming either one
    // must keep this pairing.
    target.textViewPreSearchMessage = Utils.findRequiredViewAsType(source, R.id.textViewPreSearchError, "field 'textViewPreSearchMessage'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    target.textViewAppVersion = Utils.findRequiredViewAsType(source, R.id.textViewAppVersion, "field 'textViewAppVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released even while the activity object itself lives
    // on.
    target.drawerLayout = null;
    target.homePager = null;
    target.searchContainer = null;
    target.recyclerViewPreSearch = null;
    target.swipeRefreshLayoutPreSearch = null;
    target.textViewPreSearchMessage = null;
    target.imgLogo = null;
    target.navigationView = null;
    target.textViewAppVersion = null;
  }
}
