/*
 * Builds Instagram post URLs from a shortcode and fetches a post's oEmbed JSON as a generic map.
 * getEmbedInfo wraps a blocking OkHttp call in an RxJava Observable. The request runs only when
 * something subscribes, on whatever thread that subscription uses, and each subscription makes a
 * fresh client and request.
 */
package melrolio.suamusicaapp.remote;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

public class InstagramApi {
    public static String getPostUrl(String shortcode) {
        return String.format("https://www.instagram.com/p/%s", shortcode);
    }

    public static String getPostMediaUrl(String shortcode) {
        return String.format("https://instagram.com/p/%s/media/", shortcode);
    }

    public static Observable<Map<String, ?>> getEmbedInfo(String shortcode) {
        return Observable.create((Observable.OnSubscribe<Map<String, ?>>) subscriber -> {
            try {
                String embedUrl = String.format("https://api.instagram.com/oembed?url=http://instagr.am/p/%s/", shortcode);
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder().url(embedUrl).build();
                // execute blocks the subscribing thread until the response arrives.
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    Type mapType = new TypeToken<Map<String, ?>>() {
                    }.getType();
                    // Lenient parsing tolerates slightly malformed JSON, and with a wildcard value
                    // type Gson yields its default types, so JSON numbers arrive as Double.
                    Map<String, ?> map = new GsonBuilder().setLenient().create().fromJson(responseString, mapType);
                    subscriber.onNext(map);
                    subscriber.onCompleted();
                } else {
                    // Closing the unread body releases the connection before a non-2xx status is
                    // reported as a ConnectException.
                    response.body().close();
                    subscriber.onError(new ConnectException(String.format("Can't get embed info from Instagram with shortcode %s", shortcode)));
                }
            } catch (Exception e) {
                // Network and JSON parse errors go to onError instead of escaping the callback.
                subscriber.onError(e);
            }

        });
    }
}
