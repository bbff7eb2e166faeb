// Stand-in for Twitter Kit's TweetView: a plain view showing the tweet's text.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {

    public TweetView(Context context, Tweet tweet) {
        super(context);
        setOrientation(VERTICAL);
        TextView text = new TextView(context);
        text.setText(tweet.text);
        addView(text);
    }
}
