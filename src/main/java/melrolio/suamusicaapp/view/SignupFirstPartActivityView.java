/*
 * Three getters give the presenter the typed name, e-mail and password, and the rest are void
 * commands. These cover per-field errors (required, invalid or general), tracking of sign-up,
 * sign-in, Facebook and session saving, loading, and navigation either home or to the second step.
 */
package melrolio.suamusicaapp.view;

/**
 * The first sign-up step (name, e-mail, password, or Facebook) as its presenter drives it.
 */
public interface SignupFirstPartActivityView {
    String getFullName();
    String getEmail();
    String getPassword();
    void showErrorSnackbar();
    void showFullNameError();
    void showEmailError();
    void showPasswordError();
    void showEmailRequiredError();
    void showEmailInvalidError();
    void showFullNameRequiredError();
    void showFullNameInvalidError();
    void trackFacebookLoginSuccess(String userId);
    void trackFacebookLoginError();
    void trackSigninSuccess(String userId);
    void trackSigninError();
    void trackSignupSuccess();
    void trackSignupError();
    void trackSaveSessionSuccess(String userId);
    void trackSaveSessionError(String userId);
    void hideLoading();
    void showLoading();
    /**
     * This navigation carries an fbid value to the second step, while goToHome takes none.
     */
    void goToSecondPart(String fbid);
    void goToHome();
    void saveSession(String userId);
    void hideKeyboard();
}
