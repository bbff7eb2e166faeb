// Stand-in for the com.nornera SDK's internal dq: an object the SDK keeps on the device as JSON under
// its unique name, with the version it was written by. With cryptography enabled the JSON is kept
// AES-GCM encrypted under a random key made for this install.
package com.nornera.android.core.private_;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.nornera.android.core.log.DevLogger;
import com.nornera.android.engagement.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class dq implements Serializable {

    private static final String PREFS_NAME = "com.nornera.android.core.storage";
    private static final String KEYS_PREFS_NAME = "com.nornera.android.core.storage.keys";
    private static final String KEY_STORAGE_KEY = "storage_key";
    private static final String FIELD_VERSION = "version";
    private static final String FIELD_BUILD = "build";
    private static final String FIELD_DATA = "data";
    private static final int IV_BYTES = 12;

    private final int version;
    private final boolean cryptographyEnabled;

    protected dq(int version, boolean cryptographyEnabled) {
        this.version = version;
        this.cryptographyEnabled = cryptographyEnabled;
    }

    public abstract JSONObject parseToJSON() throws by;

    public abstract void parseFromJSON(JSONObject jsonObject) throws by;

    public abstract String getUniqueName();

    protected abstract void onUpgrade(int version, String buildVersion);

    protected abstract void onDowngrade(int version, String buildVersion);

    public boolean save(Context context) {
        try {
            JSONObject stored = new JSONObject();
            stored.put(FIELD_VERSION, version);
            stored.put(FIELD_BUILD, BuildConfig.VERSION_NAME);
            stored.put(FIELD_DATA, parseToJSON());
            String text = stored.toString();
            if (cryptographyEnabled) {
                text = encrypt(context, text);
            }
            return prefs(context).edit().putString(getUniqueName(), text).commit();
        } catch (by | JSONException | GeneralSecurityException e) {
            DevLogger.w("Could not save " + getUniqueName(), e);
            return false;
        }
    }

    /**
     * Reads the saved object back; false when nothing is saved or it cannot be read. An object
     * written by another version is first handed to onUpgrade or onDowngrade.
     */
    public boolean restore(Context context) {
        String text = prefs(context).getString(getUniqueName(), null);
        if (text == null) {
            return false;
        }
        try {
            if (cryptographyEnabled) {
                text = decrypt(context, text);
            }
            JSONObject stored = new JSONObject(text);
            int storedVersion = stored.getInt(FIELD_VERSION);
            String storedBuild = stored.optString(FIELD_BUILD, null);
            if (storedVersion < version) {
                onUpgrade(storedVersion, storedBuild);
            } else if (storedVersion > version) {
                onDowngrade(storedVersion, storedBuild);
            }
            parseFromJSON(stored.getJSONObject(FIELD_DATA));
            return true;
        } catch (by | JSONException | GeneralSecurityException | IllegalArgumentException e) {
            DevLogger.w("Could not restore " + getUniqueName(), e);
            return false;
        }
    }

    public boolean clear(Context context) {
        return prefs(context).edit().remove(getUniqueName()).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized SecretKeySpec storageKey(Context context) {
        SharedPreferences keys = context.getSharedPreferences(KEYS_PREFS_NAME, Context.MODE_PRIVATE);
        String encoded = keys.getString(KEY_STORAGE_KEY, null);
        if (encoded == null) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            encoded = Base64.encodeToString(key, Base64.NO_WRAP);
            keys.edit().putString(KEY_STORAGE_KEY, encoded).commit();
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
    }

    private static String encrypt(Context context, String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, storageKey(context), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_BYTES + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_BYTES);
        System.arraycopy(sealed, 0, out, IV_BYTES, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String decrypt(Context context, String text) throws GeneralSecurityException {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        if (in.length <= IV_BYTES) {
            throw new GeneralSecurityException("Stored data too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, storageKey(context), new GCMParameterSpec(128, in, 0, IV_BYTES));
        return new String(cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES), StandardCharsets.UTF_8);
    }
}
