/*
 * Collects an email and asks the remote repository to start password recovery for it. A button
 * click checks that the field is not empty and then calls requestPasswordReset, which shows the
 * loading overlay while the request runs. The response's success code decides which snackbar
 * appears, and typing clears any field error. Only one request is kept: the previous subscription
 * is cancelled before a new one starts. onCreate binds views and injects fields, and onDestroy
 * releases both.
 */
package melrolio.suamusicaapp.ui.activities;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.response.Response;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

import timber.log.Timber;

public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * The latest recovery request; it is cancelled when a new request starts and in onDestroy.
     */
    private Subscription subscription;
    private Unbinder unbinder;

    @Inject RemoteRepository repository;
    @Inject CompositeTracker tracker;

    @BindView(R.id.frame_custom_load) FrameLayout customLoad;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.mainLayoutRecoverPassword) CoordinatorLayout mainLayoutRecoverPassword;
    @BindView(R.id.editEmailUserForgotPassword) AppCompatEditText editEmailUserForgotPassword;
    @BindView(R.id.inputLayoutForgotPassword) TextInputLayout inputLayoutForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Views are bound before setupViews uses them, and injection happens before trackScreen
        // reads the tracker.
        unbinder = ButterKnife.bind(this);

        MelroLioApplication.getComponent().inject(this);

        trackScreen();
        setupViews();
    }

    private void setupViews() {
        setupToolbar();

        editEmailUserForgotPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit removes the error text and hides the error area, so a stale "email
                // required" message disappears once the user types.
                inputLayoutForgotPassword.setError(null);
                inputLayoutForgotPassword.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is blanked and the up arrow is shown; its click is handled as home in
            // onOptionsItemSelected.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void trackScreen() {
        tracker.trackScreen("Password Request");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Leaves a Crashlytics breadcrumb for any menu selection.
        Crashlytics.log("ForgotPasswordActivity -> onOptionsItemSelected");

        int itemId = item.getItemId();

        if (android.R.id.home == itemId) {
            // An exception from onBackPressed is logged and swallowed, and the item still counts
            // as handled.
            try {
                onBackPressed();
            } catch (Exception e) {
                Timber.e(e);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        unsubscribe(subscription);
    }

    @OnClick(R.id.btnForgotPassword)
    public void clickRecouverPassword(View view) {

        final String editEmailUserForgotPasswordString = editEmailUserForgotPassword.getText().toString();

        // TextUtils.isEmpty only checks for length zero, so text made only of spaces, such as " ",
        // is still sent.
        if (!TextUtils.isEmpty(editEmailUserForgotPasswordString))
            requestPasswordReset(editEmailUserForgotPasswordString);
        else {
            inputLayoutForgotPassword.setError(getString(R.string.forgot_password_email_required));
            inputLayoutForgotPassword.setErrorEnabled(true);
        }
    }

    private void requestPasswordReset(String email) {

        // When injection has not set the repository, the click does nothing.
        if (null != repository) {
            unsubscribe(subscription);
            // doOnSubscribe shows the overlay and the completion callback hides it; on error,
            // handleError hides it instead.
            subscription = repository.recoverPassword(email)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> customLoad.setVisibility(View.VISIBLE))
                    .subscribe(response -> handleResponse(response), error -> handleError(error),
                            () -> customLoad.setVisibility(View.GONE));
        }
    }

    private void handleResponse(Response response) {
        // Code 200 shows success, 400 shows the error snackbar, and 500 shows the server-error
        // snackbar; any other code shows nothing.
        if (response.getSuccess() == 200)
            showSuccessMessage();
        else if (response.getSuccess() == 400)
            showErrorMessage();
        else if (response.getSuccess() == 500)
            showServerErrorMessage();
    }

    private void showSuccessMessage() {
        Snackbar.make(mainLayoutRecoverPassword, getString(R.string.forgot_password_success), Snackbar.LENGTH_LONG).show();
    }

    private void showServerErrorMessage() {
        Snackbar.make(mainLayoutRecoverPassword, getString(R.string.forgot_password_server_error), Snackbar.LENGTH_LONG).show();
    }

    private void handleError(Throwable error) {
        // The throwable is ignored, so a failed request shows the same message as a 400 response.
        customLoad.setVisibility(View.GONE);
        showErrorMessage();
    }

    private void showErrorMessage() {
        Snackbar snackbar = Snackbar.make(mainLayoutRecoverPassword, getString(R.string.forgot_password_error), Snackbar.LENGTH_LONG);
        // The OK action only dismisses the snackbar.
        snackbar.setAction(getString(R.string.forgot_password_ok), view -> {
            snackbar.dismiss();
        });
        snackbar.show();
    }

    /**
     * Checks for null and skips an already-unsubscribed subscription. The parameter hides the
     * field, so the field keeps its reference.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
