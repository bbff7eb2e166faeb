/*
 * Completes an account from the second signup screen. A click hides the keyboard, shows loading
 * and sends the values the view holds to completeAccount, with empty strings for two of the
 * arguments. The reply is handled on the main thread: loading is hidden, then code 200 goes home
 * and any other code shows a failure. start() does nothing, and stop() calls clearSubscriptions.
 */
package melrolio.suamusicaapp.presenter;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.entities.response.NewAccountResponse;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.view.SignupSecondPartActivityView;

public class SignupSecondPartPresenterImp extends RxPresenter implements SignupSecondPartPresenter{

    private SignupSecondPartActivityView view;
    private RemoteRepository remoteRepository;

    private Subscription signupSubscription;

    @Inject
    public SignupSecondPartPresenterImp(RemoteRepository remoteRepository) {
        this.remoteRepository = remoteRepository;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        clearSubscriptions();
    }

    @Override
    public void attachView(SignupSecondPartActivityView view) {
        this.view = view;
    }

    @Override
    public void onSignupClicked() {
        if (view != null) {
            view.hideKeyboard();
            showLoading();
            callSignup();
        }
    }

    private void callSignup() {
        // Every value is read from the view at the moment of the click. The view is used here
        // without its own null check, relying on the check in onSignupClicked.
        if (remoteRepository != null) {
            replaceSubscription(signupSubscription);
            signupSubscription =
                    remoteRepository.completeAccount(view.getAppUserId(), view.getFullName(),
                            view.getBirthDate(), view.getFacebookId(), "", "",
                            view.getUserType(), view.getStateId(),
                            view.getCityId(), view.getGender()).
                            subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(
                                    this::onSignupResponse,
                                    this::onSignupError,
                                    () -> {
                                    }
                            );
            subscriptions.add(signupSubscription);
        }
    }

    /**
     * A request error hides loading and tracks the failure but shows no message, unlike a non-200
     * reply.
     */
    private void onSignupError(Throwable throwable) {
        hideLoading();
        if (view != null) {
            view.trackSignupError();
        }
    }

    private void onSignupResponse(NewAccountResponse newAccountResponse) {
        // Loading is hidden before branching, so both outcomes leave the screen idle.
        hideLoading();
        if (newAccountResponse.getSuccess() == 200) {
            if (view != null)
                view.trackSignupSuccess();
            goToHome();
        } else {
            if (view != null) {
                view.trackSignupError();
                view.showSignupFailed();
            }
        }
    }

    private void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    private void goToHome() {
        if(view != null){
            view.goToHome();
        }
    }
}
