/*
 * Looks up NewFeedFragment's five views by id in the inflated layout and stores them in its
 * fields, then clears them on unbind. The fragment's callbacks check these fields for null because
 * unbind sets them all to null.
 */
package melrolio.suamusicaapp.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class NewFeedFragment_ViewBinding implements Unbinder {
  private NewFeedFragment target;

  public NewFeedFragment_ViewBinding(NewFeedFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayoutFeed, "field 'mainLayout'", LinearLayout.class);
    target.swipeRefreshLayoutFeed = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutFeed, "field 'swipeRefreshLayoutFeed'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewFeed, "field 'recyclerView'", RecyclerView.class);
    target.spinnerFeed = Utils.findRequiredViewAsType(source, R.id.spinnerFeed, "field 'spinnerFeed'", AppCompatSpinner.class);
    // The plain lookup without a type is enough, because viewDivider is declared as a View.
    target.viewDivider = Utils.findRequiredView(source, R.id.divider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    NewFeedFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null is what lets the fragment's null checks tell that its views are
    // gone.
    target.mainLayout = null;
    target.swipeRefreshLayoutFeed = null;
    target.recyclerView = null;
    target.spinnerFeed = null;
    target.viewDivider = null;
  }
}
