/*
 * Builds Android views for news items from Instagram, Twitter and Facebook posts, as
 * NewsImageView, TweetView or WebView. Instagram views are returned at once and get their caption
 * later, while tweets and Facebook posts arrive through Observables. Facebook loading runs
 * blocking Graph requests on whatever thread subscribes, then moves view work to the main thread,
 * either through the shared worker or through a main-thread subscription. Each WebView it creates
 * is also kept in webViews.
 */
package melrolio.suamusicaapp.ui.custom.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.remote.InstagramApi;
import melrolio.suamusicaapp.ui.custom.view.NewsImageView;

import timber.log.Timber;

public class NewsFrameViewsFactory {

    private Context context;
    private List<WebView> webViews;
    /**
     * Main-thread worker that loadFacebookPhoto uses to set view content after its Graph request
     * has run on a background thread. One worker serves all such calls.
     */
    private final Scheduler.Worker worker;

    @Inject
    NewsFrameViewsFactory( Context context ) {
        this.context = context;
        this.webViews = new ArrayList<WebView>();
        this.worker = AndroidSchedulers.mainThread().createWorker();
    }

    /**
     * Returns the image view straight away with an empty caption. The caption is set on the main
     * thread once the embed info arrives from an io thread, and failures of that request go to
     * onError instead. The subscription is not kept, so it cannot be cancelled from here.
     */
    public View loadInstagramPost( final String post, final Action1<Throwable> onError ) {
        String imageUrl = InstagramApi.getPostMediaUrl( post );
        String postUrl = InstagramApi.getPostUrl( post );
        NewsImageView imageView = createImageView( imageUrl, "", postUrl );

        InstagramApi.getEmbedInfo( post )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(data -> imageView.setCaption( data.get( "title" ).toString() ), onError );

        return imageView;
    }

    public Observable<View> loadTweet( final String tweetId, final Context context ) {
        // Emits one TweetView and completes when the Twitter kit delivers the tweet, or passes the
        // kit's exception to onError. tweetId must parse as a long, e.g. "12345".
        return Observable.create(subscriber -> {
            TweetUtils.loadTweet( Long.parseLong( tweetId ),
                    new Callback<Tweet>() {
                        @Override
                        public void success( Result<Tweet> result ) {
                            TweetView tweetView = new TweetView( context, result.data );
                            subscriber.onNext(tweetView);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void failure( TwitterException e ) {
                            Timber.d( "TwitterKit: Load Tweet failure" );
                            Timber.e( e );
                            subscriber.onError(e);
                        }
                    } );
        } );
    }

    public Observable<View> loadFacebookPost( final String post, final String postUrl ) {
        // The first Graph request asks only for the post's metadata type. "photo" leads to a
        // second request for the photo fields, and "video" leads to a WebView of postUrl. Both
        // requests use executeAndWait, so the caller must subscribe off the main thread. JSON
        // errors and other exceptions end in onError through the catch.
        return Observable.create(subscriber -> {
            try {
                Bundle parameters = new Bundle();
                parameters.putString( "metadata", "1" );
                GraphResponse response = newGraphRequest( post, parameters ).executeAndWait();
                Timber.d( "FacebookGraph: Get Metadata: " + response.toString() );

                JSONObject responseObj = response.getJSONObject();
                String type = responseObj.getJSONObject( "metadata" ).getString( "type" );

                if ( "photo".equals( type ) ) {
                    View view = loadFacebookPhoto( post );
                    subscriber.onNext(view);
                    subscriber.onCompleted();
                } else if ( "video".equals( type ) ) {
                    // A WebView must be built on the main thread, so creation is moved there, and
                    // its view and completion go straight to this subscriber.
                    createWebView( postUrl )
                            .subscribeOn( AndroidSchedulers.mainThread() )
                            .subscribe( subscriber );
                }
            } catch ( Exception e ) {
                subscriber.onError(e);
            }
        } );
    }

    /**
     * imageSrc, caption and newsLink are passed to the view as given. The layout params give it
     * full width and a small top gap from the view above.
     */
    public NewsImageView createImageView( String imageSrc, String caption, final String newsLink ) {
        final NewsImageView view = new NewsImageView( context );
        view.setImage( imageSrc );
        view.setCaption( caption );
        view.setLink( newsLink );
        view.setLayoutParams( createLayoutParams() );

        return view;
    }

    /**
     * Runs on the thread that runs loadFacebookPost, so only the network request happens here and
     * the setters are handed to the main-thread worker. The returned view may still be empty when
     * the caller receives it. Throws JSONException if picture, name or link is missing.
     */
    private View loadFacebookPhoto( final String post ) throws Exception {
        Bundle parameters = new Bundle();
        parameters.putString( "fields", "id,picture,name,link" );
        GraphResponse response = newGraphRequest( post, parameters ).executeAndWait();
        Timber.d( "FacebookGraph: Get Photo Info: " + response.toString() );

        JSONObject responseObj = response.getJSONObject();
        final String imgSrc = responseObj.getString( "picture" );
        final String name = responseObj.getString( "name" );
        final String link = responseObj.getString( "link" );

        final NewsImageView view = new NewsImageView( context );
        worker.schedule(() -> {
            view.setImage( imgSrc );
            view.setCaption( name );
            view.setLink( link );
        });

        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private Observable<View> createWebView( final String src ) throws Exception {
        return Observable.create(subscriber -> {
            WebView webView = new WebView( context );
            webView.setWebViewClient( new WebViewClient() );
            webView.getSettings().setJavaScriptEnabled( true );
            webView.loadUrl( src );

            webViews.add( webView );

            subscriber.onNext(webView);
            subscriber.onCompleted();
        } );
    }

    /**
     * Builds a GET for the Graph path "/" + post, so post "123_456" gives "/123_456". The request
     * carries the current access token and the given query parameters.
     */
    private GraphRequest newGraphRequest( final String post, final Bundle parameters ) {
        String graphPath = String.format( "/%s", post );

        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath
        );

        graphRequest.setHttpMethod( HttpMethod.GET );
        graphRequest.setParameters( parameters );

        return graphRequest;
    }

    /**
     * Width fills the parent and height wraps the content. setMargins takes pixels, so the top
     * margin is 12 px whatever the screen density.
     */
    private LinearLayout.LayoutParams createLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins( 0, 12, 0, 0 );

        return layoutParams;
    }
}
