/*
 * Implements the settings contract on one SharedPreferences instance, and each write is committed
 * synchronously. The save methods wrap private store helpers in Observable.fromCallable or
 * Completable.fromAction, so nothing is written until the caller subscribes. The emitted boolean
 * is true only if every commit in that helper's && chain succeeded. Reads return "" or false for
 * absent keys. The signed-cookie map is kept as encrypted JSON, with key and salt obtained from
 * the native library loaded in the constructor.
 */
package melrolio.suamusicaapp.utils.helper;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Completable;
import rx.Observable;

import se.simbio.encryption.Encryption;

import melrolio.suamusicaapp.entities.SignedCookies;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.entities.response.FacebookLoginResponse;
import melrolio.suamusicaapp.entities.response.UserLoginResponse;
import melrolio.suamusicaapp.enums.DownloadManagerType;

import timber.log.Timber;

public class PreferenceHelperImp implements PreferenceHelper {

  private SharedPreferences prefs;

  @Inject
  public PreferenceHelperImp(SharedPreferences prefs) {
    this.prefs = prefs;
    // The library must be loaded before encrypt or decrypt call invokeKey and invokeSalt; if it
    // cannot be loaded, construction throws here.
    System.loadLibrary("native-lib");
  }

  @Override
  public boolean isLogged() {
    // Only the literal "logged" written by storeUserLogin counts; an absent key reads as "" and
    // gives false.
    return getString("islogged").equals("logged");
  }

  @Override
  public Observable<Boolean> saveUserLogin(UserLoginResponse userLoginResponse) {
    return Observable.fromCallable(() -> storeUserLogin(userLoginResponse));
  }

  @Override
  public Observable<Boolean> saveFacebookLogin(FacebookLoginResponse facebookLoginResponse) {
    return Observable.fromCallable(() -> storeFacebookLogin(facebookLoginResponse));
  }

  @Override
  public Observable<Boolean> saveUserInfo(UserInfo userInfo) {
    return Observable.fromCallable(() -> storeUserInfo(userInfo));
  }

  @Override
  public UserInfo getUserInfo() {
    UserInfo user = new UserInfo();
    user.id = getUserId();
    user.nome = getString("USER_NAME_KEY");
    user.perfilcover = getString("USER_PERFIL_COVER_KEY");
    return user;
  }

  @Override
  public Observable<Boolean> saveSignedCookies(SignedCookies signedCookies) {
    return Observable.fromCallable(() -> storeSignedCookies(signedCookies));
  }

  @Override
  public SignedCookies getSignedCookies() {
    SignedCookies signedCookies = new SignedCookies();
    signedCookies.expires = getString("SC_EXP");
    Map<String, String> cookiesMap = new HashMap<>();
    // A null or empty decrypted text returns early, so the result has expires set and cookies left
    // unassigned.
    String cookiesStored = decrypt(getString("SC_MAP"));
    if (cookiesStored == null || cookiesStored.isEmpty()) {
      return signedCookies;
    }

    try {
      JSONObject jsonCookies = new JSONObject(cookiesStored);
      Iterator<String> keys = jsonCookies.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        cookiesMap.put(key, jsonCookies.getString(key));
      }
    } catch (JSONException e) {
      // Malformed JSON is only logged, and any keys read before the error stay in the map.
      Timber.e(e);
    }
    signedCookies.cookies = cookiesMap;
    return signedCookies;
  }

  @Override
  public String getUserId() {
    return getString("userid");
  }

  @Override
  public String getFcmToken() {
    return getString("FCM_TOKEN_KEY");
  }

  @Override
  public boolean isFcmDisabled() {
    return getBoolean("FCM_DISABLE_KEY");
  }

  private boolean storeFcmToken(String fcmToken) {
    return putString("FCM_TOKEN_KEY", fcmToken);
  }

  @Override
  public Completable saveFcmToken(String fcmToken) {
    // Completes once storeFcmToken has run; its commit result is not passed on to the subscriber.
    return Completable.fromAction(() -> storeFcmToken(fcmToken));
  }

  @Override
  public Completable enableFcm() {
    // Enabling removes the flag instead of writing false, so isFcmDisabled falls back to its false
    // default.
    return Completable.fromAction(() -> removePreference("FCM_DISABLE_KEY"));
  }

  @Override
  public Completable disableFcm() {
    return Completable.fromAction(() -> putBoolean("FCM_DISABLE_KEY", true));
  }

  private boolean removePreference(String key) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(key);
    // commit writes synchronously and reports success, which the store helpers join with &&.
    return editor.commit();
  }

  private boolean putString(String key, String data) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, data);
    return editor.commit();
  }

  private String getString(String key) {
    return prefs.getString(key, "");
  }

  private boolean storeUserLogin(UserLoginResponse userLoginResponse) {
    if (userLoginResponse == null) return false;
    // && short-circuits, so if saving the id fails, "islogged" is not written.
    return putString("userid", userLoginResponse.getUserid()) && putString("islogged", "logged");
  }

  private boolean storeUserInfo(UserInfo userInfo) {
    return putString("USER_NAME_KEY", userInfo.nome) && putString("USER_PERFIL_COVER_KEY", userInfo.perfilcover);
  }

  private boolean storeFacebookLogin(FacebookLoginResponse facebookLoginResponse) {
    return putString("fbid", facebookLoginResponse.getFacebookId()) && putString("token", facebookLoginResponse.getFacebookToken());
  }

  private boolean storeSignedCookies(SignedCookies signedCookies) {
    // Passing null clears both cookie entries instead of storing anything.
    if (signedCookies == null) {
      return removePreference("SC_EXP") && removePreference("SC_MAP");
    }
    // The cookie map is serialised to a JSON object string and then encrypted; getSignedCookies
    // decrypts and parses it back.
    String mapJSon = new JSONObject(signedCookies.cookies).toString();
    String encryptedMap = encrypt(mapJSon);
    return putString("SC_EXP", signedCookies.expires) && putString("SC_MAP", encryptedMap);
  }

  private boolean putBoolean(String key, boolean data) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, data);
    return editor.commit();
  }

  private boolean getBoolean(String key) {
    return prefs.getBoolean(key, false);
  }

  @Override
  public boolean setDownloadManagerType(DownloadManagerType type) {
    // Stores the enum constant's name, which getDownloadManagerType turns back with valueOf.
    return putString("DOWNLOAD_MANAGER_TYPE", type.name());
  }

  @Override
  public DownloadManagerType getDownloadManagerType() {
    String typeString = getString("DOWNLOAD_MANAGER_TYPE");
    // With no stored value, NATIVE_DOWNLOAD_MANAGER is returned; a stored name that matches no
    // constant makes valueOf throw IllegalArgumentException.
    if (typeString.isEmpty()) {
      return DownloadManagerType.NATIVE_DOWNLOAD_MANAGER;
    }
    return DownloadManagerType.valueOf(typeString);
  }

  private String encrypt(String str) {
    // A new Encryption is built on each call from the native key, the native salt and a fresh
    // 16-byte array; decrypt builds the same parameters so it can read what this writes.
    Encryption encryption = Encryption.getDefault(invokeKey(), invokeSalt(), new byte[16]);
    return encryption.encryptOrNull(str);
  }

  private String decrypt(String str) {
    Encryption encryption = Encryption.getDefault(invokeKey(), invokeSalt(), new byte[16]);
    return encryption.decryptOrNull(str);
  }


  /**
   * Resolved from the loaded native-lib library; supplies the key string passed to
   * Encryption.getDefault.
   */
  private native String invokeKey();

  private native String invokeSalt();

}
