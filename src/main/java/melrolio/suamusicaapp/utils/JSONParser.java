/*
 * Posts form fields to an HTTP endpoint and parses the reply body as a JSON object. Both post
 * methods build name and value pairs with addParams and add a chave field: an MD5 hex digest of
 * the values joined by commas plus a fixed suffix. fetchResponse sends the fields with a client
 * from createClient, which pins certificates and wraps the platform default trust manager in
 * TLSSocketFactoryCompat. The parsed result is also written to the static jsonObject field, and a
 * failed request or unparsable body gives null.
 */
package melrolio.suamusicaapp.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class JSONParser {

    static InputStream inputStream = null;
    static JSONArray jsonArray = null;
    /**
     * Shared by all instances and threads; each post overwrites it before returning it.
     */
    static JSONObject jsonObject = null;
    static String data = "";

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters because bytes below
     * 16 get a leading zero; for example byte 0x0a becomes "0a", not "a". A null input throws
     * NullPointerException.
     */
    private static String md5(String itemToEnc) {
        final byte[] unencodedBytes;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            try {
                md = (MessageDigest) md.clone();
            } catch (CloneNotSupportedException e) {
            }

            unencodedBytes = md.digest(itemToEnc.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder encoded = new StringBuilder(unencodedBytes.length * 2);

        for (byte anUnencodedByte : unencodedBytes) {
            int currentByte = anUnencodedByte & 0xff;

            if (currentByte < 16) {
                encoded.append('0');
            }

            encoded.append(Integer.toHexString(currentByte));
        }

        return encoded.toString();
    }

    /**
     * Arrays.toString gives "[1, x]"; removing the brackets and ", " separators yields "1,x", and
     * the suffix is appended before hashing. A bracket or ", " inside a value is stripped too, and
     * null params become the text "null".
     */
    private static String signParams(String[] params) {
        String pass = Arrays.toString(params).replaceAll("\\[|\\]", "");
        pass = pass.replaceAll(", ", ",");
        return md5(pass + "SIGNING_SALT_PLACEHOLDER");
    }

    /**
     * Signs the values only, not the field names. fieldNames needs at least as many entries as
     * values, or addParams throws ArrayIndexOutOfBoundsException.
     */
    public JSONObject postForJson(String url, String[] fieldNames, String[] values) {
        StringBuilder strBuilder = new StringBuilder();
        List<NameValuePair> formFields = new ArrayList<>();

        addParams(fieldNames, values, null, formFields);
        formFields.add(new BasicNameValuePair("chave", signParams(values)));

        fetchResponse(strBuilder, formFields, url);

        try {
            jsonObject = new JSONObject(strBuilder.toString());
        } catch (JSONException e) {
            Timber.e(e);
            jsonObject = null;
        }

        return jsonObject;
    }

    public JSONObject postForJsonWithInts(String url, String[] fieldNames, String[] values,
                                          int[] intValues) {
        StringBuilder strBuilder = new StringBuilder();
        List<NameValuePair> formFields = new ArrayList<>();

        addParams(fieldNames, values, intValues, formFields);

        // The signature covers the string values first and then the ints as decimal text, the same
        // order addParams uses for the form fields.
        ArrayList<String> concatenatedArray = new ArrayList<>();

        if (values != null) {
            for (String c: values) {
                concatenatedArray.add(c);
            }
        }

        if (intValues != null) {
            for (int i: intValues) {
                concatenatedArray.add(Integer.toString(i));
            }
        }

        String[] strings = concatenatedArray.toArray(new String[concatenatedArray.size()]);
        formFields.add(new BasicNameValuePair("chave", signParams(strings)));

        fetchResponse(strBuilder, formFields, url);

        try {
            jsonObject = new JSONObject(strBuilder.toString());
        } catch (JSONException e) {
            Timber.e(e);
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Field names are used in one sequence: the first values.length names pair with values, and
     * the next intValues.length names pair with ints. For example, names {"a","b","c"}, values
     * {"x"} and ints {5, 6} give a=x, b=5 and c=6.
     */
    private void addParams(String[] fieldNames, String[] values, int[] intValues, List<NameValuePair> formFields) {
        int k = 0;
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                formFields.add(new BasicNameValuePair(fieldNames[i], values[i]));
                k++;
            }
        }

        if (intValues != null) {
            int j = 0;
            while (j < intValues.length) {
                formFields.add(new BasicNameValuePair(fieldNames[k], Integer.toString(intValues[j])));
                k++;
                j++;
            }
        }
    }

    /**
     * Appends the body to strBuilder only on status 200, line by line with line breaks dropped.
     * Any other status or any exception leaves it unchanged, which the caller then sees as a parse
     * failure. The url's base prefix is replaced by the melrolio.api.url system property when that
     * property is set.
     */
    private void fetchResponse(StringBuilder strBuilder, List<NameValuePair> formFields, String url) {
        OkHttpClient client;
        client = createClient();

        // Making HTTP request
        HttpPost httpPost = new HttpPost(url);

        FormBody.Builder builder = new FormBody.Builder();

        for (NameValuePair pair : formFields) {
            builder.add(pair.getName(), pair.getValue());
        }

        Request request = new Request.Builder()
                .url(url.replace("https://app.tunes.example", System.getProperty("melrolio.api.url", "https://app.tunes.example")))
                .post(builder.build())
                .build();
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(formFields, "UTF-8"));
            // try-with-resources closes the response and its body whether or not reading succeeds.
            try (Response response = client.newCall(request).execute()) {
                if (response.code() == 200) {
                    InputStream inputStream = response.body().byteStream();
                    // Decodes the body with the platform default charset.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        strBuilder.append(line);
                    }
                } else {
                    Timber.w("Error: " + "Failed to download file");
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Builds a fresh client on each call, with 30-second connect, read and write timeouts and four
     * pinned SHA-256 keys for one host.
     */
    public OkHttpClient createClient() {
        CertificatePinner certPinner = new CertificatePinner.Builder()
                .add("app-host.example", "sha256/FA8bwlgQp86VuCb6AqnS2olLuecSISJoW86Cyyk5yEE=")
                .add("app-host.example", "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=")
                .add("app-host.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
                .add("app-host.example", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")
                .build();
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder;
        builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .certificatePinner(certPinner);
        try {
            // Takes the platform default trust manager from a factory initialised with a null
            // KeyStore and requires exactly one X509TrustManager. Otherwise it throws
            // IllegalStateException, which the catch below does not cover.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            builder.sslSocketFactory(new TLSSocketFactoryCompat(new TrustManager[]{trustManagers[0]}), (X509TrustManager)trustManagers[0]);
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException exc) {
            Timber.e(exc);
            exc.printStackTrace();
        }
        return builder.build();
    }
}
