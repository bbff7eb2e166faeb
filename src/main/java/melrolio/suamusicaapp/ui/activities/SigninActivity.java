/*
 * Sign-in screen that acts as the passive view for SigninPresenter. onCreate binds the layout's
 * widgets, injects the presenter and tracker, then attaches itself to the presenter and starts it.
 * The email button hands control to the presenter, while the Facebook button starts LoginManager,
 * whose result returns through onActivityResult and is passed on to the presenter. The presenter
 * then calls back into this activity to read the typed email and password, toggle the loading
 * overlay, show errors, send analytics events, store the user id on the application object and
 * open HomeActivity.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;

import javax.inject.Inject;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.presenter.SigninPresenter;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.helper.AnimationsHelper;
import melrolio.suamusicaapp.view.SigninActivityView;

import timber.log.Timber;

public class SigninActivity extends AppCompatActivity implements SigninActivityView {

    /**
     * Assigned by SigninActivity_MembersInjector when onCreate calls the component's inject. It is
     * package-private so that class can write it directly, and every track method below sends its
     * event through it.
     */
    @Inject
    CompositeTracker tracker;

    /**
     * Bound fields are filled by SigninActivity_ViewBinding during ButterKnife.bind and set back
     * to null by its unbind in onDestroy, so code that runs after onDestroy can find them null.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_layout_signin)
    CoordinatorLayout mainLayout;
    @BindView(R.id.signin_frame_custom_load)
    FrameLayout customLoad;

    @BindView(R.id.input_signin_email)
    TextInputLayout inputSiginEmail;
    @BindView(R.id.signin_email)
    EditText signinEmail;
    @BindView(R.id.input_signin_password)
    TextInputLayout inputSiginPassword;
    @BindView(R.id.signin_password)
    EditText signinPassword;

    @BindView(R.id.btn_signin_email)
    Button btnSigninEmail;
    @BindView(R.id.signin_facebook)
    Button btnSigninFacebook;

    /**
     * Attached and started in initPresenter, fed every activity result, and stopped in onDestroy.
     */
    @Inject
    SigninPresenter presenter;

    /**
     * Handle from ButterKnife.bind. A second unbind call throws IllegalStateException, so
     * onDestroy is the single caller.
     */
    private Unbinder unbinder;

    private MelroLioApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crashlytics breadcrumb; these log lines are attached to any later crash report, and
        // every lifecycle override in this class writes one.
        Crashlytics.log("SinginActivity -> onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Binding must follow setContentView because it looks the views up in that layout.
        // initPresenter comes last so that both the injected presenter and the bound views exist
        // before the presenter is attached.
        unbinder = ButterKnife.bind(this);
        MelroLioApplication.getComponent().inject(this);
        app = (MelroLioApplication) getApplication();
        setupToolbar();
        setupTextWatchers();
        animateButtons();
        initPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Crashlytics.log("SinginActivity -> onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Crashlytics.log("SinginActivity -> onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        Crashlytics.log("SinginActivity -> onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Crashlytics.log("SinginActivity -> onPause");
        super.onStop();
    }

    @Override
    protected void onResume() {
        Crashlytics.log("SinginActivity -> onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Crashlytics.log("SinginActivity -> onStart");
        super.onStart();
    }


    private void animateButtons() {
        AnimationsHelper.setPressFeedback(btnSigninEmail, btnSigninEmail, false);
        AnimationsHelper.setPressFeedback(btnSigninFacebook, btnSigninFacebook, false);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null. The up arrow, when shown, arrives in
        // onOptionsItemSelected as android.R.id.home.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupTextWatchers() {
        watchInputError(signinEmail, inputSiginEmail);
        watchInputError(signinPassword, inputSiginPassword);
    }

    // Clears the layout's error as soon as the user edits the field.
    private void watchInputError(EditText editText, TextInputLayout inputLayout) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, deletions included. Because the error state is switched off
                // here, showPasswordError turns it back on before setting its message.
                inputLayout.setError(null);
                inputLayout.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initPresenter() {
        presenter.attachView(this);
        presenter.start();
    }

    @OnClick(R.id.signin_facebook)
    public void clickSigninFacebook(View v) {
        // The permission list comes from the presenter. Facebook delivers the login outcome back
        // to onActivityResult, which forwards it to the presenter.
        LoginManager.getInstance().logInWithReadPermissions(this, presenter.getFacebookPermissions());
    }

    @OnClick(R.id.btn_signin_email)
    public void clickSigninEmail(View v) {
        // The presenter reads the fields itself through getEmail and getPassword.
        presenter.submitLogin();
    }

    @OnClick(R.id.forgot_password)
    public void clickForgotPassword(View v) {
        openForgotPassword();
    }

    @Override
    public String getEmail() {
        // Text is returned as typed, untrimmed; an empty field gives an empty string.
        return signinEmail.getText().toString();
    }

    @Override
    public String getPassword() {
        return signinPassword.getText().toString();
    }

    @Override
    public void trackFacebookLoginSuccess(String userId) {
        // Success events carry the user id as their label. Of the error events, only the
        // save-session error keeps the id.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Signin Detail")
                .setAction("Facebook login success")
                .setLabel(userId)
                .build();
        tracker.track(event);
    }

    @Override
    public void trackFacebookLoginError() {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Signin Detail")
                .setAction("Facebook login error")
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSigninSuccess(String userId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Signin Detail")
                .setAction("Signin success")
                .setLabel(userId)
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSigninError() {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Signin Detail")
                .setAction("Signin error")
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSaveSessionSuccess(String userId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Signin Detail")
                .setAction("Save Session success")
                .setLabel(userId)
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSaveSessionError(String userId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Signin Detail")
                .setAction("Save Session error")
                .setLabel(userId)
                .build();
        tracker.track(event);
    }

    @Override
    public void showErrorSnackbar() {
        Snackbar.make(mainLayout, getString(R.string.application_error),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showPasswordError() {
        inputSiginPassword.setErrorEnabled(true);
        inputSiginPassword.setError(getString(R.string.signin_password_error));
    }

    @Override
    public void hideLoading() {
        // unbind in onDestroy nulls customLoad, so a presenter callback that arrives after that is
        // ignored instead of failing.
        if (customLoad != null) {
            customLoad.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (customLoad != null) {
            customLoad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK makes HomeActivity the only activity in the task, so Back
        // cannot return to sign-in; finish() also ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    private void openForgotPassword() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    @Override
    public void saveSession(String userId) {
        // The id is kept on the application object, which outlives this activity.
        app.setLoggedUserId(userId);
    }

    @Override
    public void showValidationSnackbar() {
        Snackbar.make(mainLayout, getString(R.string.signin_validation_error),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        // getCurrentFocus is null when no view has focus, and then there is no keyboard to hide.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Crashlytics.log("SinginActivity -> onOptionsItemSelected");
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like Back. Any exception from it is logged and
            // swallowed, and true marks the item as handled.
            case android.R.id.home:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    Timber.e(e);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Crashlytics.log("SinginActivity -> onDestroy");
        super.onDestroy();
        // unbind clears the views and click listeners before the presenter is stopped.
        unbinder.unbind();
        presenter.stop();
    }
}
