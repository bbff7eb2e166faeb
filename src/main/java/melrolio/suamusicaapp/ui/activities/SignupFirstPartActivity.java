/*
 * Sign-up screen that serves as the passive view for SignupFirstPartPresenter. It collects the
 * full name, email and password for the first sign-up step or starts a Facebook login. onCreate
 * binds views, injects the presenter and tracker, and attaches and starts the presenter. Taps go
 * to the presenter or to LoginManager, and Facebook's result returns through onActivityResult to
 * the presenter. The presenter calls back into this activity to read the fields, show per-field
 * errors and the loading overlay, record analytics, save the session and choose between
 * SignupSecondPartActivity and HomeActivity.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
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

import com.facebook.login.LoginManager;

import javax.inject.Inject;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.presenter.SignupFirstPartPresenter;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.helper.AnimationsHelper;
import melrolio.suamusicaapp.view.SignupFirstPartActivityView;

import timber.log.Timber;

public class SignupFirstPartActivity extends AppCompatActivity implements SignupFirstPartActivityView {

    /**
     * Written by SignupFirstPartActivity_MembersInjector during the inject call in onCreate. It is
     * package-private so that class can assign it.
     */
    @Inject
    CompositeTracker tracker;

    /**
     * These bound fields are assigned by ButterKnife.bind in onCreate and nulled by
     * unbinder.unbind() in onDestroy. That is why the error methods below check them for null.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_layout_first_signup)
    CoordinatorLayout mainLayout;
    @BindView(R.id.signup_frame_custom_load)
    FrameLayout customLoad;

    @BindView(R.id.input_full_name_signup)
    TextInputLayout inputFullNameSignup;
    @BindView(R.id.full_name_signup)
    EditText fullNameSignup;

    @BindView(R.id.input_email_signup)
    TextInputLayout inputEmailSignup;
    @BindView(R.id.email_signup)
    EditText emailSignup;

    @BindView(R.id.input_password_signup)
    TextInputLayout inputPasswordSignup;
    @BindView(R.id.password_signup)
    EditText passwordSignup;

    @BindView(R.id.next_step_signup)
    Button btnNextStep;
    @BindView(R.id.signup_facebook)
    Button btnFacebookSignup;

    /**
     * Attached and started in initPresenter, given every activity result, and stopped in
     * onDestroy.
     */
    @Inject
    SignupFirstPartPresenter presenter;
    private Unbinder unbinder;

    private MelroLioApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_first_part);
        // Binding must follow setContentView. Injection must precede initPresenter, or the
        // presenter field would still be null when it is attached.
        unbinder = ButterKnife.bind(this);
        MelroLioApplication.getComponent().inject(this);
        app = (MelroLioApplication) getApplication();
        setupToolbar();
        animateButtons();
        setupTextWatchers();
        initPresenter();
    }

    private void initPresenter() {
        presenter.attachView(this);
        presenter.start();
    }

    private void animateButtons() {
        AnimationsHelper.setPressFeedback(btnNextStep, btnNextStep, false);
        AnimationsHelper.setPressFeedback(btnFacebookSignup, btnFacebookSignup, false);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Each of the three fields gets its own watcher, so editing one clears only that field's
     * error.
     */
    private void setupTextWatchers() {
        watchInputError(emailSignup, inputEmailSignup);
        watchInputError(fullNameSignup, inputFullNameSignup);
        watchInputError(passwordSignup, inputPasswordSignup);
    }

    // Clears the layout's error as soon as the user edits the field.
    private void watchInputError(EditText editText, TextInputLayout inputLayout) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every change and turns the error state off, so each show…Error
                // method re-enables it before setting text.
                inputLayout.setError(null);
                inputLayout.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.next_step_signup)
    public void clickNextStep(View v) {
        // The presenter pulls the entered values through getFullName, getEmail and getPassword.
        presenter.onSignupClicked();
    }

    @OnClick(R.id.signup_facebook)
    public void clickSignupFacebook(View v) {
        // Facebook returns the login outcome through onActivityResult below, which passes it to
        // the presenter.
        LoginManager.getInstance().logInWithReadPermissions(this, presenter.getFacebookPermissions());
    }

    @OnClick(R.id.term_signup)
    public void clickTermSignup(View v) {
        openTerms();
    }

    @Override
    public String getFullName() {
        // Text is returned as typed, untrimmed; an empty field yields an empty string.
        return fullNameSignup.getText().toString();
    }

    @Override
    public String getEmail() {
        return emailSignup.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordSignup.getText().toString();
    }

    @Override
    public void showErrorSnackbar() {
        // mainLayout is null once onDestroy has run unbind, so a late call does nothing.
        if (mainLayout == null) {
            return;
        }
        Snackbar.make(mainLayout, getString(R.string.application_error),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showFullNameError() {
        if (inputFullNameSignup == null) {
            return;
        }
        // Enabling comes before setError because the text watcher switched the error state off on
        // the last edit.
        inputFullNameSignup.setErrorEnabled(true);
        inputFullNameSignup.setError(getString(R.string.signup_full_name_invalid));
    }

    @Override
    public void showEmailError() {
        // The email field can show three messages, from this method, showEmailRequiredError and
        // showEmailInvalidError. Whichever the presenter calls last is the one displayed.
        if (inputEmailSignup == null) {
            return;
        }
        inputEmailSignup.setErrorEnabled(true);
        inputEmailSignup.setError(getString(R.string.signin_email_error));
    }

    @Override
    public void showPasswordError() {
        if (inputPasswordSignup == null) {
            return;
        }
        inputPasswordSignup.setErrorEnabled(true);
        inputPasswordSignup.setError(getString(R.string.signin_password_error));
    }

    @Override
    public void showEmailRequiredError() {
        if (inputEmailSignup == null) {
            return;
        }
        inputEmailSignup.setErrorEnabled(true);
        inputEmailSignup.setError(getString(R.string.signup_email_required));
    }

    @Override
    public void showEmailInvalidError() {
        if (inputEmailSignup == null) {
            return;
        }
        inputEmailSignup.setErrorEnabled(true);
        inputEmailSignup.setError(getString(R.string.signup_email_invalid));
    }

    @Override
    public void showFullNameRequiredError() {
        if (inputFullNameSignup == null) {
            return;
        }
        inputFullNameSignup.setErrorEnabled(true);
        inputFullNameSignup.setError(getString(R.string.signup_full_name_required));
    }

    @Override
    public void showFullNameInvalidError() {
        if (inputFullNameSignup == null) {
            return;
        }
        // Uses the same string as showFullNameError, so both show the same message.
        inputFullNameSignup.setErrorEnabled(true);
        inputFullNameSignup.setError(getString(R.string.signup_full_name_invalid));
    }

    @Override
    public void trackFacebookLoginSuccess(String userId) {
        // Every event here uses the category "Create signup Detail". Success events for Facebook,
        // sign-in and session carry the user id as their label, as does the save-session error.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Create signup Detail")
                .setAction("Facebook login success")
                .setLabel(userId)
                .build();
        tracker.track(event);
    }

    @Override
    public void trackFacebookLoginError() {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Create signup Detail")
                .setAction("Facebook login error")
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSigninSuccess(String userId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Create signup Detail")
                .setAction("Signin success")
                .setLabel(userId)
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSigninError() {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Create signup Detail")
                .setAction("Signin error")
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSignupSuccess() {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Create signup Detail")
                .setAction("Create Signup success")
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSignupError() {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Create signup Detail")
                .setAction("Create Signup error")
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSaveSessionSuccess(String userId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Create signup Detail")
                .setAction("Save Session success")
                .setLabel(userId)
                .build();
        tracker.track(event);
    }

    @Override
    public void trackSaveSessionError(String userId) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Create signup Detail")
                .setAction("Save Session error")
                .setLabel(userId)
                .build();
        tracker.track(event);
    }


    @Override
    public void hideLoading() {
        // customLoad is nulled by unbind, so the check lets a call after onDestroy pass without
        // effect.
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
    public void goToSecondPart(String fbid) {
        Intent intent = new Intent(this, SignupSecondPartActivity.class);
        // The Facebook id travels under the key "fbid", and SignupSecondPartActivity must read it
        // with that same key. finish() removes this step from the back stack.
        intent.putExtra("fbid", fbid);
        startActivity(intent);
        finish();
    }

    @Override
    public void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK leaves HomeActivity alone in a fresh task, so Back cannot
        // return to sign-up.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void openTerms() {
        startActivity(new Intent(this, TermActivity.class));
    }

    @Override
    public void saveSession(String userId) {
        // Stored on the application object so the logged-in id survives this activity.
        app.setLoggedUserId(userId);
    }

    @Override
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first. Every result is then passed to the presenter, including the Facebook
        // login started in clickSignupFacebook.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar behaves as Back. Exceptions are logged and
            // swallowed, and true consumes the item.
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
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the views and click listeners before the presenter stops. Calling it twice
        // would throw.
        unbinder.unbind();
        presenter.stop();
    }
}
