package melrolio.suamusicaapp.view;

/**
 * Every method returns void, so the view only takes commands and reports nothing back.
 */
public interface NewLoginActivityView {
    void showEmailError(String message);
    void showPasswordError(String message);
    void showLoginError(String message);
    void showSignupError(String message);
    void showNetworkError(String message);
    void showLoginProgress();
    void hideLoginProgress();
    void navigateToHome();
    void navigateToSignup();
    void navigateToForgotPassword();
    void clearFields();
    void finishLogin();
}
