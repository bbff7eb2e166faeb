/*
 * Renders one Feed item into a list row. The constructor binds the five child views through
 * ButterKnife. Each bind call then fills the date, title and description, starts a cover image
 * load, and attaches a click handler that hands the item to the listener inherited from
 * BaseViewHolder. A LogoProgress spinner is shown and animated while the cover downloads, and it
 * is hidden again on either outcome of the load.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.ui.custom.adapter.BaseViewHolder;
import melrolio.suamusicaapp.ui.custom.view.LogoProgress;

public class NewsFeedViewHolder extends BaseViewHolder<Feed> {


    @BindView(R.id.newsTimeFeed)
    TextView newsTimeFeed;

    @BindView(R.id.newsTitleFeed)
    TextView newsTitleFeed;

    @BindView(R.id.imageNewsFeed)
    ImageView imageFeed;

    @BindView(R.id.newsDescriptionFeed)
    TextView newsDescriptionFeed;

    @BindView(R.id.customLoadNews)
    LogoProgress customLoad;


    public NewsFeedViewHolder(final View root) {
        super(root);
        // Binding has to happen here, before bind runs, because bind dereferences every annotated
        // field.
        ButterKnife.bind(this, root);
    }

    @Override
    public void bind(Feed data) {
        loadCover(data);
        newsTimeFeed.setText(formatDate(data.date()));
        newsTitleFeed.setText(data.title());
        newsDescriptionFeed.setText(data.description());

        // The handler is replaced on every bind, so a recycled row reports the item it currently
        // shows rather than an older one.
        itemView.setOnClickListener(v -> listener.call(data));

    }

    private void loadCover(Feed data) {
        customLoad.setVisibility(View.VISIBLE);
        customLoad.startAnimation();

        // NO_STORE keeps loaded covers out of Picasso's memory cache, so every bind runs the load
        // and the spinner again.
        Picasso.with(itemView.getContext())
                .load(data.cover())
                .fit()
                .noFade()
                .centerCrop()
                .noFade()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .into(imageFeed, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Both callbacks hide and stop the spinner, so a failed load leaves no
                        // animation running over the image.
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

    private String formatDate(Date date) {
        // Uses a fixed day/month/year pattern with a US locale; for example, 5 March 2021 prints
        // as 05/03/2021. A new formatter is built on each call.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
    }
}
