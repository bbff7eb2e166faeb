package melrolio.suamusicaapp.view;

public interface SignupSecondPartActivityView {
    String getFirstName();
    String getLastName();
    /**
     * The birth date comes back as three separate ints, not as a single date value.
     */
    int getDay();
    int getMonth();
    int getYear();
    int getCountryCode();
    void showDatePicker();
    void hideDatePicker();
    String getEmail();
    void submitSignup();
    void showSignupProgress();
    void hideSignupProgress();
    void showSignupError();
    void navigateToLogin();
    String getPassword();
}
