/*
 * Drives Facebook login for the attached NewLoginActivityView. start registers this presenter with
 * the SDK's LoginManager through a new CallbackManager, and onActivityResult feeds results back
 * through it, so start must run before any result arrives. A successful SDK login is exchanged
 * with RemoteRepository, then both login records are saved through PersistenceRepository before
 * the view goes home. facebookResponse and userLoginResponse carry data between these steps, and
 * the view's loading state is shown at the server request and hidden wherever the chain ends.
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
import melrolio.suamusicaapp.view.NewLoginActivityView;

import timber.log.Timber;

/**
 * Runs a login chain: the SDK result, then the server facebookLogin, then saving the Facebook
 * login, then saving the user login. Each step starts only when the previous stream completes.
 */
public class LoginPresenterImp extends RxPresenter implements FacebookCallback<LoginResult>, LoginPresenter {

    private PersistenceRepository persistenceRepository;
    private RemoteRepository remoteRepository;
    private NewLoginActivityView view;
    private Subscription loginSubscription;
    /**
     * Reused for both saves; saveUser replaces it from inside the first save's completion
     * callback.
     */
    private Subscription saveSubscription;

    /**
     * Built from the SDK access token in requestServerLogin and saved by saveFacebookUser.
     */
    private FacebookLoginResponse facebookResponse;
    /**
     * Set only when the server answers 200; it stays null after any other answer, which stops the
     * chain at saveUser.
     */
    private UserLoginResponse userLoginResponse;
    /**
     * Created in start; onActivityResult dereferences it, so calling that before start throws
     * NullPointerException.
     */
    private CallbackManager callbackManager;

    @Inject
    public LoginPresenterImp(PersistenceRepository persistenceRepository, RemoteRepository remoteRepository) {
        this.persistenceRepository = persistenceRepository;
        this.remoteRepository = remoteRepository;
    }

    @Override
    public void attachView(NewLoginActivityView view) {
        this.view = view;
    }

    @Override
    public void start() {
        initLogin();
    }

    @Override
    public void stop() {
        clearSubscriptions();
    }

    @Override
    public void openSignin() {
        if (view != null) {
            view.goToSignin();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult result) {
        handleLoginResult(result);
    }

    /**
     * Public, so it can be called directly with a LoginResult as well as through onSuccess; the
     * server request starts before the success is tracked.
     */
    public void handleLoginResult(LoginResult result) {
        requestServerLogin(result);
        if (view != null) {
            view.trackFacebookLoginSuccess(result.getAccessToken().getUserId());
        }
    }

    @Override
    public void onCancel() {
        // Only logs; no progress was shown yet, since showProgress runs only after an SDK login
        // succeeds.
        Timber.d("LOGGIN_FB -> CANCEL");
    }

    @Override
    public void onError(FacebookException error) {
        Timber.e(new Throwable("LOGIN_FB_ERROR", error));
        if (view != null) {
            view.trackFacebookLoginError();
        }
    }

    @Override
    public List<String> getPermissions() {
        // Builds a new list on each call with five permission names in a fixed order.
        List<String> permissions = new ArrayList<>();
        permissions.add("email");
        permissions.add("public_profile");
        permissions.add("user_birthday");
        permissions.add("user_location");
        permissions.add("user_friends");
        return permissions;
    }

    private void requestServerLogin(LoginResult result) {
        // Without a remote repository nothing happens, not even showProgress.
        if (remoteRepository != null) {
            showProgress();
            facebookResponse = new FacebookLoginResponse(result.getAccessToken().getUserId(), result.getAccessToken().getToken());
            // Cleared so that a 200 answer from an earlier attempt cannot be saved for this one.
            userLoginResponse = null;
            replaceSubscription(loginSubscription);
            // onNext checks the server status, onError ends the chain, and completion starts
            // saveFacebookUser whatever status was received.
            loginSubscription = remoteRepository.facebookLogin(result.getAccessToken().getUserId(), result.getAccessToken().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> handleUserResponse(response), error -> onServerLoginError(error), () -> saveFacebookUser());
            subscriptions.add(loginSubscription);
        }
    }

    private void onServerLoginError(Throwable error) {
        Timber.e(new Throwable("LOGIN_FB_ERROR", error));
        if (view != null) {
            view.trackSigninError();
        }
        hideProgress();
    }

    private void handleUserResponse(UserLoginResponse response) {
        // Only 200 counts as success; with any other value, such as 500, loading is hidden and the
        // error shown, yet the stream still completes, saveFacebookUser still stores
        // facebookResponse, and saveUser then stops because userLoginResponse is null, so goToHome
        // is never reached.
        if (response.getSuccess() == 200) {
            userLoginResponse = response;
            if (view != null) {
                view.saveSession(response.getUserid());
                view.trackSigninSuccess(response.getUserid());
            }
        } else {
            handleLoginFailure(response.getSuccess());
        }
    }

    private void handleLoginFailure(int status) {
        view.hideLoading();
        view.showLoginError();
    }


    private void saveFacebookUser() {
        if (persistenceRepository != null) {
            replaceSubscription(saveSubscription);
            // facebookResponse is saved even after a non-200 answer, since this step depends only
            // on the server stream completing.
            saveSubscription = persistenceRepository.saveFacebookLogin(facebookResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(saved -> Timber.d("SAVE_USER -> " + saved.toString()),
                            error -> onSaveUserError(error),
                            () -> saveUser());
            subscriptions.add(saveSubscription);
        }
    }

    /**
     * Shared by both save steps; the userid is tracked only when a 200 answer was stored.
     */
    private void onSaveUserError(Throwable error) {
        if (view != null && userLoginResponse != null) {
            view.trackSaveSessionError(userLoginResponse.getUserid());
        }
        Timber.e(new Throwable("SAVE_USER_ERROR", error));
        hideProgress();
    }

    private void saveUser() {
        // All three must be present; with userLoginResponse null this returns without saving or
        // navigating.
        if (view != null && persistenceRepository != null && userLoginResponse != null) {
            replaceSubscription(saveSubscription);
            saveSubscription = persistenceRepository.saveUserLogin(userLoginResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(saved -> Timber.d("SAVE_USER -> " + saved.toString()),
                            error -> onSaveUserError(error),
                            () -> onUserSaved());
            subscriptions.add(saveSubscription);
        }
    }

    private void onUserSaved() {
        if (view != null && userLoginResponse != null) {
            view.trackSaveSessionSuccess(userLoginResponse.getUserid());
        }
        hideProgress();
        onLoginComplete();
    }


    /**
     * Calls the view's hideLoading. It runs wherever the chain ends, on an error or after
     * the user is saved.
     */
    private void hideProgress() {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * Calls the view's showLoading. It runs once, when the server request starts.
     */
    private void showProgress() {
        if (view != null) {
            view.showLoading();
        }
    }


    private void onLoginComplete() {
        if (view != null) {
            view.goToHome();
        }
    }

    /**
     * Each call makes a new CallbackManager and registers it again with the LoginManager
     * singleton, replacing the field that onActivityResult reads.
     */
    private void initLogin() {
        createCallbackManager();
        registerFacebookCallback();
    }

    private void createCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
    }

    private void registerFacebookCallback() {
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }


}
