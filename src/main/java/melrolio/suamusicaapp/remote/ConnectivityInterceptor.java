/*
 * Stops outgoing OkHttp requests when the device reports no connected network, and passes every
 * other request on unchanged. Before it throws, it pushes the same exception into an injected
 * PublishSubject, so subscribers elsewhere learn of the lost connection. The request's own caller
 * still sees the exception as an IOException failure.
 */
package melrolio.suamusicaapp.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.subjects.PublishSubject;

public class ConnectivityInterceptor implements Interceptor {
    private Context context;
    private final PublishSubject<NoConnectivityException> connectivitySubject;

    @Inject
    ConnectivityInterceptor(Context context, PublishSubject<NoConnectivityException> subject) {
        this.context = context;
        connectivitySubject = subject;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        if (!isConnected(context)) {
            NoConnectivityException noConnectivityException = new NoConnectivityException();
            // Emitted before the throw so observers hear about it even though this call fails.
            connectivitySubject.onNext(noConnectivityException);
            throw noConnectivityException;
        }

        Request original = chain.request();
        // Rebuilding from the original yields an equivalent request, since no headers or URL
        // changes are applied.
        Request.Builder builder = original.newBuilder();
        Request request = builder.build();
        return chain.proceed(request);
    }

    private boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means none is available, and a network can exist without being
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
