/*
 * Contract for the second signup screen's presenter: binding its view and reacting to the signup
 * button.
 */
package melrolio.suamusicaapp.presenter;

import melrolio.suamusicaapp.view.SignupSecondPartActivityView;

public interface SignupSecondPartPresenter extends ActivityPresenter {

    void attachView(SignupSecondPartActivityView view);

    void onSignupClicked();
}
