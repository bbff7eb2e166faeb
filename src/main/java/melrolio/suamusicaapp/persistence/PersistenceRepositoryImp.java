/*
 * Implements PersistenceRepository by forwarding every call, with the same argument, to a single
 * PreferenceHelper and returning its result unchanged, so the Observable and Completable streams
 * that callers get are the helper's own. The class keeps no state beyond the helper reference and
 * adds no threading or checks of its own. Scheduling is left to the caller, as LoginPresenterImp
 * does with subscribeOn(Schedulers.io()).
 */
package melrolio.suamusicaapp.persistence;

import javax.inject.Inject;

import rx.Completable;
import rx.Observable;

import melrolio.suamusicaapp.entities.SignedCookies;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.entities.response.FacebookLoginResponse;
import melrolio.suamusicaapp.entities.response.UserLoginResponse;
import melrolio.suamusicaapp.enums.DownloadManagerType;
import melrolio.suamusicaapp.utils.helper.PreferenceHelper;

public class PersistenceRepositoryImp implements PersistenceRepository {

    /**
     * Set once by the constructor and never reassigned; a null helper would make every method
     * throw NullPointerException on first use.
     */
    private PreferenceHelper preferenceHelper;

    @Inject
    public PersistenceRepositoryImp(PreferenceHelper preferenceHelper) {
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    public boolean isLogged() {
        return preferenceHelper.isLogged();
    }

    @Override
    public Observable<Boolean> saveUserLogin(UserLoginResponse loginResponse) {
        return preferenceHelper.saveUserLogin(loginResponse);
    }

    @Override
    public Observable<Boolean> saveSignedCookies(SignedCookies cookies) {
        return preferenceHelper.saveSignedCookies(cookies);
    }

    @Override
    public Observable<Boolean> saveFacebookLogin(FacebookLoginResponse facebookLogin) {
        return preferenceHelper.saveFacebookLogin(facebookLogin);
    }

    @Override
    public Observable<Boolean> saveUserInfo(UserInfo userInfo) {
        return preferenceHelper.saveUserInfo(userInfo);
    }

    @Override
    public UserInfo getUserInfo() {
        return preferenceHelper.getUserInfo();
    }

    @Override
    public SignedCookies getSignedCookies() {
        return preferenceHelper.getSignedCookies();
    }

    @Override
    public String getUserId() {
        return preferenceHelper.getUserId();
    }

    @Override
    public boolean isFcmDisabled() {
        return preferenceHelper.isFcmDisabled();
    }

    @Override
    public String getFcmToken() {
        return preferenceHelper.getFcmToken();
    }

    @Override
    public Completable saveFcmToken(String token) {
        return preferenceHelper.saveFcmToken(token);
    }

    @Override
    public Completable enableFcm() {
        return preferenceHelper.enableFcm();
    }

    @Override
    public Completable disableFcm() {
        return preferenceHelper.disableFcm();
    }

    /**
     * Returns the helper's boolean as is, synchronously, unlike the stream-returning save methods
     * above.
     */
    @Override
    public boolean setDownloadManagerType(DownloadManagerType type) {
        return preferenceHelper.setDownloadManagerType(type);
    }

    @Override
    public DownloadManagerType getDownloadManagerType() {
        return preferenceHelper.getDownloadManagerType();
    }
}
