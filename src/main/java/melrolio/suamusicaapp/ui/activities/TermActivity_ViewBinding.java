/*
 * Wires TermActivity's toolbar field to the R.id.toolbar view found inside the given source view,
 * and clears that field again on unbind.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class TermActivity_ViewBinding implements Unbinder {
  private TermActivity target;

  public TermActivity_ViewBinding(TermActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TermActivity target = this.target;
    // A second unbind call fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
