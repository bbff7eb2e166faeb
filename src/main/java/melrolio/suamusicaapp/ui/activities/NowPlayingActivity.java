/*
 * Shows the current play queue as a list inside the container provided by BasePlayerActivity, with
 * a popup of per-song actions. onCreate inflates the layout, hands the placeholder to the mini
 * player, builds the popup once and hides the toolbar. abrirMenu records the tapped song in
 * currentSong, which the popup's handlers then read. Picking, skipping or removing a song
 * refreshes the list afterwards. Removing the last song clears the playlist and leaves the screen
 * through onBackPressed.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.MusicFile;

import timber.log.Timber;

public class NowPlayingActivity extends BasePlayerActivity {

    PopupWindow optionsPopup;
    View optionsView;
    /**
     * Set only by abrirMenu. openCd, removeSong and adicionarMusicaPlaylist read it without a null
     * check, so they expect the popup to have been opened for a song first.
     */
    MusicFile currentSong;
    View playerPlaceholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent and handed to the base class's addToContainer.
        // The list and toolbar lookups below run after this call.
        super.addToContainer(getLayoutInflater().inflate(R.layout.activity_now_playing, null));
        tracker.trackScreen("Now Playing");
        getMiniPlayer().setPlayerPlaceholder(playerPlaceholder);
        // The popup is built once and reused for every song; abrirMenu only refreshes its texts
        // and cover.
        buildOptionsPopup();
        listView = findViewById(R.id.song_list);
        setupActionBar();
        hideToolbar();
    }

    void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the activity has no action bar, hence the check.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    void hideToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // GONE, unlike INVISIBLE, also frees the toolbar's space in the layout.
        toolbar.setVisibility(View.GONE);
    }

    // Builds the full-screen song options popup
    protected void buildOptionsPopup() {
        optionsView = getLayoutInflater().inflate(R.layout.popup_song_options, null);
        optionsPopup = new PopupWindow(optionsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        optionsPopup.setContentView(optionsView);
    }

    public void openCd(View v) {
        Intent intent = new Intent(this, AlbumPageActivity.class);
        intent.putExtra("id", currentSong.albumId());
        startActivity(intent);
    }

    @Override
    public void songPicked(View view) {
        super.songPicked(view);
        refreshList();
    }

    public void removeSong(View pressed) {
        // The id is read before dismiss and removeMusic, so the removal uses the song the popup
        // was opened for.
        String musicId = currentSong.id();
        dismiss(pressed);
        super.removeMusic(musicId);

        // When the last song is removed, clearPlaylist(View) also goes back, so an empty list is
        // not left on screen.
        if (hasQueue()) {
            refreshList();
        } else {
            clearPlaylist(pressed);
        }
    }

    public void dismiss(View v) {
        optionsPopup.dismiss();
    }

    public void abrirMenu(View v) {
        // Accepts a tap on either a list row or that row's trackOptions button. For the button,
        // the parent row carries the song id in its tag, so v is switched to the parent first.
        if (v.getId() == R.id.trackOptions) {
            v = (View) v.getParent();
        }

        // String.valueOf turns a missing tag into the text "null" instead of throwing.
        String songTag = String.valueOf(v.getTag());
        currentSong = playlistAdapter.findMusicFileById(songTag);
        optionsPopup.showAtLocation((View) findViewById(R.id.layout_principal), Gravity.BOTTOM, 0, 0);

        TextView artistTextView = optionsView.findViewById(R.id.textViewArtist);
        TextView songNameTextView = optionsView.findViewById(R.id.textViewSongName);
        ImageView coverImageView = optionsView.findViewById(R.id.imageViewCover);

        String artistNamePopup = currentSong.artistName();
        String musicName = currentSong.name();

        artistTextView.setText(artistNamePopup);
        songNameTextView.setText(musicName);

        // NO_STORE keeps the cover out of Picasso's memory cache, and the album placeholder is
        // shown until the image loads.
        Picasso.with(this).load(currentSong.coverUrl())
                .fit().noFade().centerCrop().memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(NowPlayingActivity.this)).into(coverImageView);
    }

    public void navegarPerfilUsuario(View view) {
        if (currentSong != null) {

            Intent profileActivity = new Intent(this, ProfileActivity.class);

            profileActivity.putExtra("userid", currentSong.ownerId());
            profileActivity.putExtra("username", currentSong.artistName());

            startActivity(profileActivity);
            dismissOptionsPopup();
        }
    }

    public void dismissOptionsPopup() {
        optionsPopup.dismiss();
    }

    public void onBackPressed() {
        // The popup is dismissed before going back. An exception from either step is logged and
        // not rethrown.
        try {
            this.dismissOptionsPopup();
            super.onBackPressed();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void adicionarMusicaPlaylist(View view) {
        optionsPopup.dismiss();
        Intent intent = new Intent(this, PlaylistsActivity.class);
        intent.putExtra("musicaIdSelecionada", currentSong.id());
        intent.putExtra("cdId", currentSong.albumId());
        startActivity(intent);
    }

    @Override
    public void clearPlaylist(View v) {
        // Clears through the base class and then leaves the screen, as removeSong relies on.
        super.clearPlaylist();
        back(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_end, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_end) {
            // The item's action view may be null, and back ignores its argument.
            back(item.getActionView());
        }
        return false;
    }

    public void back(View view) {
        this.onBackPressed();
    }

    @Override
    protected void skipToNext() {
        // After the base class changes track, the list is refreshed; skipToPrevious does the same.
        super.skipToNext();
        refreshList();
    }

    @Override
    protected void skipToPrevious() {
        super.skipToPrevious();
        refreshList();
    }

    /**
     * Unlike clearPlaylist(View), this variant only delegates and stays on the screen.
     */
    @Override
    public void clearPlaylist() {
        super.clearPlaylist();
    }
}
