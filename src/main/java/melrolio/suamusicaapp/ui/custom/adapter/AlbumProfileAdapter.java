/*
 * Lists downloaded albums (Baixado) as RecyclerView rows, building each row from
 * album_item_profile through BaseAdapter's createHolder hook. The holder's views are bound by
 * ButterKnife. bind loads the cover with Picasso and shows the name and the pt-BR formatted
 * download and play counts. Row taps go to the listener given to setAlbumClickListener.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rx.functions.Action1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.Baixado;

/**
 * Keeps its own click listener, set through setAlbumClickListener. This holder ignores the
 * listener that BaseAdapter hands to holders.
 */
public class AlbumProfileAdapter extends BaseAdapter<Baixado> {
    /**
     * The tap lambda reads this field when a row is tapped, not when the row is bound, so a
     * listener set after binding still applies.
     */
    private Action1<Baixado> clickListener;

    public AlbumProfileAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<Baixado> createHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.album_item_profile, parent, false);
        return new ProfileAlbumViewHolder(view);
    }

    public void setAlbumClickListener(Action1<Baixado> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Counts every entry in items, so a trailing null load-more entry added by BaseAdapter is
     * included in the count.
     */
    public int getEntryCount() {
        return this.items.size();
    }

    public class ProfileAlbumViewHolder extends BaseViewHolder<Baixado> {

        @BindView(R.id.albumProfileItemView)
        View albumItemView;

        @BindView(R.id.imageViewAlbum)
        ImageView imageViewAlbum;

        @BindView(R.id.textViewAlbumName)
        TextView textViewAlbumName;

        @BindView(R.id.textViewNumberDownloads)
        TextView textViewNumberDownloads;

        @BindView(R.id.textViewNumberPlays)
        TextView textViewNumberPlays;

        /**
         * albumId and ranked copy the bound album's id and isRank, so code holding the holder can
         * read them after binding.
         */
        public String albumId;
        boolean ranked;

        protected ProfileAlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(final Baixado album) {
            // NO_STORE keeps covers out of Picasso's memory cache. A failed load shows
            // no_cover_album, and the left corners are rounded with a radius of 16.
            Picasso.with(context)
                            .load(album.urlImage)
                            .fit()
                            .centerCrop()
                            .memoryPolicy(MemoryPolicy.NO_STORE)
                            .transform(new RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.LEFT))
                            .error(R.drawable.no_cover_album)
                            .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                            .into(imageViewAlbum);

            ranked = album.isRank;
            textViewAlbumName.setText(album.nomeCd);

            // Null or empty counts are shown blank rather than parsed.
            if (album.downloads != null && !album.downloads.isEmpty())
                textViewNumberDownloads.setText(formatNumber(album.downloads));
            else
                textViewNumberDownloads.setText("");
            if (album.plays != null && !album.plays.isEmpty())
                textViewNumberPlays.setText(formatNumber(album.plays));
            else
                textViewNumberPlays.setText("");
            albumId = album.id;
            albumItemView.setOnClickListener(v -> {
                clickListener.call(album);
            });
        }

        /**
         * Parses the text as a double and formats it with Brazilian grouping, so "1234567" becomes
         * "1.234.567" and "1234.5" becomes "1.234,5". Non-numeric text makes parseDouble throw.
         */
        private String formatNumber(String number) {
            final NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
            return numberFormat.format(Double.parseDouble(number));
        }
    }
}
