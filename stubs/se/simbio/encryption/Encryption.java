// Stand-in for se.simbio.encryption.Encryption: AES (CBC, PKCS5 padding) under a key derived with
// PBKDF2 from the caller's key and salt, with the caller's IV; the cipher text travels as Base64.
// A missing key or salt makes the "OrNull" methods answer null.
package se.simbio.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each encrypt or decrypt call builds a fresh cipher through cipher(mode) and rederives the PBKDF2
 * key each time, so calls share no cipher state. Null data returns null before key, salt or iv are
 * checked. The OrNull variants turn any exception, including a missing iv, into null.
 */
public class Encryption {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String KEY_DERIVATION = "PBKDF2WithHmacSHA256";
    private static final int ITERATIONS = 1000;
    private static final int KEY_BITS = 256;

    private final String key;
    private final String salt;
    private final byte[] iv;

    private Encryption(String key, String salt, byte[] iv) {
        this.key = key;
        this.salt = salt;
        this.iv = iv == null ? null : iv.clone();
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption(key, salt, iv);
    }

    public String encrypt(String data) throws GeneralSecurityException {
        if (data == null) {
            return null;
        }
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    public String encryptOrNull(String data) {
        try {
            return encrypt(data);
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String data) throws GeneralSecurityException {
        if (data == null) {
            return null;
        }
        Cipher cipher = cipher(Cipher.DECRYPT_MODE);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    public String decryptOrNull(String data) {
        try {
            return decrypt(data);
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        if (key == null || salt == null || iv == null) {
            throw new GeneralSecurityException("Encryption needs a key, a salt and an iv");
        }
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_DERIVATION);
        byte[] derived = factory.generateSecret(new PBEKeySpec(key.toCharArray(),
                salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_BITS)).getEncoded();
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, new SecretKeySpec(derived, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
