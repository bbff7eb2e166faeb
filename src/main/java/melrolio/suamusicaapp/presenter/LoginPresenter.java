/*
 * Login screen presenter contract: attach a view, supply Facebook permissions, open sign-in and
 * forward activity results.
 */
package melrolio.suamusicaapp.presenter;

import android.content.Intent;

import java.util.List;

import melrolio.suamusicaapp.view.NewLoginActivityView;

public interface LoginPresenter extends ActivityPresenter {
    void openSignin();

    List<String> getPermissions();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void attachView(NewLoginActivityView view);
}
