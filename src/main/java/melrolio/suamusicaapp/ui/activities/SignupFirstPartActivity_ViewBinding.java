/*
 * Binds views from the first signup layout onto fields of SignupFirstPartActivity and wires three
 * click handlers; unbind undoes both. The constructor looks up each required view in the source
 * view and assigns it to the activity. For the next-step, Facebook and terms views it also keeps
 * the View in a field of its own, so unbind can detach the listener later. Each listener passes
 * the clicked view to the matching activity method. unbind can run only once: it clears the
 * target, nulls every bound field and removes the three listeners.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class SignupFirstPartActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null, and a null target is how a second unbind call is detected.
   */
  private SignupFirstPartActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View nextStepView;

  private View facebookSignupView;

  /**
   * The terms view has no matching activity field; it is bound only for its click handler, so this
   * is the only reference to it.
   */
  private View termSignupView;

  public SignupFirstPartActivity_ViewBinding(final SignupFirstPartActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type. The quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout_first_signup, "field 'mainLayout'", CoordinatorLayout.class);
    target.customLoad = Utils.findRequiredViewAsType(source, R.id.signup_frame_custom_load, "field 'customLoad'", FrameLayout.class);
    target.inputFullNameSignup = Utils.findRequiredViewAsType(source, R.id.input_full_name_signup, "field 'inputFullNameSignup'", TextInputLayout.class);
    target.fullNameSignup = Utils.findRequiredViewAsType(source, R.id.full_name_signup, "field 'fullNameSignup'", EditText.class);
    target.inputEmailSignup = Utils.findRequiredViewAsType(source, R.id.input_email_signup, "field 'inputEmailSignup'", TextInputLayout.class);
    target.emailSignup = Utils.findRequiredViewAsType(source, R.id.email_signup, "field 'emailSignup'", EditText.class);
    target.inputPasswordSignup = Utils.findRequiredViewAsType(source, R.id.input_password_signup, "field 'inputPasswordSignup'", TextInputLayout.class);
    target.passwordSignup = Utils.findRequiredViewAsType(source, R.id.password_signup, "field 'passwordSignup'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.next_step_signup, "field 'btnNextStep' and method 'clickNextStep'");
    target.btnNextStep = Utils.castView(view, R.id.next_step_signup, "field 'btnNextStep'", Button.class);
    nextStepView = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a double tap does
    // not run clickNextStep twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickNextStep(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_facebook, "field 'btnFacebookSignup' and method 'clickSignupFacebook'");
    target.btnFacebookSignup = Utils.castView(view, R.id.signup_facebook, "field 'btnFacebookSignup'", Button.class);
    facebookSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSignupFacebook(clicked);
      }
    });
    // Only a click handler is bound here, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.term_signup, "method 'clickTermSignup'");
    termSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTermSignup(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SignupFirstPartActivity target = this.target;
    // A second unbind call fails here instead of reaching the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mainLayout = null;
    target.customLoad = null;
    target.inputFullNameSignup = null;
    target.fullNameSignup = null;
    target.inputEmailSignup = null;
    target.emailSignup = null;
    target.inputPasswordSignup = null;
    target.passwordSignup = null;
    target.btnNextStep = null;
    target.btnFacebookSignup = null;

    // The anonymous listeners capture the activity, so removing them leaves the views with no
    // reference to it after unbind.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    facebookSignupView.setOnClickListener(null);
    facebookSignupView = null;
    termSignupView.setOnClickListener(null);
    termSignupView = null;
  }
}
