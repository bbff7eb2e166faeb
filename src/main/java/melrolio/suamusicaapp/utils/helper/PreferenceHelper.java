/*
 * Contract for the app's persisted settings: login state and user id, Facebook login, profile
 * fields, signed cookies, the FCM token and its off flag, and the download manager type. Login,
 * profile and cookie writes return Observables of success. FCM writes return Completables, and
 * reads return values directly.
 */
package melrolio.suamusicaapp.utils.helper;

import rx.Completable;
import rx.Observable;

import melrolio.suamusicaapp.entities.SignedCookies;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.entities.response.FacebookLoginResponse;
import melrolio.suamusicaapp.entities.response.UserLoginResponse;
import melrolio.suamusicaapp.enums.DownloadManagerType;

public interface PreferenceHelper {

  boolean isLogged();

  Observable<Boolean> saveUserLogin(UserLoginResponse userLoginResponse);

  Observable<Boolean> saveFacebookLogin(FacebookLoginResponse facebookLoginResponse);

  Observable<Boolean> saveUserInfo(UserInfo userInfo);

  UserInfo getUserInfo();

  SignedCookies getSignedCookies();

  Observable<Boolean> saveSignedCookies(SignedCookies signedCookies);

  String getUserId();

  Completable saveFcmToken(String token);

  Completable enableFcm();

  Completable disableFcm();

  String getFcmToken();

  boolean isFcmDisabled();

  boolean setDownloadManagerType(DownloadManagerType type);

  DownloadManagerType getDownloadManagerType();
}
