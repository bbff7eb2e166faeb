package melrolio.suamusicaapp.view;

/**
 * The login choice screen (Facebook, e-mail sign-in, sign-up) as its presenter drives it. Every
 * method returns void, so the view only takes commands and reports nothing back.
 */
public interface NewLoginActivityView {
    void trackFacebookLoginSuccess(String userId);
    void trackSigninSuccess(String userId);
    void trackSaveSessionSuccess(String userId);
    void trackSaveSessionError(String userId);
    void saveSession(String userId);
    void hideLoading();
    void showLoading();
    void goToSignin();
    void goToHome();
    void trackFacebookLoginError();
    void trackSigninError();
    void showLoginError();
}
