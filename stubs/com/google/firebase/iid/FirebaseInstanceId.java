// Stand-in for Firebase's FirebaseInstanceId: this install's push token, made on the device once
// (random) and kept in its preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * The token of this install, or null while none has been made.
     */
    public String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    /**
     * Makes the token when there is none yet; true when one was made.
     */
    public synchronized boolean createTokenIfMissing() {
        if (getToken() != null) {
            return false;
        }
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        prefs().edit().putString(KEY_TOKEN, token.toString()).commit();
        return true;
    }

    private SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
