/*
 * Binds a list of protected-artist tracks to rows that share one layout, each with a title and a
 * play button that reports its track to the click listener. createSimpleViewHolder and bindTrack
 * are public so a wrapping adapter can create and fill these rows at its own positions, as
 * ProtectedArtistAlbumsAdapter does after subtracting its header rows.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import rx.functions.Action1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.ProtectedArtist;

public class TrackAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The list is held by reference, so getItemCount and bindTrack see its contents at the time
     * they are called.
     */
    private List<ProtectedArtist.Track> tracks;
    private Action1<ProtectedArtist.Track> clickListener;

    public TrackAdapter(Context context, List<ProtectedArtist.Track> tracks, Action1<ProtectedArtist.Track> clickListener) {
        this.context = context;
        this.tracks = tracks;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same track layout.
        return createSimpleViewHolder(parent, viewType);
    }

    public SimpleViewHolder createSimpleViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.track_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only builds SimpleViewHolder instances.
        bindTrack((SimpleViewHolder) holder, position);
    }

    public void bindTrack(SimpleViewHolder viewHolder, int position) {
        ProtectedArtist.Track track = tracks.get(position);

        viewHolder.titleView.setText(track.getName());

        // Resolves the theme's selectable-item background on every bind and sets it on the row,
        // giving it the theme's pressed feedback.
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        viewHolder.itemView.setBackgroundResource(outValue.resourceId);

        // The track captured here is the one at this position now, so a recycled row plays its
        // current track.
        viewHolder.playButton.setOnClickListener(v -> clickListener.call(track));
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final Button playButton;
        public final View separator;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textViewTrackName);
            playButton = itemView.findViewById(R.id.buttonPlayTrack);
            separator = itemView.findViewById(R.id.separator);
        }

    }
}
