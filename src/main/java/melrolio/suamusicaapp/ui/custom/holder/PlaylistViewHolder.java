/*
 * Renders one PlaylistItem. ButterKnife binds the name, count and cover views in the constructor.
 * bind writes the name, a track count label and the cover image, then routes clicks on the whole
 * row to the inherited listener.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.response.PlaylistItem;
import melrolio.suamusicaapp.ui.custom.adapter.BaseViewHolder;

public class PlaylistViewHolder extends BaseViewHolder<PlaylistItem> {

    @BindView(R.id.textNamePlaylist)
    TextView textNamePlaylist;

    @BindView(R.id.textCountMusicPlaylist)
    TextView textCountMusicPlaylist;

    @BindView(R.id.imageFeaturedPlaylist)
    ImageView imageFeaturedPlaylist;

    View rootView;

    public PlaylistViewHolder(View itemView) {
        super(itemView);
        // rootView is the same view as itemView; it serves as both the ButterKnife root and the
        // click target.
        this.rootView = itemView;
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void bind(PlaylistItem playlist) {
        textNamePlaylist.setText(playlist.getName());
        // A quantity of 12 shows as "12 músicas"; the suffix is fixed, so 1 shows as "1 músicas".
        textCountMusicPlaylist.setText(String.valueOf(playlist.getQtd()) + " músicas");

        // This load sets no memory policy, so Picasso's default caching applies.
        Picasso.with(imageFeaturedPlaylist.getContext())
                .load(playlist.getCover())
                .into(imageFeaturedPlaylist);

        rootView.setOnClickListener(v -> listener.call(playlist));

    }
}
