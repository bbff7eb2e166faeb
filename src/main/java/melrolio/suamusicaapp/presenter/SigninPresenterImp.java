/*
 * Signs a user in with either email and password or Facebook, then persists the session and opens
 * home. The email path runs from submitLogin through password validation, the remote login and
 * onLoginResponse, then calls saveUser on completion. The Facebook path runs from onSuccess
 * through the remote Facebook login to saveFacebookUser, which then also calls saveUser. Both
 * paths share userLoginResponse, which onLoginResponse fills only for status 200 and which gates
 * saveUser. start must run before onActivityResult, and stop cancels every pending request.
 */
package melrolio.suamusicaapp.presenter;

import android.content.Intent;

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
import melrolio.suamusicaapp.entities.response.UserLoginResponse;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.view.SigninActivityView;

import timber.log.Timber;

public class SigninPresenterImp extends RxPresenter implements FacebookCallback<LoginResult>, SigninPresenter {

    /**
     * Created by start; onActivityResult dereferences it, so a result forwarded before start
     * throws a NullPointerException.
     */
    private CallbackManager callbackManager;
    private SigninActivityView view;
    private RemoteRepository remoteRepository;
    private PersistenceRepository persistenceRepository;
    private Subscription loginSubscription;
    private Subscription facebookLoginSubscription;
    private Subscription saveUserSubscription;
    private Subscription saveFacebookUserSubscription;
    /**
     * Cleared whenever a login starts and set only by a 200 response, so a stale result from an
     * earlier attempt is never saved.
     */
    private UserLoginResponse userLoginResponse;
    /**
     * Built from the Facebook token before the request is sent; saveFacebookUser requires it.
     */
    private FacebookLoginResponse facebookLoginResponse;

    @Inject
    public SigninPresenterImp(PersistenceRepository persistenceRepository, RemoteRepository remoteRepository) {
        this.persistenceRepository = persistenceRepository;
        this.remoteRepository = remoteRepository;
    }

    @Override
    public void start() {
        initFacebookLogin();
    }

    @Override
    public void stop() {
        // Cancelling this way does not hide a loading indicator that a pending request had shown.
        clearSubscriptions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public List<String> getFacebookPermissions() {
        // A new list is built on each call, holding the five permissions requested from Facebook.
        List<String> permissions = new ArrayList<>();
        permissions.add("email");
        permissions.add("public_profile");
        permissions.add("user_birthday");
        permissions.add("user_location");
        permissions.add("user_friends");
        return permissions;
    }

    @Override
    public void attachView(SigninActivityView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleFacebookLogin(loginResult);
    }

    public void handleFacebookLogin(LoginResult loginResult) {
        // Success is tracked with the Facebook user id as soon as the request starts, before the
        // server has answered.
        loginWithFacebook(loginResult);
        if (view != null) {
            view.trackFacebookLoginSuccess(loginResult.getAccessToken().getUserId());
        }
    }

    @Override
    public void onCancel() {
        // Only logged: this path never showed loading, so there is nothing to hide.
        Timber.d("LOGGIN_FB -> CANCEL");
    }

    @Override
    public void onError(FacebookException e) {
        Timber.e(new Throwable("LOGIN_FB_ERROR", e));
        if (view != null) {
            view.trackFacebookLoginError();
        }
    }

    @Override
    public void submitLogin() {
        if (view != null) {
            view.hideKeyboard();

            if (validateForm()) {
                login();
            }
        }
    }

    private boolean validateForm() {
        if (view != null) {
            boolean validation = false;

            // Only the password length is checked. "abcde" (5 characters) shows the password error
            // and blocks login, while "abcdef" passes; the email is not validated here.
            if (view.getPassword().length() < 6) {
                view.showPasswordError();
            } else {
                validation = true;
            }

            return validation;
        }

        return false;
    }

    private void login() {
        // view is used below without a null check; submitLogin has already checked it before
        // calling here.
        if (remoteRepository != null) {
            showLoading();
            userLoginResponse = null;
            replaceSubscription(loginSubscription);
            // The completion callback always calls saveUser, which does nothing unless
            // onLoginResponse stored a 200 response.
            loginSubscription = remoteRepository.login(view.getEmail(), view.getPassword())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onLoginResponse(response),
                            error -> onLoginError(error),
                            () -> saveUser());
            subscriptions.add(loginSubscription);
        }
    }

    /**
     * Any thrown error hides loading and shows the invalid-credentials message, then the network
     * message, which replaces it and stays.
     */
    private void onLoginError(Throwable error) {
        hideLoading();
        Timber.e(error);
        if (view != null) {
            view.trackSigninError();
            view.showValidationSnackbar();
            view.showErrorSnackbar();
        }
    }

    private void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    /**
     * Persists only if a response with status 200 was stored earlier. On success it leads to
     * opening home.
     */
    private void saveUser() {
        if (view != null && persistenceRepository != null && userLoginResponse != null) {
            // On the Facebook path this runs only after the Facebook record has been saved, so
            // home opens only after both writes finish.
            replaceSubscription(saveUserSubscription);
            saveUserSubscription = persistenceRepository.saveUserLogin(userLoginResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> Timber.d("SAVE_USER -> " + response.toString()),
                            error -> onSaveUserError(error),
                            () -> onSaveUserSuccess());
            subscriptions.add(saveUserSubscription);
        }
    }

    /**
     * Shared by both save chains; the user id is tracked only when a login response was stored.
     */
    private void onSaveUserError(Throwable error) {
        Timber.e(new Throwable("SAVE_USER_ERROR", error));
        hideLoading();

        if (view != null && userLoginResponse != null) {
            view.trackSaveSessionError(userLoginResponse.getUserid());
        }
    }

    /**
     * Loading is hidden before the view opens home.
     */
    private void onSaveUserSuccess() {
        // Reached only through saveUser, which required a stored login response, so
        // userLoginResponse is read here without a check.
        hideLoading();
        goToHome();
        if (view != null) {
            view.trackSaveSessionSuccess(userLoginResponse.getUserid());
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    private void initFacebookLogin() {
        // The manager must exist before it is registered, because registration binds this
        // presenter to that instance.
        createCallbackManager();
        registerFacebookCallback();
    }

    private void createCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
    }

    private void registerFacebookCallback() {
        // Results passed to onActivityResult reach this presenter's onSuccess, onCancel or onError
        // through this registration.
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    private void loginWithFacebook(LoginResult loginResult) {
        if (remoteRepository != null) {
            showLoading();
            facebookLoginResponse = new FacebookLoginResponse(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
            userLoginResponse = null;
            replaceSubscription(facebookLoginSubscription);
            facebookLoginSubscription = remoteRepository.facebookLogin(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onLoginResponse(response),
                            error -> onLoginError(error),
                            () -> saveFacebookUser());
            subscriptions.add(facebookLoginSubscription);
        }
    }

    /**
     * Receives the server reply for both login paths, so the status handling below applies to
     * Facebook sign-in too.
     */
    private void onLoginResponse(UserLoginResponse loginResponse) {
        // Status 200 keeps loading visible, since the save chain hides it later. Any other status
        // hides loading at once and picks a message: 400 gives the validation snackbar, while 500
        // or any other code gives the error snackbar.
        if (loginResponse.getSuccess() == 200) {
            userLoginResponse = loginResponse;
            if (view != null) {
                view.trackSigninSuccess(loginResponse.getUserid());
                view.saveSession(loginResponse.getUserid());
            }
        } else {
            hideLoading();
            onLoginFailed(loginResponse.getSuccess());
        }
    }

    private void onLoginFailed(int status) {
        if (view != null) {
            if (status == 400) {
                view.showValidationSnackbar();
            } else {
                view.showErrorSnackbar();
            }
        }
    }

    private void saveFacebookUser() {
        if (persistenceRepository != null && facebookLoginResponse != null) {
            replaceSubscription(saveFacebookUserSubscription);
            saveFacebookUserSubscription = persistenceRepository.saveFacebookLogin(facebookLoginResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> Timber.d("SAVE_USER -> " + response.toString()),
                            error -> onSaveUserError(error),
                            () -> saveUser());
            subscriptions.add(saveFacebookUserSubscription);
        }
    }

    private void goToHome() {
        if (view != null) {
            view.goToHome();
        }
    }
}
