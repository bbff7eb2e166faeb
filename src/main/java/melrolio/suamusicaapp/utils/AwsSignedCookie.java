/*
 * Supplies the signed cookies used to fetch content under a CloudFront custom policy. Persisted
 * cookies are reused while their expiry is more than a minute away; otherwise a fresh 12-hour set
 * is signed. getHttpCookies is the entry point. It checks hasValidCookies, then either reloads the
 * stored SignedCookies or builds new ones from an RSA private key in a raw resource plus the
 * string from the native invokeSecret. It saves the result, empties the application's cookie store
 * and returns one HttpCookie per map entry.
 */
package melrolio.suamusicaapp.utils;

import android.content.Context;

import com.amazonaws.services.cloudfront.CloudFrontCookieSigner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.SignedCookies;
import melrolio.suamusicaapp.persistence.PersistenceRepository;

import timber.log.Timber;

public class AwsSignedCookie {
    private PersistenceRepository persistenceRepository;
    private MelroLioApplication application;

    @Inject
    public AwsSignedCookie(PersistenceRepository persistenceRepository, MelroLioApplication application) {
        this.persistenceRepository = persistenceRepository;
        this.application = application;
        // Loads native-lib so invokeSecret can be bound. If the library cannot be loaded this
        // throws UnsatisfiedLinkError and construction fails.
        System.loadLibrary("native-lib");
    }

    /**
     * Counts as valid only when cookies are stored and expires is non-empty and more than one
     * minute ahead of now. For example, an expiry 30 seconds away counts as invalid, so
     * getHttpCookies signs a new set.
     */
    public Boolean hasValidCookies() {
        final SignedCookies cookies = persistenceRepository.getSignedCookies();

        boolean hasValidCookies = true;
        if (cookies == null || cookies.expires == null || cookies.expires.isEmpty()) {
            hasValidCookies = false;
        } else {
            // expires holds epoch milliseconds as text, as written by createSignedCookies; a
            // non-numeric value throws NumberFormatException here.
            final Long exp = Long.parseLong(cookies.expires);
            final Long fi = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
            if (exp <= fi) {
                hasValidCookies = false;
            }
        }

        Timber.d("has valid signed cookies: %s", hasValidCookies);
        return hasValidCookies;
    }

    /**
     * Saves null over the stored cookies and blocks until the save emits. Returns false if the
     * save completes without emitting a value.
     */
    public boolean clearCookies() {
        return persistenceRepository.saveSignedCookies((SignedCookies) null)
                .toBlocking()
                .firstOrDefault(false);
    }

    /**
     * The result is saved again even when the stored cookies were reused. Key or IO failures are
     * logged and yield an empty list instead of an exception.
     */
    public List<HttpCookie> getHttpCookies() {
        try {
            final SignedCookies signedCookies;
            if (hasValidCookies()) {
                signedCookies = persistenceRepository.getSignedCookies();
            } else {
                signedCookies = createSignedCookies(application);
            }

            Timber.d("SignedCookies saved: %s", persistenceRepository.saveSignedCookies(signedCookies).toBlocking().firstOrDefault(false));
            // Empties the application's cookie store; the cookies built below are only returned
            // and are not added to that store here.
            Timber.d("SignedCookies removedAll: %s", application.getCookieManager().getCookieStore().removeAll());
            final List<HttpCookie> httpCookies = new ArrayList<>();
            for (Map.Entry<String, String> cookie : signedCookies.cookies.entrySet()) {
                httpCookies.add(new HttpCookie(cookie.getKey(), cookie.getValue()));
            }

            return httpCookies;
        } catch (InvalidKeySpecException | NoSuchAlgorithmException | IOException e) {
            Timber.e(e);
            return Collections.emptyList();
        }
    }

    /**
     * Copies the raw key resource to a temp file, reads it back into a byte array, deletes the
     * file and parses the bytes as a PKCS#8 RSA key. It then signs a custom policy that runs from
     * now to now plus 12 hours, using the string from invokeSecret. The policy, signature and key
     * pair id cookies are stored in a map keyed by cookie name.
     */
    private SignedCookies createSignedCookies(Context context)
            throws InvalidKeySpecException, IOException, NoSuchAlgorithmException {
        // raw resource holding the DER encoded private key
        InputStream is = context.getResources().openRawResource(2131755008);
        File file = File.createTempFile("privateKey", ".der");
        OutputStream os = new FileOutputStream(file);

        try {
            copyStream(is, os);
        } finally {
            os.close();
            is.close();
        }
        final String streamUrl = invokeSecret();
        final long duration = TimeUnit.HOURS.toMillis(12);

        long expireTime = System.currentTimeMillis() + duration;
        DataInputStream dis = new DataInputStream(new FileInputStream(file));

        byte[] keyBytes = new byte[(int) file.length()];
        try {
            dis.read(keyBytes);
        } finally {
            dis.close();
            // Deleting in the finally block keeps the key bytes from staying in the temp file
            // after the read, even when the read throws.
            file.delete();
        }
        KeyFactory kf = KeyFactory.getInstance("RSA");
        RSAPrivateKey privKey = (RSAPrivateKey) kf.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        CloudFrontCookieSigner.CookiesForCustomPolicy policy = CloudFrontCookieSigner.getCookiesForCustomPolicy("https://stream.app-host.example/*", privKey, streamUrl, new Date(expireTime), null, null);
        SignedCookies cookies = new SignedCookies();
        // Stored as epoch milliseconds text, the format hasValidCookies parses.
        cookies.expires = String.valueOf(expireTime);
        Map<String, String> policyMap = new HashMap<>();
        policyMap.put(policy.getPolicy().getKey(), policy.getPolicy().getValue());
        policyMap.put(policy.getSignature().getKey(), policy.getSignature().getValue());
        policyMap.put(policy.getKeyPairId().getKey(), policy.getKeyPairId().getValue());
        cookies.cookies = policyMap;
        return cookies;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It closes neither stream; the caller does
     * that.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int count;

        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }

    private native String invokeSecret();
}
