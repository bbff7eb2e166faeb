/*
 * Shows one News item as either a wide row or a column card, chosen once when the holder is
 * created. create inflates the matching layout, and the private constructor keeps that choice and
 * looks up the image, title and date views. bind loads the image with corners rounded to suit the
 * layout, fills the title and pretty date, and wires a click that passes the item to the inherited
 * listener.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.ui.custom.adapter.BaseViewHolder;

public class NewsViewHolder extends BaseViewHolder<News> {
    /**
     * Only the constructor sets this, so the initial true is always overwritten.
     */
    private boolean wideLayout = true;
    private ImageView imageView;
    private TextView titleView;
    private TextView dateView;

    public static NewsViewHolder create(ViewGroup parent) {
        // Defaults to the wide layout.
        return create(parent, true);
    }

    public static NewsViewHolder create(ViewGroup parent, boolean wideLayout) {
        // layout resource ids for the wide and the column item
        int layout = wideLayout ? R.layout.item_news_wide : R.layout.item_news_column;
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new NewsViewHolder(view, wideLayout);
    }

    private NewsViewHolder(View view, boolean wideLayout) {
        super(view);
        this.wideLayout = wideLayout;
        imageView = itemView.findViewById(R.id.imageView);
        titleView = itemView.findViewById(R.id.textViewTitle);
        dateView = itemView.findViewById(R.id.textViewDate);
    }

    @Override
    protected void bind(News news) {
        RoundedCornersTransformation transformation;
        // Wide rows round only the left corners with radius 16, and column cards round only the
        // top corners with radius 4; the margin is 0 in both cases.
        if (wideLayout) {
            transformation = new RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.LEFT);
        } else {
            transformation = new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.TOP);
        }
        // The application's album placeholder shows until the image arrives. NO_STORE keeps the
        // result out of Picasso's memory cache, so each bind loads again.
        Picasso.with(itemView.getContext())
                .load(news.image())
                .fit()
                .noFade()
                .centerCrop()
                .transform(transformation)
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(imageView.getContext()))
                .into(imageView);
        titleView.setText(news.title());
        dateView.setText(news.prettyDate());
        itemView.setOnClickListener(v -> {
            listener.call(news);
        });
    }
}
