/*
 * Shows Suggestion entries as album rows in the shared album_item_profile layout, on top of
 * BaseAdapter. Each holder looks up its views by ID once. bind loads the cover, the title and
 * German-grouped counts. Row taps go to the listener that BaseAdapter hands each holder when it
 * creates it.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.Suggestion;

public class AlbumSuggestionAdapter extends BaseAdapter<Suggestion> {

    /**
     * Uses the given list as the backing store, so adds and removes made later through BaseAdapter
     * change that same list.
     */
    public AlbumSuggestionAdapter(Context context, List<Suggestion> items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder<Suggestion> createHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.album_item_profile, parent, false);
        return new AlbumFileViewHolder(view);
    }

    private class AlbumFileViewHolder extends BaseViewHolder<Suggestion> {
        private View albumItemView;
        private ImageView imageViewAlbum;
        private TextView textViewAlbumName;
        private TextView textViewNumberDownloads;
        private TextView textViewNumberPlays;

        AlbumFileViewHolder(View itemView) {
            super(itemView);
            albumItemView = itemView.findViewById(R.id.albumProfileItemView);
            imageViewAlbum = itemView.findViewById(R.id.imageViewAlbum);
            textViewAlbumName = itemView.findViewById(R.id.textViewAlbumName);
            textViewNumberDownloads = itemView.findViewById(R.id.textViewNumberDownloads);
            textViewNumberPlays = itemView.findViewById(R.id.textViewNumberPlays);
        }

        @Override
        protected void bind(final Suggestion suggestion) {
            Picasso.with(context)
                    .load(suggestion.coverUrl())
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .transform(new RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.LEFT))
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(imageViewAlbum);

            textViewAlbumName.setText(suggestion.title());

            // Locale.GERMAN groups thousands with dots, so "25000" is shown as "25.000".
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMAN);
            if (suggestion.downloads() != null) {
                // parseInt throws on decimals, non-digits or values above Integer.MAX_VALUE. A
                // null count clears the field.
                int downloads = Integer.parseInt(suggestion.downloads());
                textViewNumberDownloads.setText(nf.format(downloads));
            } else {
                textViewNumberDownloads.setText("");
            }
            // Same rule as downloads: a null value clears the field, and any other text must parse
            // as an int.
            if (suggestion.plays() != null) {
                int plays = Integer.parseInt(suggestion.plays());
                textViewNumberPlays.setText(nf.format(plays));
            } else {
                textViewNumberPlays.setText("");
            }

            // listener is the adapter's click listener, copied in by
            // BaseAdapter.createItemViewHolder when this holder was made. setClickListener must
            // therefore be called before rows are created for taps to reach it.
            albumItemView.setOnClickListener(v -> listener.call(suggestion));
        }
    }
}
