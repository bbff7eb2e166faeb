/*
 * Binds a list of music files to playable queue rows, reusing each row's holder through the view
 * tag and highlighting the track that is playing. getView fills each row from musicFiles and the
 * application's current track index, and records every distinct row object in views.
 * removeViewById and findMusicFileById then search those two lists by music id. The holder's
 * musicId and position are rewritten on every bind, so a recycled row always reports the item it
 * shows now.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.MusicFile;

public class MusicFilePlayAdapter extends ArrayAdapter<MusicFile> {

    Context context;
    int layoutResource;
    List<MusicFile> musicFiles = null;
    /**
     * Holds each distinct row object that getView has returned, at most once each, so
     * removeViewById can search rows by the id stored in their holder.
     */
    List<View> views;
    MelroLioApplication app;

    public MusicFilePlayAdapter(Context context, int layoutResource, List<MusicFile> musicFiles) {
        super(context, layoutResource, musicFiles);
        this.context = context;
        this.layoutResource = layoutResource;
        this.musicFiles = musicFiles;
        views = new ArrayList<>();
        // The application context must be a MelroLioApplication or this cast throws
        // ClassCastException; getView reads the current track index from it.
        app = (MelroLioApplication) context.getApplicationContext();
    }

    /**
     * Finds the first row in views whose holder carries musicId and removes it from views.
     * Nothing is removed when no id matches.
     */
    public void removeViewById(String musicId){
        for(int i = 0;i<views.size();i++){
            ArquivoMusicaPlayHolder holder = (ArquivoMusicaPlayHolder) views.get(i).getTag();
            if(holder != null && holder.musicId != null && holder.musicId.equals(musicId)){
                views.remove(i);
                break;
            }
        }
    }

    /**
     * Scans in list order and returns the first file whose id() equals musicId, or null when none
     * matches; every element's id() must be non-null for the equals call.
     */
    public MusicFile findMusicFileById(String musicId){
        for(int i = 0;i<musicFiles.size();i++){
            if(musicFiles.get(i).id().equals(musicId)){
                return musicFiles.get(i);
            }
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ArquivoMusicaPlayHolder holder;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResource, null);

            holder = new ArquivoMusicaPlayHolder();
            holder.title = row.findViewById(R.id.textViewSongName);
            holder.artist = row.findViewById(R.id.textViewArtist);
            holder.cover = row.findViewById(R.id.imageViewCover);
        } else {
            // A recycled row already carries the holder that setTag attached on an earlier bind,
            // so its views are not looked up again.
            holder = (ArquivoMusicaPlayHolder) row.getTag();
        }

        // The menu button is not cached in the holder, so it is looked up again on every bind.
        RelativeLayout btnMenu = row.findViewById(R.id.btnMenu);

        MusicFile musicFile = musicFiles.get(position);

        // Overwritten on each bind because a recycled row's holder still holds the previous item's
        // id and position; removeViewById matches against this id.
        holder.musicId =  musicFile.id();
        holder.position =  position;

        row.setTag(holder);

        if (holder.title != null) {
            holder.title.setText(musicFile.name());

            // highlight the song that is currently playing
            if (musicFile.isPlaying() && app.getCurrentTrackIndex() == position) {
        		holder.title.setTextColor(context.getResources().getColor(R.color.queue_playing_text));
        	} else {
        		// Both branches set a color so a recycled row cannot keep an old highlight: with
        		// current track index 3, only row 3 whose file isPlaying gets the playing color,
        		// and every other row is reset to the normal color.
        		holder.title.setTextColor(context.getResources().getColor(R.color.queue_text));
        	}
        }

        if (holder.artist != null) {
            holder.artist.setText(musicFile.artistName());
        }

        if (holder.cover != null) {
            // NO_STORE keeps the decoded cover out of Picasso's memory cache, so each bind loads
            // it again; corners get radius 16 and margin 0.
            Picasso.with(context)
                    .load(musicFile.coverUrl())
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .transform(new RoundedCornersTransformation(16, 0))
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(holder.cover);
        }

        if(btnMenu !=null){
            // The menu button carries this row's music id as its tag, refreshed on each bind like
            // the holder.
            btnMenu.setTag(holder.musicId);
        }

        // A row is added only once, so rebinds of recycled rows do not grow views.
        if (!this.views.contains(row)) {
            this.views.add(row);
        }
        return row;
    }


    /**
     * Per-row view cache stored as the row's tag; musicId and position describe the item last
     * bound to the row.
     */
    public static class ArquivoMusicaPlayHolder {
        public String musicId;
        TextView title;
        TextView artist;
        ImageView cover;
        public int position;
    }
}
