/*
 * Connects OfflineFragment to its inflated view: it looks up the required offline-music button,
 * stores it in the fragment's field and routes its clicks to clickOfflineButton through a
 * debouncing listener. unbind reverses both steps and may run only once.
 */
package melrolio.suamusicaapp.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class OfflineFragment_ViewBinding implements Unbinder {
  private OfflineFragment target;

  private View offlineMusicButton;

  public OfflineFragment_ViewBinding(final OfflineFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method if the layout lacks the button id.
    view = Utils.findRequiredView(source, R.id.btn_offline_music, "field 'btnOfflineMusic' and method 'clickOfflineButton'");
    target.btnOfflineMusic = Utils.castView(view, R.id.btn_offline_music, "field 'btnOfflineMusic'", Button.class);
    offlineMusicButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickOfflineButton(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target marks the binding as cleared, so a second unbind hits the exception above.
    this.target = null;

    target.btnOfflineMusic = null;

    // Removing the listener stops clicks on the detached view from reaching the fragment.
    offlineMusicButton.setOnClickListener(null);
    offlineMusicButton = null;
  }
}
