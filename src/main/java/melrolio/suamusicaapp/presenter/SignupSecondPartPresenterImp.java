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
            view.showSignupError();
            showLoading();
            callSignup();
        }
    }

    private void callSignup() {
        if (remoteRepository != null) {
            replaceSubscription(signupSubscription);
            signupSubscription =
                    remoteRepository.createAccount(view.getEmail(), view.getFirstName(),
                            view.getLastName(), view.getPassword(), "", "",
                            view.getCountryCode(), view.getDay(),
                            view.getMonth(), view.getYear()).
                            subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(
                                    this::onSignupResponse,
                                    this::onSignupError,
                                    () -> {
                                    }
                            );
            subscriptions.a(signupSubscription);
        }
    }

    private void onSignupError(Throwable throwable) {
        hideLoading();
        if (view != null) {
            view.hideDatePicker();
        }
    }

    private void onSignupResponse(NewAccountResponse newAccountResponse) {
        hideLoading();
        if (newAccountResponse.getSuccess() == 200) {
            if (view != null)
                view.showDatePicker();
            goToHome();
        } else {
            if (view != null) {
                view.hideDatePicker();
                view.navigateToLogin();
            }
        }
    }

    private void showLoading() {
        if (view != null) {
            view.showSignupProgress();
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.submitSignup();
        }
    }

    private void goToHome() {
        if(view != null){
            view.hideSignupProgress();
        }
    }
}
