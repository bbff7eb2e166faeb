package melrolio.suamusicaapp.view;

/**
 * The second sign-up step (name, birth date, state, city, gender, account type) as its presenter
 * drives it.
 */
public interface SignupSecondPartActivityView {
    String getFullName();
    /**
     * The birth date typed as dd/mm/yyyy, given back as yyyy-mm-dd.
     */
    String getBirthDate();
    int getStateId();
    int getCityId();
    int getGender();
    int getUserType();
    void trackSignupSuccess();
    void trackSignupError();
    String getAppUserId();
    void hideLoading();
    void showLoading();
    void goToHome();
    void hideKeyboard();
    void showSignupFailed();
    String getFacebookId();
}
