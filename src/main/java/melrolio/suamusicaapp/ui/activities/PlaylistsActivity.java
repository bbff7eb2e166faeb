/*
 * Lets the user choose one of their playlists to receive selected tracks, an album or another
 * playlist, or create a new playlist for that purpose. On every resume a background task posts the
 * user id to a fetch URL. It parses the JSON reply into Playlist objects and shows either the list
 * or a first-playlist greeting. Tapping a row records that playlist's id and starts a second task
 * that posts an add request. The form fields of that request depend on the origin chosen by
 * readSelection from the intent extras. A status of 200 opens a confirmation popup, whose buttons
 * open the playlist or close the screen, while 500 or 203 opens an error popup.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action0;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.ui.custom.adapter.PlaylistsAdapter;
import melrolio.suamusicaapp.ui.custom.dialog.EditCreatePlaylistDialog;
import melrolio.suamusicaapp.utils.JSONParser;
import melrolio.suamusicaapp.view.MyPlaylistsActivityView;

import timber.log.Timber;

public class PlaylistsActivity extends BasePlayerActivity implements MyPlaylistsActivityView {

    Context context;
    PopupWindow errorPopup;
    PopupWindow playlistPopup;
    View errorPopupView;
    View playlistPopupView;
    View mainLayout;
    /**
     * Set by readSelection to "frommusicas", "fromcdid" or "fromplid". It is sent as a form key in
     * the add request, so its text must match what the server expects.
     */
    String origin;
    /**
     * What gets added. For tracks it may be a comma-separated list of ids, such as "12,34".
     */
    String selectedId;
    /**
     * Set only when a "cdId" extra is present; otherwise it stays null.
     */
    String selectedCdId;
    String playlistAddUrl;
    String playlistsFetchUrl;
    private AbsListView playlistsListView;
    private PlaylistsAdapter playlistsAdapter;
    ProgressBar progressBar;
    /**
     * The target playlist. It is set by selectRow or onPlaylistCreated before an add, then
     * replaced by the id the server returns, which abrirPlaylist opens.
     */
    int selectedPlaylistId;
    /**
     * Chooses between the singular and plural confirmation text.
     */
    boolean singleTrackSelected;

    /**
     * Portrait is requested again after each configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View contentView = getLayoutInflater().inflate(R.layout.content_playlists_picker, null);
        addToContainer(contentView);
        hideToolbar();

        tracker.trackScreen("Playlists");

        context = this;
        playlistAddUrl = getResources().getString(R.string.url_playlist_add);
        playlistsFetchUrl = getResources().getString(R.string.url_my_playlists);
        playlistsListView = findViewById(R.id.listPlaylists);
        mainLayout = findViewById(R.id.main_layout);
        progressBar = findViewById(R.id.progress_bar);

        // The tapped row's view carries the holder that selectRow reads, so the row view is passed
        // on instead of its position.
        playlistsListView.setOnItemClickListener((parent, view, position, id) -> selectRow(view));

        setupPlaylistPopup();
        setupErrorPopup();
        readSelection();

        hideHomeButton();
        bindMiniPlayer(R.id.miniPlayer, R.id.playerOverlay);
    }

    /**
     * Reloads on every resume, so the list reflects playlists created or edited while the user was
     * away from this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPlaylists();
    }

    void hideToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
    }

    void hideHomeButton() {
        super.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        super.getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Extras are checked in a fixed order: track ids, then album id, then the int playlist id,
     * which defaults to 0. For example "12,34" gives singleTrackSelected false and origin
     * "frommusicas". With none of the three extras, selectedId becomes "0" and origin "fromplid".
     */
    void readSelection() {
        if(getIntent().getStringExtra("musicaIdSelecionada") != null) {
            selectedId = getIntent().getStringExtra("musicaIdSelecionada");
            singleTrackSelected = !selectedId.contains(",");
            origin = "frommusicas";
        } else if(getIntent().getStringExtra("cdIdSelecionado") != null){
            selectedId = getIntent().getStringExtra("cdIdSelecionado");
            singleTrackSelected = false;
            origin = "fromcdid";
        } else {
            selectedId = String.valueOf(getIntent().getIntExtra("playlistIdSelecionada", 0));
            singleTrackSelected = false;
            origin = "fromplid";
        }

        if(getIntent().getStringExtra("cdId") != null){
         selectedCdId = getIntent().getStringExtra("cdId");
        }
    }

    /**
     * The adapter is emptied first so stale rows are not shown, and cannot be tapped, while the
     * new fetch runs.
     */
    public void loadPlaylists() {
        if(playlistsAdapter != null)
            playlistsAdapter.setPlaylists(Collections.emptyList());

        progressBar.setVisibility(View.VISIBLE);
        new MyPlaylistJSONTask(app.getLoggedUserId()).execute();
    }

    public void dismiss(View v) {
        errorPopup.dismiss();
    }

    protected void setupPlaylistPopup() {
        playlistPopupView = getLayoutInflater().inflate(R.layout.popup_playlist_added, null);
        playlistPopup = new PopupWindow(playlistPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playlistPopup.setContentView(playlistPopupView);
        Button openPlaylistButton = playlistPopup.getContentView().findViewById(R.id.btnIrPlaylist);
        openPlaylistButton.setOnClickListener(this::abrirPlaylist);

        Button backButton = playlistPopup.getContentView().findViewById(R.id.btnVoltar);
        backButton.setOnClickListener(this::voltar);
    }

    protected void setupErrorPopup() {
        errorPopupView = getLayoutInflater().inflate(R.layout.popup_playlist_error, null);
        errorPopup = new PopupWindow(errorPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorPopup.setContentView(errorPopupView);
    }

    /**
     * Finishes this screen after starting PlaylistActivity, so going back skips the picker.
     */
    public void abrirPlaylist(View view) {
        playlistPopup.dismiss();
        Intent intent = PlaylistActivity.createIntent(this, String.valueOf(selectedPlaylistId));
        startActivity(intent);
        finish();
    }

    public void voltar(View view) {
        playlistPopup.dismiss();
        finish();
    }

    /**
     * The dialog does the creating; this method only shows it.
     */
    public void abrirCriarPlaylistPopup(View view) {
        EditCreatePlaylistDialog.Companion.newCreateInstance(this).show(getFragmentManager(), "editCreatePlaylistDialog");
    }

    /**
     * Always sends type 0 with the current selection and selectedPlaylistId. The view argument is
     * ignored, which is why onPlaylistCreated can pass null.
     */
    public void adicionarMusicaPlaylist(View view) {
        new PlaylistJSONTask(app.getLoggedUserId(), 0, origin, formatIdList(selectedId), selectedPlaylistId).execute();
    }

    // Strips the brackets that Arrays.toString adds around the id.
    String formatIdList(String id){
        // Example: "12,34" becomes "[12,34]" and then "12,34" again. Brackets already in the id
        // are removed as well, so "[5]" becomes "5".
        String[] idList = {id};
        return Arrays.toString(idList).replace("[", "").replace("]", "");
    }

    /**
     * Stores plId so that the popup's open button goes to the playlist the server reported.
     */
    void showAddMusicMessage(boolean isSingleTrack, int plId) {
        selectedPlaylistId = plId;
        TextView textView = playlistPopupView.findViewById(R.id.txtMensagemMusica);
        if (isSingleTrack) {
            textView.setText(getResources().getString(R.string.playlist_added_song));
        } else {
            textView.setText(getResources().getString(R.string.playlist_added_songs));
        }
        playlistPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
    }

    void showErrorPopup() {
        errorPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * The row's tag must be a PlaylistHolder. Any other tag throws ClassCastException, and a
     * missing tag throws NullPointerException.
     */
    public void selectRow(View convertView) {
        melrolio.suamusicaapp.ui.custom.adapter.PlaylistsAdapter.PlaylistHolder holder = (PlaylistsAdapter.PlaylistHolder) convertView.getTag();
        selectedPlaylistId = holder.playlistId;
        adicionarMusicaPlaylist(convertView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_end, menu);
        return true;
    }

    /**
     * Returns false for every item, so no menu selection is consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        return false;
    }

    public void back(View view) {
        finish();
    }

    /**
     * Used when the server returns an empty playlist array. It hides the list and the new-playlist
     * container and greets the user by name.
     */
    public void showFirstPlaylistGroup() {
        ((LinearLayout) findViewById(R.id.groupPrimeiraPlaylist)).setVisibility(View.VISIBLE);
        playlistsListView.setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.containerNovaPlaylist)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtNomeUsuario))
                .setText(getResources().getString(R.string.playlist_first_greeting) + " " + app.getUserInfo().nome);
    }

    public void showPlaylistList() {
        ((LinearLayout) findViewById(R.id.groupPrimeiraPlaylist)).setVisibility(View.GONE);
        playlistsListView.setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.containerNovaPlaylist)).setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the logged-in user's playlists. doInBackground runs off the UI thread, while
     * onPostExecute and parsePlaylists run on it and may touch views.
     */
    private class MyPlaylistJSONTask extends AsyncTask<String, Void, String> {

        private JSONParser parser;

        private String userId;

        public MyPlaylistJSONTask(String userId) {
            this.userId = userId;
            parser = new JSONParser();
        }

        @Override
        protected String doInBackground(String... stringParams) {
            JSONObject playlists = parser.postForJson(
                    playlistsFetchUrl,
                    new String[]{"userid"},
                    new String[]{userId});

            // An empty string marks a failed request for parsePlaylists.
            return playlists != null ? playlists.toString() : "";
        }

        @Override
        protected void onPostExecute(String stringRepresentation) {
            parsePlaylists(stringRepresentation);
        }

        /**
         * Any failure, such as an empty reply, a missing "playlists" array or a non-numeric id,
         * plays or musicas, leads to showErrorFeedback. getJsonString returns "" for a missing
         * key, and Integer.parseInt("") throws. The progress bar is hidden in every case.
         */
        protected void parsePlaylists(String stringRepresentation) {
            try {
                if (!stringRepresentation.equals("")) {
                    JSONObject rootJson = new JSONObject(stringRepresentation);
                    List<Playlist> newPlaylists = new ArrayList<>();
                    JSONArray playlistsJson = rootJson.getJSONArray("playlists");

                    // The list or greeting is shown before the rows are parsed. If one row then
                    // fails, the list stays visible but empty, because loadPlaylists already
                    // cleared the adapter.
                    if (playlistsJson.length() == 0) {
                        showFirstPlaylistGroup();
                    } else showPlaylistList();

                    for (int i = 0; i < playlistsJson.length(); i++) {
                        JSONObject playlistJson = playlistsJson.getJSONObject(i);
                        newPlaylists.add(new Playlist(
                                Integer.parseInt(getJsonString(playlistJson, "id")),
                                getJsonString(playlistJson, "cover"),
                                getJsonString(playlistJson, "titulo"),
                                getJsonString(playlistJson, "username"),
                                Integer.parseInt(getJsonString(playlistJson, "plays")),
                                Integer.parseInt(getJsonString(playlistJson, "musicas"))));
                    }

                    // The adapter is created on the first successful load and reused after that.
                    if (playlistsAdapter == null) {
                        playlistsAdapter = new PlaylistsAdapter(context, R.layout.item_playlist_picker, newPlaylists);
                        playlistsListView.setAdapter(playlistsAdapter);
                    } else {
                        playlistsAdapter.setPlaylists(newPlaylists);
                    }
                } else {
                    showErrorFeedback();
                }
            } catch (Exception ex) {
                showErrorFeedback();
            } finally {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts an add request to playlistAddUrl. Its form keys list the string-valued keys before the
     * int-valued ones, matching the order of the two value arrays.
     */
    private class PlaylistJSONTask extends AsyncTask<String, Void, String> {

        private JSONParser parser;

        private String userId;
        private int type;
        private String origin;
        private String selectedIds;
        private int targetPlaylistId;
        private String title;

        PlaylistJSONTask(String userId, int type, String origin, String selectedIds, int targetPlaylistId) {
            this.userId = userId;
            this.type = type;
            this.origin = origin;
            this.selectedIds = selectedIds;
            this.targetPlaylistId = targetPlaylistId;
            parser = new JSONParser();
        }

        @Override
        protected String doInBackground(String... stringParams) {
            JSONObject response;

            if (type == 1) {
                response = parser.postForJsonWithInts(
                        playlistAddUrl,
                        new String[]{"userid", "title", origin, "new"},
                        new String[]{this.userId, this.title, this.selectedIds},
                        new int[]{type});
            } else if(origin.equals("fromplid")) {
                // Only the fromplid branch parses the id. readSelection builds that id from an
                // int extra, so it is numeric.
                response = parser.postForJsonWithInts(
                        playlistAddUrl,
                        new String[]{"userid", origin, "new", "plid"},
                        new String[]{this.userId},
                        new int[]{Integer.parseInt(this.selectedIds), type, targetPlaylistId});
            } else {
                // The frommusicas and fromcdid cases send the ids as a string under the origin
                // key. For example, the keys userid, frommusicas, new, plid take the values userId
                // and "12,34", then 0 and targetPlaylistId.
                response = parser.postForJsonWithInts(
                        playlistAddUrl,
                        new String[]{"userid", origin, "new", "plid"},
                        new String[]{this.userId, this.selectedIds},
                        new int[]{type, targetPlaylistId});
            }

            return response != null ? response.toString() : "";
        }

        @Override
        protected void onPostExecute(String stringRepresentation) {
            parseResponse(stringRepresentation);
        }

        /**
         * Only "200", "500" and "203" lead to a visible result. An empty reply, a missing status
         * (read as "") or any other code shows nothing. Exceptions are only logged.
         */
        protected void parseResponse(String stringRepresentation) {
            try {
                if (!stringRepresentation.equals("")) {
                    JSONObject rootJson = new JSONObject(stringRepresentation);
                    String responseCode = getJsonString(rootJson, "status");
                    if(responseCode.equals("200")){
                        // A reply with status 200 but without "plid" throws here, so no popup
                        // appears and the list is not reloaded.
                        int playlistId = rootJson.getInt("plid");
                        showAddMusicMessage(singleTrackSelected, playlistId);
                        loadPlaylists();
                    } else if(responseCode.equals("500") || responseCode.equals("203")) {
                        showErrorPopup();
                    }
                }
            }catch(Exception e){
                Timber.e(e);
            }
        }
    }

    /**
     * Returns "" in place of a missing or unreadable key and logs the cause. Callers that parse
     * numbers from the result therefore fail on the next step instead of here.
     */
    private String getJsonString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (Exception x) {
            Timber.e(x);
            return "";
        }
    }

    /**
     * Forwards to the four-argument overload with fixed extra arguments.
     */
    @Override
    public void requestPermission(String permission, Action0 onGranted) {
        requestPermission(permission, onGranted, null, "");
    }

    /**
     * Reloads the list, confirms the save, then adds the pending selection into the new playlist.
     */
    @Override
    public void onPlaylistCreated(String playlistId) {
        loadPlaylists();
        Snackbar.make(mainLayout, getString(R.string.playlist_picker_saved), Snackbar.LENGTH_LONG).show();
        // playlistId must be numeric. Anything else throws NumberFormatException here, before the
        // add is sent.
        selectedPlaylistId = Integer.parseInt(playlistId);
        adicionarMusicaPlaylist(null);
    }

    /**
     * Only reloads and confirms; no add is sent for an edit.
     */
    @Override
    public void onPlaylistEdited(String playlistId) {
        loadPlaylists();
        Snackbar.make(mainLayout, getString(R.string.playlist_picker_saved), Snackbar.LENGTH_LONG).show();
    }


    /**
     * The list is reloaded before the message dialog is shown, so the picker reflects the server's
     * state after the failure.
     */
    @Override
    public void showPlaylistError(String message) {
        loadPlaylists();
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Playlist")
                .setMessage(message)
                .setCancelable(true)
                .show();
    }
}
