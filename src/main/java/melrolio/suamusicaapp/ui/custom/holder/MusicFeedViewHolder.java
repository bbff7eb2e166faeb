/*
 * Fills a feed card for one Feed entry. bind loads the circular avatar and the cover through
 * Picasso, sets the name, relative date and title, shows or hides the new and verified badges, and
 * formats the play and download counts. While the cover loads, the LogoProgress animation runs
 * until Picasso reports success or error. Avatar clicks send the feed owner to ownerClickListener,
 * and card clicks send the feed to the inherited listener.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.ui.custom.adapter.BaseViewHolder;
import melrolio.suamusicaapp.ui.custom.view.LogoProgress;

public class MusicFeedViewHolder extends BaseViewHolder<Feed> {

    @BindView(R.id.artistImageFeed)
    ImageView artistImageFeed;
    @BindView(R.id.artistNameFeed)
    TextView artistNameFeed;
    @BindView(R.id.newArtistFeed)
    TextView newArtistFeed;
    @BindView(R.id.badgeMusicFeed)
    ImageView badgeMusicFeed;
    @BindView(R.id.imageFeed)
    ImageView imageFeed;
    @BindView(R.id.artistTimeFeed)
    TextView artistTimeFeed;
    @BindView(R.id.artistDescriptionFeed)
    TextView artistDescriptionFeed;
    @BindView(R.id.downloadNumbersFeed)
    TextView downloadNumbersFeed;
    @BindView(R.id.playsNumbersFeed)
    TextView playsNumbersFeed;

    @BindView(R.id.customLoadMusic)
    LogoProgress customLoad;

    /**
     * Set through setOwnerClickListener. It must be set before the avatar is tapped, since the
     * click calls it without a null check.
     */
    private Action1<String> ownerClickListener;

    public MusicFeedViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bind(Feed feed) {
        loadAvatar(feed);
        artistNameFeed.setText(feed.name());
        artistTimeFeed.setText(formatTime(feed.date()));
        artistDescriptionFeed.setText(feed.title());
        loadCover(feed);
        updateNewBadge(feed);
        updateVerifiedBadge(feed);
        showCounts(feed);

        // Both listeners are replaced on each bind, so a recycled card reports the feed it
        // currently shows.
        artistImageFeed.setOnClickListener(view -> ownerClickListener.call(feed.owner()));
        itemView.setOnClickListener(view -> listener.call(feed));
    }

    private void updateVerifiedBadge(Feed feed) {
        if (feed.isVerified()) {
            badgeMusicFeed.setVisibility(View.VISIBLE);
        } else {
            badgeMusicFeed.setVisibility(View.GONE);
        }
    }

    private void updateNewBadge(Feed feed) {
        if (feed.isNew()) {
            newArtistFeed.setVisibility(View.VISIBLE);
        } else {
            newArtistFeed.setVisibility(View.GONE);
        }
    }

    private void loadCover(Feed feed) {

        // Started before the request so the animation covers the loading time. Both callbacks hide
        // it and stop it.
        customLoad.setVisibility(View.VISIBLE);
        customLoad.startAnimation();

        // NO_STORE keeps the cover out of Picasso's memory cache, so it is fetched again each time
        // the card is bound.
        Picasso.with(itemView.getContext())
                .load(feed.cover())
                .fit()
                .noFade()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .into(imageFeed, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        customLoad.setVisibility(View.GONE);
                        customLoad.stopAnimation();
                    }

                    @Override
                    public void onError() {
                        customLoad.setVisibility(View.GONE);
                        customLoad.stopAnimation();
                    }
                });
    }

    /**
     * Also skips the memory cache. CropCircleTransformation crops the fitted image to a circle.
     */
    private void loadAvatar(Feed feed) {
        Picasso.with(itemView.getContext())
                .load(feed.avatar())
                .fit()
                .noFade()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .transform(new CropCircleTransformation())
                .into(artistImageFeed);
    }

    /**
     * Formats the date relative to now, in Brazilian Portuguese. A new PrettyTime is built on each
     * call.
     */
    private String formatTime(Date date) {
        PrettyTime time = new PrettyTime(new Locale("pt", "BR"));
        return time.format(date);
    }

    private void showCounts(Feed feed) {
        // German grouping uses dots, so a plays value of "1234567" shows as "1.234.567". Counts
        // arrive as strings: a null count shows empty text, and a non-numeric or out-of-int-range
        // one throws NumberFormatException out of bind.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.GERMAN);

        if(feed.plays() != null){
            int plays = Integer.parseInt(feed.plays());
            playsNumbersFeed.setText(numberFormat.format(plays));
        } else {
            playsNumbersFeed.setText("");
        }

        if(feed.downloads() != null){
            int downloads = Integer.parseInt(feed.downloads());
            downloadNumbersFeed.setText(numberFormat.format(downloads));
        } else {
            downloadNumbersFeed.setText("");
        }
    }



    public void setOwnerClickListener(Action1<String> ownerClickListener){
        this.ownerClickListener = ownerClickListener;
    }
}
