/*
 * Contract for the first signup screen's presenter: binding its view, handling the signup button,
 * supplying Facebook permissions and forwarding activity results.
 */
package melrolio.suamusicaapp.presenter;

import android.content.Intent;

import java.util.List;

import melrolio.suamusicaapp.view.SignupFirstPartActivityView;

public interface SignupFirstPartPresenter extends ActivityPresenter{

    void onActivityResult(int requestCode, int resultCode, Intent data);

    List<String> getFacebookPermissions();

    void attachView(SignupFirstPartActivityView view);

    void onSignupClicked();

}
