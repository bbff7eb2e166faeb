/*
 * Fills SearchResultActivity's view fields by looking up ids in a source view, and nulls them
 * again on unbind. Every lookup is required: an id missing from the layout makes construction fail
 * with an exception naming the field.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, and that null marks the bindings as released.
   */
  private SearchResultActivity target;

  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    // viewNoContent and spinnerSortContainer are plain Views; the other fields are cast to their
    // widget types.
    target.viewNoContent = Utils.findRequiredView(source, R.id.viewNoContent, "field 'viewNoContent'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.spinnerSortContainer = Utils.findRequiredView(source, R.id.spinnerSortContainer, "field 'spinnerSortContainer'");
    target.spinnerSort = Utils.findRequiredViewAsType(source, R.id.spinnerSort, "field 'spinnerSort'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to the views.
    target.viewNoContent = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.spinnerSortContainer = null;
    target.spinnerSort = null;
  }
}
