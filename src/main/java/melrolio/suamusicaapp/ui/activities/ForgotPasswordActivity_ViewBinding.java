package melrolio.suamusicaapp.ui.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

/**
 * ButterKnife binding that assigns five views from the source layout to the activity's fields and
 * wires the recovery button to clickRecouverPassword. The click goes through a
 * DebouncingOnClickListener, which drops rapid repeat clicks. Each lookup fails if its id is
 * missing or has the wrong type. The button view is kept so unbind can remove its listener. unbind
 * nulls the target, the fields and the button. A second unbind call throws.
 */
public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View forgotPasswordButton;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mainLayoutRecoverPassword = Utils.findRequiredViewAsType(source, R.id.mainLayoutRecoverPassword, "field 'mainLayoutRecoverPassword'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.customLoad = Utils.findRequiredViewAsType(source, R.id.frame_custom_load, "field 'customLoad'", FrameLayout.class);
    target.editEmailUserForgotPassword = Utils.findRequiredViewAsType(source, R.id.editEmailUserForgotPassword, "field 'editEmailUserForgotPassword'", AppCompatEditText.class);
    target.inputLayoutForgotPassword = Utils.findRequiredViewAsType(source, R.id.inputLayoutForgotPassword, "field 'inputLayoutForgotPassword'", TextInputLayout.class);
    // The description names the target method so a failed lookup reports which binding needed the
    // button.
    view = Utils.findRequiredView(source, R.id.btnForgotPassword, "method 'clickRecouverPassword'");
    forgotPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRecouverPassword(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayoutRecoverPassword = null;
    target.toolbar = null;
    target.customLoad = null;
    target.editEmailUserForgotPassword = null;
    target.inputLayoutForgotPassword = null;

    // Removing the listener stops a late click from calling into the activity after its bindings
    // have been cleared.
    forgotPasswordButton.setOnClickListener(null);
    forgotPasswordButton = null;
  }
}
