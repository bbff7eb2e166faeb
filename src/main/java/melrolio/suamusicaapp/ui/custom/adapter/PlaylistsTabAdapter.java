/*
 * Builds playlist tab rows whose layout is chosen once per adapter by viewType: 0 gives the
 * featured layout and any other value gives the regular one. createHolder delegates to
 * createPlaylistViewHolder, and every holder wraps the inflated view in a PlaylistViewHolder.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import melrolio.suamusicaapp.entities.response.PlaylistItem;
import melrolio.suamusicaapp.ui.custom.holder.PlaylistViewHolder;
import melrolio.suamusicaapp.R;

public class PlaylistsTabAdapter extends BaseAdapter<PlaylistItem> {

    /**
     * Set once in the constructor, so every holder this adapter creates uses the same layout.
     */
    int viewType;

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent) {
        return createPlaylistViewHolder(parent);
    }

    public PlaylistsTabAdapter(Context context, List<PlaylistItem> items, int viewType) {
        super(context, items);
        this.viewType = viewType;
    }

    protected PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_playlist_tab_featured, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_playlist_tab, parent, false);
        }

        return new PlaylistViewHolder(view);
    }
}
