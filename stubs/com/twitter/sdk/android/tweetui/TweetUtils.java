// Stand-in for Twitter Kit's TweetUtils: Twitter's API is not reachable from this host (no app
// credentials, no server), so loading a tweet reports failure through the callback.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public final class TweetUtils {

    private TweetUtils() {
    }

    public static void loadTweet(long tweetId, Callback<Tweet> callback) {
        callback.failure(new TwitterException("Could not load tweet " + tweetId + ": Twitter API not available"));
    }
}
