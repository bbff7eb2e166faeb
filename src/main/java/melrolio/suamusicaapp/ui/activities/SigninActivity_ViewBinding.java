/*
 * Connects a SigninActivity to its inflated layout. The constructor looks up each bound view,
 * stores it in the activity's package-private field, and wires the three clickable views to the
 * activity's handlers. It also keeps its own references to those clickable views, so unbind can
 * later remove their listeners and null every field it set.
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

public class SigninActivity_ViewBinding implements Unbinder {
    private SigninActivity target;

    private View emailButtonView;
    private View facebookButtonView;
    private View forgotPasswordView;

    public SigninActivity_ViewBinding(SigninActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type. The quoted description names the field in that message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout_signin, "field 'mainLayout'", CoordinatorLayout.class);
        target.customLoad = Utils.findRequiredViewAsType(source, R.id.signin_frame_custom_load, "field 'customLoad'", FrameLayout.class);
        target.inputSiginEmail = Utils.findRequiredViewAsType(source, R.id.input_signin_email, "field 'inputSiginEmail'", TextInputLayout.class);
        target.signinEmail = Utils.findRequiredViewAsType(source, R.id.signin_email, "field 'signinEmail'", EditText.class);
        target.inputSiginPassword = Utils.findRequiredViewAsType(source, R.id.input_signin_password, "field 'inputSiginPassword'", TextInputLayout.class);
        target.signinPassword = Utils.findRequiredViewAsType(source, R.id.signin_password, "field 'signinPassword'", EditText.class);
        View view;
        // The button's view is looked up once and cast for the field. The same reference is kept
        // so its listener can be removed in unbind.
        view = Utils.findRequiredView(source, R.id.btn_signin_email, "field 'btnSigninEmail' and method 'clickSigninEmail'");
        target.btnSigninEmail = Utils.castView(view, R.id.btn_signin_email, "field 'btnSigninEmail'", Button.class);
        emailButtonView = view;
        // DebouncingOnClickListener drops further clicks until the main thread posts its reset, so
        // a quick double tap reaches clickSigninEmail once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSigninEmail(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.signin_facebook, "field 'btnSigninFacebook' and method 'clickSigninFacebook'");
        target.btnSigninFacebook = Utils.castView(view, R.id.signin_facebook, "field 'btnSigninFacebook'", Button.class);
        facebookButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSigninFacebook(clickedView);
            }
        });
        // The forgot-password view has a click handler but no field, so only the listener
        // reference is kept.
        view = Utils.findRequiredView(source, R.id.forgot_password, "method 'clickForgotPassword'");
        forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickForgotPassword(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SigninActivity target = this.target;
        // target is cleared before anything else, so a second unbind hits this check and throws
        // instead of touching nulled references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mainLayout = null;
        target.customLoad = null;
        target.inputSiginEmail = null;
        target.signinEmail = null;
        target.inputSiginPassword = null;
        target.signinPassword = null;
        target.btnSigninEmail = null;
        target.btnSigninFacebook = null;

        // Removing the listeners stops the views from holding the anonymous classes that point at
        // the activity.
        emailButtonView.setOnClickListener(null);
        emailButtonView = null;
        facebookButtonView.setOnClickListener(null);
        facebookButtonView = null;
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
    }
}
