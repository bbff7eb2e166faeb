/*
 * Connects a login activity's layout to its fields and click handlers. The constructor looks up a
 * frame and three buttons in the given root view and stores them in the activity's fields. It then
 * attaches a debouncing click listener to each button that calls the matching activity method.
 * unbind() reverses this and may run only once per binding.
 */
package melrolio.suamusicaapp.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class NewLoginActivity_ViewBinding implements Unbinder {
  private NewLoginActivity target;

  /**
   * Each button view is kept here as well as in the activity, so unbind() can still remove its
   * listener after the activity's fields are nulled.
   */
  private View signinFacebookView;

  private View signinEmailView;

  private View signupEmailView;

  public NewLoginActivity_ViewBinding(NewLoginActivity target, View source) {
    this.target = target;

    // The quoted text only labels the error that ButterKnife raises when the id is not in the
    // layout or the view has the wrong type.
    target.customLoad = Utils.findRequiredViewAsType(source, R.id.frame_custom_load, "field 'customLoad'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.signin_facebook, "field 'facebookSigninButton' and method 'clickSigninFacebook'");
    target.facebookSigninButton = Utils.castView(view, R.id.signin_facebook, "field 'facebookSigninButton'", Button.class);
    signinFacebookView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a fast double tap calls clickSigninFacebook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSigninFacebook(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_email, "field 'emailSigninButton' and method 'clickSigninEmail'");
    target.emailSigninButton = Utils.castView(view, R.id.signin_email, "field 'emailSigninButton'", Button.class);
    signinEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSigninEmail(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_email, "field 'signupButton' and method 'clickSignupEmail'");
    target.signupButton = Utils.castView(view, R.id.signup_email, "field 'signupButton'", Button.class);
    signupEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSignupEmail(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NewLoginActivity target = this.target;
    // Clearing target first makes a second unbind() fail at this check instead of reaching the
    // views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customLoad = null;
    target.facebookSigninButton = null;
    target.emailSigninButton = null;
    target.signupButton = null;

    // Listeners are removed through the saved views, because the activity's button fields were
    // nulled just above.
    signinFacebookView.setOnClickListener(null);
    signinFacebookView = null;
    signinEmailView.setOnClickListener(null);
    signinEmailView = null;
    signupEmailView.setOnClickListener(null);
    signupEmailView = null;
  }
}
