/*
 * Sign-in presenter contract: view attachment, forwarding activity results for Facebook, the
 * requested permissions and email form submission.
 */
package melrolio.suamusicaapp.presenter;

import android.content.Intent;

import java.util.List;

import melrolio.suamusicaapp.view.SigninActivityView;

public interface SigninPresenter extends ActivityPresenter {
    void attachView(SigninActivityView view);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    List<String> getFacebookPermissions();
    void submitLogin();
}
