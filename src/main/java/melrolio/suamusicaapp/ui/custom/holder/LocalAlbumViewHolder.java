/*
 * Shows one LocalAlbum in a row of the dialog_linear_music_album layout. create inflates the row,
 * and the private constructor looks up the four views once. bind then fills in cover, name, artist
 * and song count for each album and sends row clicks to the inherited listener.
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
import melrolio.suamusicaapp.local.model.LocalAlbum;
import melrolio.suamusicaapp.ui.custom.adapter.BaseViewHolder;

public class LocalAlbumViewHolder extends BaseViewHolder<LocalAlbum>{

    private ImageView artworkImage;
    private TextView albumNameView;
    private TextView artistNameView;
    private TextView songCountView;


    /**
     * The row is inflated against parent for its layout params but not attached, because the
     * RecyclerView attaches holder views itself.
     */
    public static LocalAlbumViewHolder create(ViewGroup parent){
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.dialog_linear_music_album,parent, false);
        LocalAlbumViewHolder viewHolder = new LocalAlbumViewHolder(view);
        return viewHolder;
    }

    private LocalAlbumViewHolder(View view){
        super(view);
        this.artworkImage = itemView.findViewById(R.id.imageView);
        this.albumNameView = itemView.findViewById(R.id.textViewAlbumName);
        this.artistNameView = itemView.findViewById(R.id.textViewArtistName);
        this.songCountView = itemView.findViewById(R.id.textViewNumberOfSongs);
    }

    @Override
    protected void bind(LocalAlbum localAlbum) {
        Context context = itemView.getContext();
        // fit waits for the ImageView's measured size before loading. The album placeholder is
        // shown while the cover loads.
        Picasso.with(context)
                .load(localAlbum.getCover())
                .fit()
                .noFade()
                .centerCrop()
                .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                .into(artworkImage);
        this.albumNameView.setText(localAlbum.getName());
        this.artistNameView.setText(localAlbum.getArtistName());
        this.songCountView.setText(localAlbum.getNumberOfSongs());
        // The lambda captures this album, so a reused holder gets a new listener on every bind.
        // Clicks call the inherited listener, so it must be non-null by then.
        this.itemView.setOnClickListener(view -> listener.call(localAlbum));
    }
}
