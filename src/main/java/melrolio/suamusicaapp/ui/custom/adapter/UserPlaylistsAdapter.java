/*
 * Shows a user's playlists in a RecyclerView and uses a trailing null in the same list as a
 * load-more footer, which the view-type, create and bind methods recognise. The adapter keeps the
 * caller's list and changes it in place: addPlaylists drops the footer and appends a page, while
 * addLoadMoreItem and removeLoadMoreItem add and remove the footer. Tapping a row passes its
 * playlist to the click listener.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.ui.custom.holder.LoadMoreViewHolder;

public class UserPlaylistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;

    /**
     * This is the list given to the constructor; adds and removes here change the caller's list
     * too, so that list must be mutable.
     */
    private List<Playlist> playlists;
    /**
     * Starts as a no-op, so taps before setClickListener do nothing.
     */
    private Action1<Playlist> clickListener = playlist -> { };

    public UserPlaylistsAdapter(Context context, List<Playlist> playlists) {
        this.context = context;
        this.playlists = playlists;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the load-more footer.
        Playlist playlist = playlists.get(position);
        if (playlist == null) {
            // -1 marks the footer; any other type inflates a playlist row.
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != -1) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_main_you_playlists_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new LoadMoreViewHolder<>(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(playlists.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public void addPlaylists(List<Playlist> items) {
        // Removing the footer first makes oldCount the first new position. For example, 15
        // playlists plus the footer become 15, so 5 new items notify positions 15 to 19.
        removeLoadMoreItem();
        int oldCount = playlists.size();
        playlists.addAll(items);
        notifyItemRangeInserted(oldCount, items.size());
    }

    public void removeLoadMoreItem() {
        int index = playlists.size() - 1;
        // Checking the size first avoids get(-1) on an empty list.
        if (playlists.size() > 0 && playlists.get(index) == null) {
            playlists.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setClickListener(Action1<Playlist> clickListener) {
        this.clickListener = clickListener;
    }

    public void addLoadMoreItem() {
        playlists.add(null);
        notifyItemInserted(playlists.size() - 1);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView coverImage;
        final TextView nameText;
        final TextView songsCountText;
        final TextView playsText;

        ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.imageViewPlaylist);
            nameText = itemView.findViewById(R.id.editNamePlaylistDialog);
            songsCountText = itemView.findViewById(R.id.textViewNumberOfSongs);
            playsText = itemView.findViewById(R.id.textViewNumberPlays);
        }

        void bind(Playlist playlist) {
            nameText.setText(playlist.name());

            Picasso.with(context).load(playlist.coverUrl())
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .transform(new RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.LEFT))
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(coverImage);

            // German grouping uses a period, so 1234567 shows as "1.234.567" whatever the device
            // locale is.
            NumberFormat format = NumberFormat.getNumberInstance(Locale.GERMAN);
            songsCountText.setText(format.format(playlist.size()));
            playsText.setText(format.format(playlist.plays()));

            // Resolves the theme's selectableItemBackground to a drawable resource id so each row
            // gets the platform's touch feedback.
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            itemView.setBackgroundResource(value.resourceId);

            // Captures this row's playlist; when the holder is rebound, its listener is replaced
            // with one for the new row.
            itemView.setOnClickListener(v -> clickListener.call(playlist));
        }

    }

}
