/*
 * Binds the views of SignupSecondPartActivity and its save-button click, and undoes both in
 * unbind. The constructor assigns each required view from the source view to the activity's
 * fields. It keeps the save-account view separately so unbind can detach the listener that
 * forwards clicks to clickSaveAccount. unbind works only once: it clears the target, nulls every
 * bound field and removes that listener.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class SignupSecondPartActivity_ViewBinding implements Unbinder {
  private SignupSecondPartActivity target;

  private View btnSaveAccountView;

  public SignupSecondPartActivity_ViewBinding(final SignupSecondPartActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has a different type, and the error
    // names the field. A layout that drops one of these ids therefore fails when ButterKnife.bind
    // runs in onCreate.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.customLoad = Utils.findRequiredViewAsType(source, R.id.frame_custom_load, "field 'customLoad'", FrameLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayoutSecondSignup, "field 'mainLayout'", CoordinatorLayout.class);
    target.spinnerUserType = Utils.findRequiredViewAsType(source, R.id.spinner_user_type, "field 'spinnerUserType'", AppCompatSpinner.class);
    target.spinnerUf = Utils.findRequiredViewAsType(source, R.id.spinner_uf_signup, "field 'spinnerUf'", AppCompatSpinner.class);
    target.spinnerCity = Utils.findRequiredViewAsType(source, R.id.spinner_city_signup, "field 'spinnerCity'", AppCompatSpinner.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinner_genre_signup, "field 'spinnerGender'", AppCompatSpinner.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.full_name_signup, "field 'fullName'", EditText.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth_signup, "field 'birth'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save_account, "field 'btnSaveAccount' and method 'clickSaveAccount'");
    target.btnSaveAccount = Utils.castView(view, R.id.save_account, "field 'btnSaveAccount'", Button.class);
    btnSaveAccountView = view;
    // The debouncing listener keeps a quick double tap from calling clickSaveAccount twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSaveAccount(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SignupSecondPartActivity target = this.target;
    // The target is cleared first, so a repeated call is caught here before the listener view,
    // already null, is used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.customLoad = null;
    target.mainLayout = null;
    target.spinnerUserType = null;
    target.spinnerUf = null;
    target.spinnerCity = null;
    target.spinnerGender = null;
    target.fullName = null;
    target.birth = null;
    target.btnSaveAccount = null;

    btnSaveAccountView.setOnClickListener(null);
    btnSaveAccountView = null;
  }
}
