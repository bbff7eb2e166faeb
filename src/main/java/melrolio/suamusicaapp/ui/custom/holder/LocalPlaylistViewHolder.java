/*
 * Shows one LocalPlaylist in a row built from the album layout. create inflates it and the private
 * constructor finds the image and three text views. bind loads the cover with Picasso, fills in
 * the text and sends row clicks, with this playlist, to the inherited listener.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.local.model.LocalPlaylist;
import melrolio.suamusicaapp.ui.custom.adapter.BaseViewHolder;

/**
 * Reuses the album row layout, so the album and artist fields show the playlist's name and
 * artist name.
 */
public class LocalPlaylistViewHolder extends BaseViewHolder<LocalPlaylist>{

    private ImageView artworkImage;
    private TextView albumNameView;
    private TextView artistNameView;
    private TextView songCountView;


    /**
     * Inflates with attachToRoot false so the RecyclerView can attach the row itself. The
     * constructor is private, so this is the way to get a holder.
     */
    public static LocalPlaylistViewHolder create(ViewGroup parent){
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.dialog_linear_music_album,parent, false);
        LocalPlaylistViewHolder viewHolder = new LocalPlaylistViewHolder(view);
        return viewHolder;
    }

    private LocalPlaylistViewHolder(View view){
        super(view);
        this.artworkImage = itemView.findViewById(R.id.imageView);
        this.albumNameView = itemView.findViewById(R.id.textViewAlbumName);
        this.artistNameView = itemView.findViewById(R.id.textViewArtistName);
        this.songCountView = itemView.findViewById(R.id.textViewNumberOfSongs);
    }

    @Override
    protected void bind(LocalPlaylist localPlaylist) {
        Context context = itemView.getContext();
        // fit defers the request until the ImageView has been measured, and centerCrop then fills
        // that size. The album placeholder shows while the cover loads.
        Picasso.with(context)
                .load(localPlaylist.getCoverUrl())
                .fit()
                .noFade()
                .centerCrop()
                .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                .into(artworkImage);
        this.albumNameView.setText(localPlaylist.getName());
        this.artistNameView.setText(localPlaylist.getArtistName());
        // The text comes from getSongCountLabel, so any wording of the count is done in
        // LocalPlaylist.
        this.songCountView.setText(localPlaylist.getSongCountLabel());
        // A new listener replaces the old one on each bind, so a recycled row always reports the
        // playlist it currently shows.
        this.itemView.setOnClickListener(view -> listener.call(localPlaylist));
    }
}
