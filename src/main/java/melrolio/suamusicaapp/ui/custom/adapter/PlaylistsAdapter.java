/*
 * Shows playlists as rows with a cover, a title shortened past 55 characters, a song count and a
 * play count. The adapter keeps its own playlists field, and getCount, getItem and getView all
 * read it. setPlaylists swaps in a new list and notifies the view. Counts pass through
 * formatNumber, which prints them with Brazilian Portuguese digit grouping.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.Playlist;

public class PlaylistsAdapter extends ArrayAdapter<Playlist> {

    /**
     * Kept apart from ArrayAdapter's own storage so that setPlaylists can replace it; the
     * overridden getCount and getItem read only this field.
     */
    List<Playlist> playlists = null;
    int layoutResource;
    Context context;

    public PlaylistsAdapter(Context context, int layoutResource, List<Playlist> playlists) {
        super(context, layoutResource, playlists);
        this.layoutResource = layoutResource;
        this.context = context;
        this.playlists = playlists;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        // Triggers a redraw, after which getCount and getView use the new list.
        notifyDataSetChanged();
    }

    // The row count follows the list getView reads, which setPlaylists replaces.
    @Override
    public int getCount() {
        return playlists.size();
    }

    @Override
    public Playlist getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PlaylistHolder holder;

        if (row == null) {
            // The context passed to the constructor must be an Activity, or this cast throws when
            // the first row is created.
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new PlaylistHolder();

            holder.cover = row.findViewById(R.id.imgIcon);
            holder.title = row.findViewById(R.id.txtTitle);
            holder.plays = row.findViewById(R.id.txtQtdePlays);
            holder.size = row.findViewById(R.id.txtQtdeMusicas);

            // The tag is set only when a row is created, so recycled rows carry the holder made
            // for them here.
            row.setTag(holder);
        } else {
            holder = (PlaylistHolder) row.getTag();
        }

        // With a null or empty list the row is returned with its old content, and the playlist
        // lookup is skipped.
        if (playlists == null || playlists.isEmpty()) return row;

        Playlist playlist = playlists.get(position);

        String title = playlist.name();
        // A 60-character name becomes its first 55 characters plus "...", so 58 in total; a name
        // of exactly 55 characters stays as it is.
        if(title.length() > 55) {
            title = title.substring(0, Math.min(title.length(), 55)) + "...";
        }

        holder.title.setText(title);
        // The count goes through String and back to double, so a size of 1234 is shown as "1.234".
        holder.size.setText(formatNumber(String.valueOf(playlist.size())));

        if (holder.plays != null) {
            holder.plays.setText(formatNumber(String.valueOf(playlist.plays())));
        }

        if (holder.username != null) {
            holder.username.setText(playlist.username());
        }

        // The holder keeps the id of the playlist last bound, so the tag identifies the shown
        // playlist.
        holder.playlistId = playlist.id();

        Picasso
                .with(context)
                .load(playlist.coverUrl())
                .fit()
                .noFade()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(MelroLioApplication.getPlaylistPlaceholderDrawable(context))
                .into(holder.cover);

        return row;
    }

    private String formatNumber(String stringNumber) {
        // The pt-BR locale uses dots for thousands and a comma for decimals, so 1234.5 becomes
        // "1.234,5"; a string that is not a number throws NumberFormatException.
        NumberFormat formatter = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        double totalNumber = Double.parseDouble(stringNumber);
        return formatter.format(totalNumber);
    }

    public static class PlaylistHolder {
        ImageView cover;
        TextView title;
        TextView username;
        TextView plays;
        TextView size;
        public int playlistId;
    }

}
