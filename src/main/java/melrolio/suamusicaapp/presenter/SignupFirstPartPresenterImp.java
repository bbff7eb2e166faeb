/*
 * Drives the first signup screen along two paths that share state and one set of tracked
 * subscriptions. The email path validates the form and registers the account with an MD5 of the
 * password. It then logs in with the form credentials, persists the login and opens the second
 * signup part. The Facebook path needs start() to have registered the login callback. On a backend
 * reply of 400 with a valid form it registers an account carrying the Facebook id. Each completed
 * Facebook login persists the Facebook data and then the user login, ending at home. Every request
 * result is observed on the main thread.
 */
package melrolio.suamusicaapp.presenter;

import android.content.Intent;
import android.util.Patterns;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.entities.response.FacebookLoginResponse;
import melrolio.suamusicaapp.entities.response.NewAccountResponse;
import melrolio.suamusicaapp.entities.response.UserLoginResponse;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.helper.MD5Helper;
import melrolio.suamusicaapp.view.SignupFirstPartActivityView;

import timber.log.Timber;

public class SignupFirstPartPresenterImp extends RxPresenter implements FacebookCallback<LoginResult>,
        SignupFirstPartPresenter{

    /**
     * Created only in start(). onActivityResult dereferences it, so a result forwarded before
     * start() throws NullPointerException.
     */
    private CallbackManager callbackManager;
    private SignupFirstPartActivityView view;
    private PersistenceRepository persistenceRepository;
    private RemoteRepository remoteRepository;
    /**
     * Set only by a login reply with success 200, and cleared before every new login, so saveUser
     * never persists a reply from an earlier attempt.
     */
    private UserLoginResponse userLoginResponse;
    /**
     * Set by each Facebook login and cleared only by a failed save. Its presence enables the 400
     * fallback to Facebook signup and makes onUserSaved choose home over the second part.
     */
    private FacebookLoginResponse facebookLoginResponse;

    /**
     * One handle per request kind. Each is passed to replaceSubscription before being reassigned,
     * and is also added to the inherited subscriptions.
     */
    private Subscription signupSubscription;
    private Subscription facebookLoginSubscription;
    private Subscription loginSubscription;
    private Subscription saveUserSubscription;
    private Subscription saveFacebookUserSubscription;

    @Inject
    public SignupFirstPartPresenterImp(PersistenceRepository persistenceRepository,
                                       RemoteRepository remoteRepository) {
        this.persistenceRepository = persistenceRepository;
        this.remoteRepository = remoteRepository;
    }

    /**
     * Must run before any Facebook result is forwarded, because it creates the callback manager
     * and binds this presenter to LoginManager.
     */
    @Override
    public void start() {
        init();
    }

    @Override
    public void stop() {
        clearSubscriptions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook SDK reads the result and reports back to this presenter through onSuccess,
        // onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        createCallbackManager();
        registerFacebookCallback();
    }

    private void createCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onSuccess(LoginResult results) {
        handleFacebookLogin(results);
    }

    private void registerFacebookCallback() {
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    /**
     * The backend login is only started here, so the view tracks the Facebook success while that
     * request is still in flight.
     */
    public void handleFacebookLogin(LoginResult results) {
        signinWithFacebook(results);
        if (view != null) {
            view.trackFacebookLoginSuccess(results.getAccessToken().getUserId());
        }
    }

    /**
     * Keeps the Facebook id and token for the later save and the possible signup. It clears
     * userLoginResponse so a reply from an earlier attempt cannot be saved.
     */
    private void signinWithFacebook(LoginResult results) {
        if (remoteRepository != null) {
            showProgress();
            facebookLoginResponse = new FacebookLoginResponse(
                    results.getAccessToken().getUserId(),
                    results.getAccessToken().getToken());
            userLoginResponse = null;
            replaceSubscription(facebookLoginSubscription);
            // Replies go to onLoginResponse. On completion the Facebook login is persisted
            // whatever success code the reply carried, including a 400 that also started signup.
            facebookLoginSubscription =
                    remoteRepository.facebookLogin(
                            results.getAccessToken().getUserId(),
                            results.getAccessToken().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onLoginResponse,
                            error -> {
                                // A failed request logs the cause, then hides progress and tracks
                                // a signin error through onLoginError, and finally shows the
                                // snackbar.
                                Timber.e(new Throwable("LOGIN_FB_ERROR", error));
                                onLoginError("LOGIN_FB_ERROR", error.getMessage());
                                if (view != null)
                                    view.showErrorSnackbar();
                            },
                            this::saveFacebookUser);
            subscriptions.add(facebookLoginSubscription);
        }
    }

    /**
     * Ends a failed login for both paths: hides progress and records a signin error with the view.
     */
    private void onLoginError(String message, String errMsg) {
        hideProgress();
        if (view != null)
            view.trackSigninError();
    }

    /**
     * Code 200 keeps the reply for saveUser and asks the view to store the session; progress stays
     * up because saving follows on completion. Any other code hides progress. Example: a 400 while
     * a Facebook response is held, with a valid email, a 6-character password and a 3-character
     * name, starts signupWithFacebook. On the email path no Facebook response is held, so a 400
     * does nothing more.
     */
    private void onLoginResponse(UserLoginResponse userLoginResponse) {
        if (userLoginResponse.getSuccess() == 200) {
            this.userLoginResponse = userLoginResponse;
            if (view != null) {
                view.trackSigninSuccess(userLoginResponse.getUserid());
                view.saveSession(userLoginResponse.getUserid());
            }
        } else {
            // validateInput also shows field errors on the view, and it needs an attached view
            // because it does not check for null.
            if(userLoginResponse.getSuccess() == 400 && facebookLoginResponse != null
                    && validateInput())
                signupWithFacebook(facebookLoginResponse);
            hideProgress();
        }
    }

    @Override
    public void onCancel() {
        Timber.d("LOGGIN_FB -> CANCEL");
    }

    @Override
    public void onError(FacebookException exception) {
        Timber.e(new Throwable("LOGIN_FB_ERROR", exception));
        if (view != null)
            view.trackFacebookLoginError();
    }

    private void hideProgress() {
        if (view != null) {
            view.hideLoading();
        }
    }

    private void showProgress() {
        if (view != null)
            view.showLoading();
    }

    /**
     * Runs when the Facebook login completes. Failure goes to onSaveUserError; completion chains
     * to saveUser, which does nothing unless a 200 reply was kept.
     */
    private void saveFacebookUser() {
        if (persistenceRepository != null) {
            replaceSubscription(saveFacebookUserSubscription);
            saveFacebookUserSubscription =
                    persistenceRepository.saveFacebookLogin(facebookLoginResponse)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    success -> Timber.d("SAVE_USER -> "+ success.toString()),
                                    throwable -> onSaveUserError(throwable),
                                    this::saveUser);
            subscriptions.add(saveFacebookUserSubscription);
        }
    }

    /**
     * Shared by both save steps. Clearing facebookLoginResponse blocks the 400 fallback until the
     * next Facebook login and makes a later onUserSaved choose the second part.
     */
    private void onSaveUserError(Throwable e) {
        if(view != null && userLoginResponse != null)
            view.trackSaveSessionError(userLoginResponse.getUserid());
        Timber.e(new Throwable("SAVE_USER_ERROR", e));
        facebookLoginResponse = null;
        hideProgress();
    }

    private void goToHome() {
        if (view != null)
            view.goToHome();
    }

    @Override
    public List<String> getFacebookPermissions() {
        // A new list is built on each call with five read permissions, so callers may change it
        // without affecting later calls.
        List<String> permissions = new ArrayList<>();
        permissions.add("email");
        permissions.add("public_profile");
        permissions.add("user_birthday");
        permissions.add("user_location");
        permissions.add("user_friends");
        return permissions;
    }

    @Override
    public void attachView(SignupFirstPartActivityView view) {
        this.view = view;
    }

    @Override
    public void onSignupClicked() {
        // With no attached view nothing happens at all. Otherwise the keyboard is hidden first,
        // and progress and registration start only if every field passes validateInput.
        if (view != null) {
            view.hideKeyboard();
            if (validateInput()) {
                showProgress();
                registerUser();
            }
        }
    }

    /**
     * Name, email and password are read from the view at call time, and the password is sent as an
     * MD5 hash with an empty Facebook id. The completion callback is empty because the flow
     * continues from onSignupResponse.
     */
    private void registerUser() {
        if (remoteRepository != null) {
            replaceSubscription(signupSubscription);
            signupSubscription =
                    remoteRepository.registerAccount(view.getFullName(),
                                                     view.getEmail(),
                                                     MD5Helper.md5(view.getPassword()),
                                                     "")
                    .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onSignupResponse,
                                    this::onSignupError,
                                    () -> {}
                            );
            subscriptions.add(signupSubscription);
        }
    }

    private void onSignupError(Throwable throwable) {
        hideProgress();
        if (view != null) {
            view.trackSignupError();
            view.showErrorSnackbar();
        }
    }

    /**
     * Shared by email and Facebook registration. Code 200 continues into callLogin with the form's
     * email and password. Any other code goes to handleErrorCode, which also hides progress.
     */
    private void onSignupResponse(NewAccountResponse newAccountResponse) {
        if (newAccountResponse.getSuccess() == 200) {
            if (view != null)
                view.trackSignupSuccess();
            callLogin();
        } else {
            if (view != null)
                view.trackSignupError();
            handleErrorCode(newAccountResponse.getSuccess());
        }
    }

    /**
     * Sends the same request as registerUser but carries the Facebook id. It reuses the
     * signupSubscription slot, so only one registration is tracked at a time.
     */
    private void signupWithFacebook(FacebookLoginResponse facebookLoginResponse) {
        if (remoteRepository != null) {
            replaceSubscription(signupSubscription);
            signupSubscription =
                    remoteRepository.registerAccount(view.getFullName(),
                                                     view.getEmail(),
                                                     MD5Helper.md5(view.getPassword()),
                                                     facebookLoginResponse.getFacebookId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onSignupResponse,
                                    this::onSignupError,
                                    () -> {}
                            );
            subscriptions.add(signupSubscription);
        }
    }

    /**
     * Maps server codes to messages: 401 invalid email, 402 name error, 403 email error, 404
     * invalid name. Any other code, for example 500, shows the generic snackbar. Requires an
     * attached view, since view is used without a null check here.
     */
    private void handleErrorCode(int errorCode) {
        hideProgress();
        if (errorCode == 401) {
            view.showEmailInvalidError();
        } else if (errorCode == 402) {
            view.showFullNameError();
        } else if (errorCode == 403) {
            view.showEmailError();
        } else if (errorCode == 404) {
            view.showFullNameInvalidError();
        } else {
            view.showErrorSnackbar();
        }
    }

    /**
     * Checks every field rather than stopping at the first failure, so all errors show at once.
     * Email must be non-empty and match Patterns.EMAIL_ADDRESS, the password needs at least 6
     * characters and the full name at least 3. Example: a 5-character password with a valid email
     * and name shows only the password error and returns false.
     */
    private boolean validateInput() {
        boolean isValid = true;
        if (view.getEmail().isEmpty()) {
            view.showEmailRequiredError();
            isValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(view.getEmail()).matches()) {
            view.showEmailInvalidError();
            isValid = false;
        }
        if (view.getPassword().length() < 6) {
            view.showPasswordError();
            isValid = false;
        }
        if (view.getFullName().length() < 3) {
            view.showFullNameRequiredError();
            isValid = false;
        }
        return isValid;
    }

    private void callLogin() {
        if (view != null && remoteRepository != null) {
            // Clearing the kept reply first means only a 200 from this login can reach saveUser
            // through the completion callback below.
            userLoginResponse = null;
            replaceSubscription(loginSubscription);
            loginSubscription =
                    remoteRepository.login(view.getEmail(), view.getPassword())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onLoginResponse,
                                    error -> onLoginError("LOGIN_ERROR",
                                            error.getMessage()),
                                    this::saveUser);
            subscriptions.add(loginSubscription);
        }
    }

    private void saveUser() {
        // Persisting needs a kept 200 reply. After a non-200 login this does nothing, so the chain
        // stops here with progress already hidden by onLoginResponse.
        if (persistenceRepository != null && userLoginResponse != null) {
            replaceSubscription(saveUserSubscription);
            saveUserSubscription =
                    persistenceRepository.saveUserLogin(userLoginResponse)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    success -> Timber.e("SAVE_USER -> "+ success.toString()),
                                    error -> onSaveUserError(error),
                                    this::onUserSaved);
            subscriptions.add(saveUserSubscription);
        }
    }

    /**
     * While a Facebook response is still held the flow ends at home. Without one it opens the
     * second signup part.
     */
    private void onUserSaved() {
        if (view != null && userLoginResponse != null)
            view.trackSaveSessionSuccess(userLoginResponse.getUserid());
        hideProgress();
        if (facebookLoginResponse != null)
            goToHome();
        else
            goToSecondPart();
    }

    private void goToSecondPart() {
        if(view != null){
            // Passes the held Facebook id, or an empty string when there is none.
            if(facebookLoginResponse != null)
                view.goToSecondPart(facebookLoginResponse.getFacebookId());
            else
                view.goToSecondPart("");
        }
    }
}
