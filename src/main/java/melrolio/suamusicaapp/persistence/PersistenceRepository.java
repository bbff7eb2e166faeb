/*
 * Contract for the app's stored session and settings: login results, signed cookies, user info and
 * user id, the FCM token and its on/off flag, and the chosen DownloadManagerType. Writes of login
 * data return an Observable<Boolean>, FCM writes return a Completable, and every read returns its
 * value directly.
 */
package melrolio.suamusicaapp.persistence;

import rx.Completable;
import rx.Observable;

import melrolio.suamusicaapp.entities.SignedCookies;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.entities.response.FacebookLoginResponse;
import melrolio.suamusicaapp.entities.response.UserLoginResponse;
import melrolio.suamusicaapp.enums.DownloadManagerType;

public interface PersistenceRepository {
    boolean isLogged();

    Observable<Boolean> saveUserLogin(UserLoginResponse loginResponse);

    Observable<Boolean> saveSignedCookies(SignedCookies cookies);

    Observable<Boolean> saveFacebookLogin(FacebookLoginResponse facebookLogin);

    Observable<Boolean> saveUserInfo(UserInfo userInfo);

    UserInfo getUserInfo();

    SignedCookies getSignedCookies();

    String getUserId();

    Completable enableFcm();

    Completable disableFcm();

    String getFcmToken();

    boolean isFcmDisabled();

    Completable saveFcmToken(String token);

    DownloadManagerType getDownloadManagerType();

    boolean setDownloadManagerType(DownloadManagerType type);
}
