/*
 * Two getters hand the typed e-mail and password to the presenter. Every other method is a command
 * back to the screen: tracking of Facebook and e-mail sign-in and of session saving, loading,
 * errors, the keyboard, and navigation home.
 */
package melrolio.suamusicaapp.view;

/**
 * The e-mail sign-in screen as its presenter drives it.
 */
public interface SigninActivityView {
    String getEmail();
    String getPassword();
    void trackFacebookLoginSuccess(String userId);
    void trackFacebookLoginError();
    void trackSigninSuccess(String userId);
    void trackSigninError();
    void trackSaveSessionSuccess(String userId);
    void trackSaveSessionError(String userId);
    void showErrorSnackbar();
    void showPasswordError();
    void hideLoading();
    void showLoading();
    void goToHome();
    void saveSession(String userId);
    void showValidationSnackbar();
    void hideKeyboard();
}
