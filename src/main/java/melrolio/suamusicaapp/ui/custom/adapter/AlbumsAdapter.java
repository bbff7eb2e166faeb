/*
 * Adapter for a paged list of Album rows, in which a null entry stands for a loading row at the
 * end. getItemViewType maps null to -1, onCreateViewHolder inflates item_spot_loading for it, and
 * onBindViewHolder binds only real album rows. addLoadMore appends the null marker, and addAlbums
 * removes it before appending the next page. Row taps go to the listener given to
 * setClickListener, which defaults to a no-op.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import rx.functions.Action1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.ui.custom.holder.LoadMoreViewHolder;

public class AlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<Album> albums;
    /**
     * Starts as a no-op, so taps before setClickListener do nothing instead of failing.
     */
    private Action1<Album> clickListener = album -> { };

    public AlbumsAdapter(Context context, List<Album> albums) {
        this.context = context;
        // The list is held, not copied. addAlbums and the load-more methods change it in place, so
        // it must be mutable.
        this.albums = albums;
    }

    @Override
    public int getItemViewType(int position) {
        return albums.get(position) == null ? -1 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType != -1) {
            View view = layoutInflater.inflate(R.layout.album_item_profile, parent, false);
            return new AlbumViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_spot_loading, parent, false);
            return new LoadMoreViewHolder<>(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows get no bind call; only album holders read their entry.
        if (holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).bind(albums.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return albums == null ? 0 : albums.size();
    }

    /**
     * Example: with [a, b, null] and a page [c, d], the marker at index 2 is removed and
     * positionStart is 2. The list becomes [a, b, c, d], and rows 2 to 3 are reported as inserted.
     */
    public void addAlbums(List<Album> albums) {
        removeLoadMore();
        int positionStart = this.albums.size();
        this.albums.addAll(albums);
        notifyItemRangeInserted(positionStart, albums.size());
    }

    public void setClickListener(Action1<Album> clickListener) {
        this.clickListener = clickListener;
    }

    public void addLoadMore() {
        // The list must hold at least one entry. The early return stops a second marker from being
        // appended after an existing one.
        int lastPosition = albums.size() - 1;
        if (albums.get(lastPosition) == null) {
            return;
        }

        this.albums.add(null);
        notifyItemInserted(albums.size() - 1);
    }

    private void removeLoadMore() {
        int lastPosition = albums.size() - 1;
        // Removes the marker only when the last entry is null. An empty list, or a real album in
        // last place, leaves the list unchanged.
        if (lastPosition >= 0 && albums.get(lastPosition) == null) {
            this.albums.remove(lastPosition);
            notifyItemRemoved(lastPosition);
        }
    }

    private class AlbumViewHolder extends RecyclerView.ViewHolder {
        final View albumItemView;
        final ImageView imageViewAlbum;
        final TextView textViewAlbumName;
        final TextView textViewNumberDownloads;
        final TextView textViewNumberPlays;

        AlbumViewHolder(View itemView) {
            super(itemView);
            albumItemView = itemView.findViewById(R.id.albumProfileItemView);
            imageViewAlbum = itemView.findViewById(R.id.imageViewAlbum);
            textViewAlbumName = itemView.findViewById(R.id.textViewAlbumName);
            textViewNumberDownloads = itemView.findViewById(R.id.textViewNumberDownloads);
            textViewNumberPlays = itemView.findViewById(R.id.textViewNumberPlays);
        }

        void bind(final Album album) {
            textViewAlbumName.setText(album.title());

            Picasso.with(context)
                    .load(album.coverUrl())
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .transform(new RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.LEFT))
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(imageViewAlbum);

            NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMAN);

            if (album.downloads() != null) {
                // parseInt throws on non-integer text or values past Integer.MAX_VALUE. A null
                // count clears the field.
                int downloads = Integer.parseInt(album.downloads());
                textViewNumberDownloads.setText(nf.format(downloads));
            } else {
                textViewNumberDownloads.setText("");
            }
            // plays() is passed straight to the formatter, with no null check and no string
            // parsing.
            textViewNumberPlays.setText(nf.format(album.plays()));

            albumItemView.setOnClickListener(v -> clickListener.call(album));
        }
    }
}
