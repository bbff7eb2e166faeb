/*
 * Login entry screen with three buttons: Facebook login through LoginManager, email sign-in routed
 * through LoginPresenter, and sign-up, which opens SignupFirstPartActivity directly. onCreate
 * injects the presenter, initializes the Facebook SDK, attaches this view and starts the
 * presenter, and onDestroy stops it. The presenter calls back through the NewLoginActivityView
 * methods to show and hide loading, to navigate, to store the logged user id on the application,
 * and to send tracking events under the category "Login Detail". Activity results are passed on to
 * the presenter unchanged.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import javax.inject.Inject;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.presenter.LoginPresenter;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.helper.AnimationsHelper;
import melrolio.suamusicaapp.view.NewLoginActivityView;

public class NewLoginActivity extends AppCompatActivity implements NewLoginActivityView {

    /**
     * Set in onCreate. saveSession relies on it, so that callback only works after onCreate has
     * run.
     */
    private MelroLioApplication app;
    /**
     * Returned by ButterKnife.bind and used in onDestroy to clear the bound views.
     */
    private Unbinder unbinder;

    @BindView(R.id.frame_custom_load)
    FrameLayout customLoad;

    @BindView(R.id.signup_email)
    Button signupButton;
    @BindView(R.id.signin_email)
    Button emailSigninButton;
    @BindView(R.id.signin_facebook)
    Button facebookSigninButton;

    @Inject
    LoginPresenter loginPresenter;
    @Inject
    CompositeTracker compositeTracker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        // Bound right after setContentView, because the ids must already be in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);

        // Fills loginPresenter and compositeTracker, which the lines below use.
        MelroLioApplication.getComponent().inject(this);

        app = (MelroLioApplication) getApplication();

        // The SDK is initialized before the presenter starts and before any Facebook button click
        // can call LoginManager.
        initFacebookSdk();
        setupAnimations();
        // Attaching comes before start, so that anything the presenter does on start can already
        // reach this view.
        loginPresenter.attachView(this);
        loginPresenter.start();
    }

    @Override
    public void hideLoading() {
        customLoad.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        customLoad.setVisibility(View.VISIBLE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The views are cleared first and the presenter is stopped afterwards.
        unbinder.unbind();
        loginPresenter.stop();
    }

    @OnClick(R.id.signin_facebook)
    public void clickSigninFacebook(View view){
        // LoginManager starts the Facebook login with this activity, asking for the read
        // permissions that the presenter supplies.
        LoginManager.getInstance().logInWithReadPermissions(this, loginPresenter.getPermissions());
    }

    @OnClick(R.id.signin_email)
    public void clickSigninEmail(View view) { loginPresenter.openSignin(); }

    @OnClick(R.id.signup_email)
    public void clickSignupEmail(View view) {
        openSignupScreen();
    }

    @Override
    public void goToSignin() {
        Intent intent = new Intent(this, SigninActivity.class);
        startActivity(intent);
    }

    public void openSignupScreen(){
        Intent intent = new Intent(this, SignupFirstPartActivity.class);
        startActivity(intent);
    }

    @Override
    public void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finish removes the login screen, so pressing back from home does not return to it.
        finish();
    }

    @Override
    public void trackFacebookLoginSuccess(String userId) {
        // Success events and both save-session events carry the user id as their label; the
        // Facebook and sign-in error events have no label.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Login Detail")
                .setAction("Facebook login success")
                .setLabel(userId)
                .build();
        compositeTracker.track(event);
    }

    @Override
    public void trackFacebookLoginError() {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Login Detail")
                .setAction("Facebook login error")
                .build();
        compositeTracker.track(event);
    }

    @Override
    public void trackSigninSuccess(String userId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Login Detail")
                .setAction("Signin success")
                .setLabel(userId)
                .build();
        compositeTracker.track(event);
    }

    @Override
    public void trackSigninError() {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Login Detail")
                .setAction("Signin error")
                .build();
        compositeTracker.track(event);
    }

    @Override
    public void trackSaveSessionSuccess(String userId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Login Detail")
                .setAction("Save Session success")
                .setLabel(userId)
                .build();
        compositeTracker.track(event);
    }

    @Override
    public void trackSaveSessionError(String userId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Login Detail")
                .setAction("Save Session error")
                .setLabel(userId)
                .build();
        compositeTracker.track(event);
    }

    @Override
    public void saveSession(String userId) {
        // The user id is stored on the application object, so it outlives this activity.
        app.setLoggedUserId(userId);
    }

    @Override
    public void showLoginError() {
        Toast.makeText(this, "Ocorreu um erro no processo de login. Tente novamente.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super is called first, then the same request code, result code and data go to the
        // presenter.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void setupAnimations() {
        // Each button is passed as both arguments, so the press feedback plays on the button that
        // was touched.
        AnimationsHelper.setPressFeedback(facebookSigninButton, facebookSigninButton, false);
        AnimationsHelper.setPressFeedback(emailSigninButton, emailSigninButton, false);
        AnimationsHelper.setPressFeedback(signupButton, signupButton, false);
    }

    private void initFacebookSdk() {
        // Initialized with the application context rather than this activity.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

}
