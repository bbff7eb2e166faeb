/*
 * Feeds a RecyclerView with a growing list of trending albums plus an optional load-more footer,
 * which is stored in the same list as a null entry. getItemViewType maps that null to type -1,
 * onCreateViewHolder picks the footer or album layout from the type, and onBindViewHolder fills
 * only album rows. Pages arrive through setAlbums, which drops the footer before appending, so a
 * caller shows the footer with addLoadMoreItem while a page loads and then calls setAlbums when it
 * arrives. The display flags and the click listener are adapter fields that every bind reads.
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

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rx.functions.Action1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.TrendingAlbum;
import melrolio.suamusicaapp.ui.custom.holder.LoadMoreViewHolder;
import melrolio.suamusicaapp.utils.formatter.Formatter;
import melrolio.suamusicaapp.utils.formatter.PrettyNumberFormatter;

public class TrendingAlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every row; its last entry may be the null footer, so code reading it must
     * allow for null.
     */
    private final List<TrendingAlbum> albums;
    private final Context context;

    private Formatter<Long, String> numberFormatter = new PrettyNumberFormatter();
    private Action1<TrendingAlbum> clickListener;
    /**
     * Read at bind time; rows already on screen keep their old look until they are rebound,
     * because setAlbums only notifies the inserted positions.
     */
    private Boolean hideStats = false;
    private Boolean highlightPosition = false;

    public TrendingAlbumsAdapter (Context context) {
        this.context = context;
        this.albums = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the load-more footer.
        TrendingAlbum trendingAlbum = albums.get(position);
        // -1 marks the footer; onCreateViewHolder treats any other type as an album row.
        if (trendingAlbum == null) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != -1) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_recycler_view_item, parent, false);
            return new TrendingAlbumViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new LoadMoreViewHolder<>(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrendingAlbumViewHolder) {
            ((TrendingAlbumViewHolder) holder).bind(albums.get(position), position, hideStats, highlightPosition);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Appends rather than replaces. For example, 20 albums plus the footer become 20 after
     * removeLoadMoreItem, so oldCount is 20, and adding 10 notifies positions 20 to 29.
     */
    public void setAlbums(List<TrendingAlbum> albums, Boolean hideStats, Boolean highlightPosition) {
        // Must run before oldCount is read; otherwise the footer would stay between the old and
        // new albums and the notified range would start one position early.
        removeLoadMoreItem();
        int oldCount = this.albums.size();
        this.hideStats = hideStats;
        this.highlightPosition = highlightPosition;
        this.albums.addAll(albums);
        notifyItemRangeInserted(oldCount, albums.size());
    }

    /**
     * Uses List.contains, so the match follows TrendingAlbum.equals; a null argument matches the
     * footer entry if it is present.
     */
    public boolean containsAlbum(TrendingAlbum album) {
        return albums.contains(album);
    }

    public void setClickListener(Action1<TrendingAlbum> clickListener) {
        this.clickListener = clickListener;
    }

    public void addLoadMoreItem() {
        albums.add(null);
        notifyItemInserted(albums.size() - 1);
    }

    public void removeLoadMoreItem() {
        int index = albums.size() - 1;
        // The size check comes first, so an empty list never calls get(-1).
        if (albums.size() > 0 && albums.get(index) == null) {
            albums.remove(index);
            notifyItemRemoved(index);
        }
    }

    public class TrendingAlbumViewHolder extends RecyclerView.ViewHolder {

        public final View profileView;
        public final ImageView coverImage;
        public final TextView albumNameText;
        public final TextView artistNameText;
        public final TextView totalText;
        public final TextView relativeText;
        public final TextView positionText;
        public final TextView splitText;

        public TrendingAlbumViewHolder(View itemView) {
            super(itemView);
            this.profileView = itemView.findViewById(R.id.albumProfileItemView);
            this.positionText = itemView.findViewById(R.id.textViewPosition);
            this.coverImage = itemView.findViewById(R.id.imageViewAlbum);
            this.albumNameText = itemView.findViewById(R.id.textViewAlbumName);
            this.artistNameText = itemView.findViewById(R.id.textViewArtistName);
            this.totalText = itemView.findViewById(R.id.textViewNumberTotal);
            this.relativeText = itemView.findViewById(R.id.textViewNumberRelative);
            this.splitText = itemView.findViewById(R.id.split);
        }

        void bind(final TrendingAlbum album, int position, Boolean hideStats, Boolean highlightPosition) {
            // Reset on every bind because holders are recycled and may carry another row's state.
            positionText.setVisibility(View.VISIBLE);
            // Positions are zero-based, so the first row shows "1".
            positionText.setText(String.valueOf(position + 1));
            albumNameText.setText(album.getTitulo());
            artistNameText.setText(album.getNome());

            // Rounds only the left corners, with radius 16 and no margin, and skips storing the
            // result in Picasso's memory cache.
            Picasso.with(context).load(album.getCover())
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .transform(new RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.LEFT))
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(coverImage);

            // INVISIBLE rather than GONE keeps the layout space, so the row keeps its shape either
            // way.
            if (hideStats) {
                splitText.setVisibility(View.INVISIBLE);
                totalText.setVisibility(View.INVISIBLE);
            } else {
                splitText.setVisibility(View.VISIBLE);
                totalText.setVisibility(View.VISIBLE);
                // Counts arrive as strings that must be decimal integers for Long.parseLong; a
                // null clears the text so a recycled row shows no stale number.
                if (album.getTotal() != null) {
                    long total = Long.parseLong(album.getTotal());
                    totalText.setText(String.format("Total: %s", numberFormatter.format(total)));
                } else {
                    totalText.setText("");
                }
            }

            if (highlightPosition) {
                positionText.setBackgroundResource(R.drawable.bg_trending_position_blue);
            } else {
                positionText.setBackgroundResource(R.drawable.bg_trending_position_green);
            }

            if (album.getRelative() != null) {
                long relative = Long.parseLong(album.getRelative());
                relativeText.setText(numberFormatter.format(relative));
            } else {
                relativeText.setText("");
            }

            // The listener field is read at tap time, so a later setClickListener also applies to
            // rows that are already bound.
            profileView.setOnClickListener(v -> clickListener.call(album));
        }
    }

}
