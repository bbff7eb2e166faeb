/*
 * Wires the app's HTTP stack for Dagger. A trust manager from the platform's default CA store
 * feeds a TLS socket factory. Both of these, a cookie jar and a connectivity interceptor go into
 * one OkHttpClient, which adds fixed timeouts, certificate pins and app identification headers.
 * Two Retrofit services are then built on that client with Gson conversion and RxJava call
 * adaptation. The cookie jar keeps no state of its own: it reads and writes the Android WebView
 * CookieManager, so network calls and WebViews share one cookie store. Only the two API providers
 * carry a scope (@Reusable); the rest build a new object per request.
 */
package melrolio.suamusicaapp.di.module;

import android.os.Build;
import android.webkit.CookieManager;

import dagger.Module;
import dagger.Provides;
import dagger.Reusable;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import melrolio.suamusicaapp.remote.ConnectivityInterceptor;
import melrolio.suamusicaapp.remote.MelroLioApi;
import melrolio.suamusicaapp.remote.MelroLioApiV2;
import melrolio.suamusicaapp.utils.TLSSocketFactoryCompat;

import timber.log.Timber;

@Module
public class NetModule {

    @Provides
    Interceptor provideLoggingInterceptor() {
        // BODY level records request and response lines, headers and full bodies, so large
        // downloads are read into the log as well.
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    @Provides
    X509TrustManager provideTrustManager() {
        X509TrustManager x509TrustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The client's sslSocketFactory(factory, trustManager) call needs a single
            // X509TrustManager. Any other result throws IllegalStateException, which the catch
            // below does not cover, so it reaches Dagger unlogged.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            x509TrustManager = (X509TrustManager) trustManagers[0];
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // After this catch, null is returned, and the null check in
            // NetModule_ProvideTrustManagerFactory then throws NullPointerException.
            Timber.e(e);
        }
        return x509TrustManager;
    }

    @Provides
    SSLSocketFactory provideSSLSocketFactory(X509TrustManager trustManager) {
        SSLSocketFactory socketFactory = null;
        try {
            // If construction fails, the error is logged and null is returned, which
            // NetModule_ProvideSSLSocketFactoryFactory turns into a NullPointerException.
            socketFactory = new TLSSocketFactoryCompat(new TrustManager[]{ trustManager });
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            Timber.e(e);
        }
        return socketFactory;
    }

    @Provides
    OkHttpClient provideOkHttpClient(ConnectivityInterceptor connectivityInterceptor, Interceptor loggingInterceptor, SSLSocketFactory sslSocketFactory, X509TrustManager trustManager, CookieJar cookieJar) {
        // All four pins name the same host. OkHttp accepts a connection to it when any certificate
        // in the verified chain matches any one pin. Hosts not listed, such as one set through
        // melrolio.api.url, are not pinned.
        CertificatePinner cert = new CertificatePinner.Builder()
                .add("tunes.example", "sha256/FA8bwlgQp86VuCb6AqnS2olLuecSISJoW86Cyyk5yEE=")
                .add("tunes.example", "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=")
                .add("tunes.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
                .add("tunes.example", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")
                .build();

        // Each 30-second limit applies on its own, so a slow call can take longer than 30 seconds
        // in total. The socket factory and trust manager must come from the same chain, because
        // OkHttp uses the trust manager to clean the certificate chain before pin checks.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, trustManager)
                .certificatePinner(cert);

        // LOLLIPOP is API 21, and the test is strictly greater, so cookies are only attached from
        // API 22 up. On API 21 and below the client keeps OkHttp's default of sending and storing
        // no cookies.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.cookieJar(cookieJar);
        }

        // Application interceptors run in the order added, so connectivityInterceptor already sees
        // the three headers. addHeader appends, so a request that already carries one of these
        // names ends up with two values.
        builder.addInterceptor(chain -> {
                    Request newRequest = chain.request().newBuilder()
                            .addHeader("appVersionName", "1.14.9")
                            .addHeader("appVersionCode", String.valueOf(97))
                            .addHeader("appPlatform", "Android")
                            .build();

                    return chain.proceed(newRequest);
                })
                .addInterceptor(connectivityInterceptor);


        return builder.build();
    }

    /**
     * Bridges OkHttp cookies to the platform CookieManager, keyed only by host name, so cookies
     * for one host are shared across all its paths and schemes.
     */
    @Provides
    CookieJar retrieveCookies() {
        return new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                CookieManager cookieManager = CookieManager.getInstance();
                // cookie.toString() gives the Set-Cookie form, so attributes such as expiry and
                // path go to CookieManager with the value.
                for (Cookie cookie : cookies)
                    cookieManager.setCookie(url.host(), cookie.toString());
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = new ArrayList<>();
                try {
                    CookieManager cookieManager = CookieManager.getInstance();
                    // getCookie returns null when the host has no cookies; the list then stays
                    // empty and the request goes out without a Cookie header.
                    if (cookieManager != null && cookieManager.getCookie(url.host()) != null) {

                        // For example, "a=1; b=2" splits into "a=1" and " b=2", and trimming makes
                        // both parseable name=value pairs.
                        String[] splitCookie = cookieManager.getCookie(url.host()).split(";");

                        for (String cookie : splitCookie) {
                            // Cookie.parse returns null for a malformed piece, which is skipped
                            // rather than failing the whole header.
                            Cookie parsed = Cookie.parse(url, cookie.trim());
                            if (parsed != null)
                                cookies.add(parsed);
                        }
                    }
                } catch (Exception e) {
                    // Any error is logged and the cookies parsed so far are returned, so a cookie
                    // failure never stops the request.
                    Timber.e(e);
                }
                return cookies;
            }
        };
    }

    // The system property melrolio.api.url, where set, points both APIs (and JSONParser's calls) at
    // another server, such as the stand-in backend on this machine; by default the app's own hosts stay.
    @Provides
    @Reusable
    MelroLioApi provideApi(OkHttpClient client) {
        // Retrofit requires a base URL whose path ends in "/". The bare-host default meets this,
        // but a property value such as a host plus "/api" makes build() throw
        // IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("melrolio.api.url", "https://app.tunes.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(MelroLioApi.class);
    }

    @Provides
    @Reusable
    MelroLioApiV2 provideApiV2(OkHttpClient client) {
        // The same property overrides this default too, so when it is set both services share one
        // server; when it is unset, V2 keeps its own host.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("melrolio.api.url", "https://appless.tunes.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(MelroLioApiV2.class);
    }
}
