/*
 * Shows one playlist and passes the user's actions to PlaylistPresenter, which calls back through
 * the PlaylistActivityView methods to fill the page. onCreate binds the views, subscribes to the
 * header's play and follow streams, picks the offline or online layout from the intent's "offline"
 * extra and attaches the presenter. onResume starts the presenter and onPause stops it, sending
 * any changed track order first. The loaded Playlist and the MusicFileAdapter sit in fields that
 * later handlers read, so playing, options and owner checks depend on showPlaylist and
 * showMusicItems having run. The presenter swaps the download button's text and click handler as
 * the download state changes.
 */
package melrolio.suamusicaapp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.net.SocketTimeoutException;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import rx.Observable;
import rx.functions.Action0;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.MusicItem;
import melrolio.suamusicaapp.entities.MusicItemStatus;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.entities.response.ResponsePlaylist;
import melrolio.suamusicaapp.presenter.PlaylistPresenter;
import melrolio.suamusicaapp.services.MusicDownload;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.ui.custom.adapter.MusicFileAdapter;
import melrolio.suamusicaapp.ui.custom.bottomsheet.MusicOptionsBottomSheet;
import melrolio.suamusicaapp.ui.custom.bottomsheet.PlaylistOptionsBottomSheet;
import melrolio.suamusicaapp.ui.custom.dialog.EditCreatePlaylistDialog;
import melrolio.suamusicaapp.ui.custom.view.AlbumPageHeaderView;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.NetworkUtils;
import melrolio.suamusicaapp.utils.ShareFacebookImp;
import melrolio.suamusicaapp.utils.ShareMessengerImp;
import melrolio.suamusicaapp.utils.ShareNativeImp;
import melrolio.suamusicaapp.utils.ShareTwitterImp;
import melrolio.suamusicaapp.utils.ShareWhatsappImp;
import melrolio.suamusicaapp.utils.formatter.Formatter;
import melrolio.suamusicaapp.utils.formatter.PrettyNumberFormatter;
import melrolio.suamusicaapp.utils.helper.touch.SimpleItemTouchHelperCallback;
import melrolio.suamusicaapp.view.PlaylistActivityView;

/**
 * A playlist's page: header (cover, name, owner, play, follow), song and play counts, the
 * download button, the tracks and the share buttons. PlaylistPresenter loads it, from the server
 * (extra "id" = plid) or, with extra "offline", from the downloaded copy. Its owner can edit
 * (name, image), reorder (drag a row) and delete it from the options sheet.
 */
public class PlaylistActivity extends BasePlayerActivity implements PlaylistActivityView {

    /**
     * Intent extra keys: the playlist id as a string, and a boolean that selects the downloaded
     * copy; getPlaylistId and isLocalPlaylist read them back.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_OFFLINE = "offline";
    /**
     * Item id of the options entry, added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static final int MENU_OPTIONS = 500;

    @BindView(R.id.main_layout)
    CoordinatorLayout coordinatorLayoutPlaylist;
    @BindView(R.id.albumPageHeaderView)
    AlbumPageHeaderView albumPageHeaderView;
    @BindView(R.id.numberDataContainerPlaylist)
    View viewNumberDataContainer;
    @BindView(R.id.qtd_music_or_downloads)
    TextView qtdMusics;
    @BindView(R.id.qtd_plays)
    TextView qtdPlays;
    @BindView(R.id.buttonMainAction)
    Button downloadPlaylist;
    @BindView(R.id.buttonShowFullAlbum)
    Button buttonShowFullAlbum;
    @BindView(R.id.textViewOfflineDisclaimer)
    TextView textViewOfflineDisclaimer;
    @BindView(R.id.recyclerViewMusic)
    RecyclerView recyclerViewMusic;
    @BindView(R.id.frame_custom_load)
    FrameLayout customLoad;

    /**
     * Injected in onCreate before attachView; the presenter drives loading, downloads, saving the
     * order and deletion.
     */
    @Inject PlaylistPresenter presenter;
    @Inject FirebaseRemoteConfig firebaseRemoteConfig;
    @Inject ShareFacebookImp shareFacebook;
    @Inject ShareWhatsappImp shareWhatsapp;
    @Inject ShareTwitterImp shareTwitter;
    @Inject ShareMessengerImp shareMessenger;
    @Inject ShareNativeImp shareNative;

    /**
     * Set by showPlaylist or setPlaylist and null until the presenter delivers one, which is why
     * playAll, showOptionsSheet, isOwnPlaylist and getOwnerId check it.
     */
    private Playlist playlist;
    /**
     * Created anew by each showMusicItems call and null before the first one, so
     * getMusicFileIndex, updateItemStatus, currentMusicFiles and onPause guard on it.
     */
    private MusicFileAdapter musicAdapter;
    /**
     * Set by a drag, through the touch callback, or by a swipe removal; cleared in onPause when
     * the order is sent.
     */
    private boolean orderChanged;
    /**
     * Turns the song and play counts into display text.
     */
    private Formatter<Long, String> numberFormatter = new PrettyNumberFormatter();

    /**
     * Converts the numeric id to a string, so both overloads build the same online intent.
     */
    public static Intent createIntent(Context context, Playlist playlist) {
        return createIntent(context, String.valueOf(playlist.id()));
    }

    /**
     * No offline extra is set, so the page opened by this intent reports isLocalPlaylist as false.
     */
    public static Intent createIntent(Context context, String plid) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra(EXTRA_ID, plid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies are injected before the presenter is used below.
        MelroLioApplication.getComponent().inject(this);
        ButterKnife.bind(this);

        resetToolbar();
        setActionBarTitle("Playlist");

        recyclerViewMusic.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls with the page rather than on its own.
        recyclerViewMusic.setNestedScrollingEnabled(false);

        // Header clicks arrive as streams; a stream error is passed to logError.
        albumPageHeaderView.playClicks()
                .subscribe(v -> playAll(), this::logError);
        albumPageHeaderView.followClicks()
                .subscribe(action -> presenter.handleAction(action), this::logError);

        // The offline or online layout is set before the presenter is attached.
        if (isLocalPlaylist()) {
            showOfflineMode();
        } else {
            showOnlineMode();
        }

        presenter.attachView(this);
        // The screen name carries the playlist id, which may be null if the intent lacks the
        // extra.
        tracker.trackScreen("Playlist " + getPlaylistId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is started on every resume and stopped in onPause, so it runs only while
        // the page is in front.
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A reordered (or swiped) list is sent to the server when the user leaves the page.
        if (orderChanged && musicAdapter != null) {
            // Clearing the flag first means a later pause does not send the same order again.
            orderChanged = false;
            presenter.saveTrackOrder();
        }
        // The order save is requested before the presenter is stopped.
        presenter.stop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlist;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added in code under MENU_OPTIONS and always shown in the bar.
        menu.add(Menu.NONE, MENU_OPTIONS, Menu.NONE, getString(R.string.playlist_options))
                .setIcon(R.drawable.ic_playlist_options)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_OPTIONS:
                showOptionsSheet();
                return true;
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Offline copy: reload the whole playlist from the server.
    @OnClick(R.id.buttonShowFullAlbum)
    public void showFullAlbum(View view) {
        if (!isConnected()) {
            showSnackbar(coordinatorLayoutPlaylist);
            return;
        }
        // Clearing the extra makes isLocalPlaylist false from here on, so showPlaylist, the owner
        // checks and the track sheet treat the page as online.
        getIntent().putExtra(EXTRA_OFFLINE, false);
        showOnlineMode();
        presenter.loadFullPlaylist();
    }

    @OnClick(R.id.btnShareTwitter)
    public void shareTwitter(View view) {
        shareTwitter.sharePlaylist(playlist, this);
        trackShare("twitter");
    }

    @OnClick(R.id.btnShareWhatsapp)
    public void shareWhatsapp(View view) {
        shareWhatsapp.sharePlaylist(playlist, this);
        trackShare("whatsapp");
    }

    @OnClick(R.id.btnShareMessenger)
    public void shareMessenger(View view) {
        shareMessenger.sharePlaylist(playlist, this);
        trackShare("messenger");
    }

    @OnClick(R.id.btnShareFacebook)
    public void shareFacebook(View view) {
        // This is the only one of the five share handlers that checks the connection; offline, it
        // shows a snackbar and tracks nothing.
        if (!isConnected()) {
            showSnackbar(coordinatorLayoutPlaylist);
        } else {
            shareFacebook.sharePlaylist(playlist, this);
            trackShare("facebook");
        }
    }

    @OnClick(R.id.btnShareNative)
    public void shareNative(View view) {
        shareNative.sharePlaylist(playlist, this);
        trackShare("native");
    }

    /**
     * Sends one share event labelled with the playlist id; for example, network "twitter" gives
     * the action "Share twitter".
     */
    private void trackShare(String network) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Playlist")
                .setAction("Share " + network)
                .setLabel(getPlaylistId())
                .build();
        tracker.track(event);
    }

    // ---- PlaylistActivityView ----

    @Override
    public boolean isLocalPlaylist() {
        // Defaults to false, so an intent without the extra opens the online page.
        return getIntent().getBooleanExtra(EXTRA_OFFLINE, false);
    }

    /** The playlist on screen (null until loaded). */
    @Override
    public Playlist getPlaylist() {
        return playlist;
    }

    /** Reloads the playlist from the server (after the edit dialog saved a change). */
    @Override
    public void reloadPlaylist() {
        presenter.loadPlaylist();
    }

    @Override
    public Context getDownloadContext() {
        // The activity itself is the context handed to the presenter for downloads.
        return this;
    }

    /** Every track is saved on the device. */
    @Override
    public void showPlaylistDownloaded() {
        downloadPlaylist.setText(R.string.playlist_downloaded);
        downloadPlaylist.setAlpha(1f);
        // Clearing the listener leaves the button visible but with no action.
        downloadPlaylist.setOnClickListener(null);
        downloadPlaylist.setVisibility(View.VISIBLE);
    }

    /** The playlist is downloading: the button offers to cancel. */
    @Override
    public void showCancelDownloadButton() {
        downloadPlaylist.setText(R.string.playlist_cancel_download);
        downloadPlaylist.setAlpha(1f);
        // Each state method replaces the click handler, so the same button switches between
        // download and cancel.
        downloadPlaylist.setOnClickListener(v -> presenter.cancelPlaylistDownload());
        downloadPlaylist.setVisibility(View.VISIBLE);
    }

    /** A download could not start (no network) or the tracks failed to load. */
    @Override
    public void showPlaylistDownloadError() {
        // Only the alpha changes; the button keeps its text and listener.
        downloadPlaylist.setAlpha(0.75f);
        Toast.makeText(this, getString(R.string.playlist_download_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isDownloadEnabled() {
        // Downloads count as enabled whenever a network connection exists.
        return NetworkUtils.isConnected(this);
    }

    @Override
    public MusicDownloader getDownloader() {
        // Hands the presenter the downloader held by the base activity.
        return musicDownloader;
    }

    /** Not everything is downloaded: the button offers the full download. */
    @Override
    public void showDownloadButton() {
        downloadPlaylist.setText(R.string.playlist_download);
        downloadPlaylist.setAlpha(1f);
        downloadPlaylist.setOnClickListener(v -> presenter.requestPlaylistDownload());
        downloadPlaylist.setVisibility(View.VISIBLE);
    }

    /** The tracks in the order shown (after any drag), for saving the order. */
    @Override
    public Observable<MusicItem> getMusicItemSource() {
        // Needs showMusicItems to have run first, since musicAdapter is created there.
        return musicAdapter.asObservable();
    }

    /** A full download over mobile data asks first (see confirmMobileDownload). */
    @Override
    public boolean isMobileNetwork() {
        return NetworkUtils.isMobileNetwork(this);
    }

    @Override
    public boolean isPlaying() {
        // Counts as playing whenever the mini player is visible.
        return isMiniPlayerVisible();
    }

    @Override
    public int getMusicFileIndex(MusicFile file) {
        // Returns -1 before any list is shown; otherwise it looks up a probe MusicItem built
        // around the file with status NOTHING.
        if (musicAdapter == null) {
            return -1;
        }
        return musicAdapter.indexOf(new MusicItem(file, MusicItemStatus.NOTHING));
    }

    @Override
    public void updateItemStatus(int index, MusicItemStatus status, MusicDownload download) {
        // A negative index, as getMusicFileIndex returns for a file not in the list, leaves every
        // row unchanged.
        if (musicAdapter != null && index >= 0) {
            musicAdapter.updateStatus(index, status);
        }
    }

    @Override
    public void showMusicItems(List<MusicItem> items) {
        // Each call replaces the adapter and all of its listeners.
        musicAdapter = new MusicFileAdapter(this, items);
        // A row tap plays from that row to the end, the add button plays just that file, and the
        // options button opens the track sheet.
        musicAdapter.setClickListener(this::playFrom);
        musicAdapter.setOnAddSongClicked(item -> {
            playSingleFile(item.getMusicFile());
            // These listeners are Kotlin functions, so each lambda returns Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        musicAdapter.setOnShowOptionsClicked(item -> {
            showMusicOptions(item);
            return Unit.INSTANCE;
        });
        recyclerViewMusic.setAdapter(musicAdapter);

        // The owner reorders by dragging a row and removes a track by swiping it; the new list is
        // saved in onPause.
        if (isOwnPlaylist() && !isLocalPlaylist()) {
            // Only removals are observed here; drags set orderChanged through the touch helper's
            // callback instead.
            musicAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    orderChanged = true;
                }
            });
            // The lambda passed as the second argument sets orderChanged when the callback calls
            // it.
            new ItemTouchHelper(new SimpleItemTouchHelperCallback(musicAdapter, () -> orderChanged = true))
                    .attachToRecyclerView(recyclerViewMusic);
        }
    }

    /** Keeps the playlist read from the device; showPlaylist then shows it. */
    @Override
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onPlaylistDeleted(ResponsePlaylist response) {
        Toast.makeText(this, getString(R.string.playlist_deleted), Toast.LENGTH_LONG).show();
        // The caller receives RESULT_OK before the page closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showDownloadError(MusicDownload download, Throwable throwable) {
        // A socket timeout gets a message asking the user to check the network; any other error
        // gets a message asking them to try again.
        final String message = ((throwable instanceof SocketTimeoutException)
                ? "Falha no download: Verifique sua conexão de rede"
                : "Falha no download: Tente novamente");

        Snackbar.make(coordinatorLayoutPlaylist, message, Snackbar.LENGTH_SHORT).show();
    }

    /** Asks before a full download over mobile data. */
    @Override
    public void confirmMobileDownload(Action0 action) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.playlist_mobile_download_title)
                .setMessage(R.string.playlist_mobile_download_message)
                .setPositiveButton(R.string.playlist_yes, (dialog, which) -> action.call())
                .setNegativeButton(R.string.playlist_no, null)
                .create()
                .show();
    }

    /** A downloaded track was removed from the device. */
    @Override
    public void showMusicRemoved(MusicFile file) {
        Snackbar.make(coordinatorLayoutPlaylist, getString(R.string.playlist_music_removed), Snackbar.LENGTH_SHORT).show();
    }

    /** Shows a loaded playlist: header, counts and the offline/online parts. */
    @Override
    public void showPlaylist(Playlist playlist) {
        // A null playlist leaves the page and the stored field as they are.
        if (playlist == null) {
            return;
        }
        this.playlist = playlist;

        // Records whether the user follows the owner, taken from the loaded playlist.
        followingRepository.setFollowing(playlist.ownerId(), playlist.isFollowingOwner());
        albumPageHeaderView.bindPlaylist(playlist);
        albumPageHeaderView.hideProgress();
        // Follow is hidden on the user's own playlist; isOwnPlaylist reads the field that was set
        // just above, so this must come after that assignment.
        albumPageHeaderView.setFollowVisible(!isOwnPlaylist());
        setActionBarTitle(playlist.name());

        // Offline, the count comes from the presenter's track count; online, it comes from the
        // playlist's size.
        long songs = isLocalPlaylist() ? presenter.getTrackCount() : playlist.size();
        qtdMusics.setText(numberFormatter.format(songs));
        qtdPlays.setText(numberFormatter.format((long) playlist.plays()));

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Playlist")
                .setAction("Opened")
                .setLabel(getPlaylistId())
                .addAttribute("Name", playlist.name())
                .addAttribute("Username", playlist.username())
                .addAttribute("Mode", isLocalPlaylist() ? "Offline" : "Online")
                .build();
        tracker.track(event);
    }

    @Override
    public void showReorderResult(ResponsePlaylist response) {
        // Only status 200 counts as saved; a null response or any other status shows the error
        // text.
        int message = response != null && response.getStatus() == 200
                ? R.string.playlist_order_saved : R.string.playlist_order_error;
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void logError(Throwable throwable) {
        // Exposes the base class's logger through the view interface.
        super.logError(throwable);
    }

    @Override
    public String getPlaylistId() {
        // getStringExtra gives null when the extra is missing.
        return getIntent().getStringExtra(EXTRA_ID);
    }

    /** The signed-in user's id. */
    @Override
    public String getLoggedUserId() {
        return app.getLoggedUserId();
    }

    /** The playlist owner's id (the profile followed from the header). */
    @Override
    public String getOwnerId() {
        // Returns an empty string until a playlist is loaded.
        return playlist != null ? playlist.ownerId() : "";
    }

    // ---- MyPlaylistsActivityView (the edit dialog's host) ----

    @Override
    public void requestPermission(String permission, Action0 onGranted) {
        // Passes no handler for denial and an empty explanation text.
        requestPermission(permission, onGranted, null, "");
    }

    @Override
    public void onPlaylistEdited(String playlistId) {
        Snackbar.make(coordinatorLayoutPlaylist, getString(R.string.my_playlists_saved), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onPlaylistCreated(String playlistId) {
        // A newly created playlist opens in a new page of its own.
        startActivity(createIntent(this, playlistId));
    }

    @Override
    public void showPlaylistError(String message) {
        new AlertDialog.Builder(this).setTitle("Playlist").setMessage(message).setCancelable(true).show();
    }

    // ---- page actions ----

    private boolean isOwnPlaylist() {
        // False until a playlist is loaded, so the owner-only drag, swipe, edit and delete stay
        // off until then.
        return playlist != null && playlist.ownerId().equals(app.getLoggedUserId());
    }

    private void showOfflineMode() {
        // The caller receives RESULT_OK whenever the downloaded copy is opened.
        setResult(Activity.RESULT_OK);
        textViewOfflineDisclaimer.setVisibility(View.VISIBLE);
        buttonShowFullAlbum.setVisibility(View.VISIBLE);
        // showOnlineMode does not make this button visible again; only the show…Button and
        // showPlaylistDownloaded methods do.
        downloadPlaylist.setVisibility(View.GONE);
    }

    private void showOnlineMode() {
        textViewOfflineDisclaimer.setVisibility(View.GONE);
        buttonShowFullAlbum.setVisibility(View.GONE);
        // Unlike offline mode, the container for the counts is made visible here.
        viewNumberDataContainer.setVisibility(View.VISIBLE);
    }

    private void playAll() {
        if (playlist == null) {
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Playlist")
                .setAction("Play")
                .setLabel(getPlaylistId())
                .build();
        tracker.track(event);
        // Plays the list in the order currently shown, drags included, because currentMusicFiles
        // reads the adapter.
        replacePlaylist(currentMusicFiles());
    }

    /** Plays from the tapped row to the end of the list. */
    private void playFrom(MusicItem item) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Playlist")
                .setAction("Play Sequentially")
                .setLabel(item.getMusicFile().id())
                .addAttribute("Playlist Id", getPlaylistId())
                .build();
        tracker.track(event);

        // indexOf gives -1 for an unknown row, and max turns that into 0 so the whole list plays;
        // tapping the third row (index 2) skips two items and queues the rest.
        int position = musicAdapter.indexOf(item);
        musicAdapter.asObservable()
                .skip(Math.max(position, 0))
                .map(MusicItem::getMusicFile)
                .toList()
                .subscribe(this::replacePlaylist, this::logError);
    }

    private List<MusicFile> currentMusicFiles() {
        if (musicAdapter != null) {
            // Blocks until the adapter's items are collected as files in display order; without an
            // adapter, the playlist's own file list is used.
            return musicAdapter.asObservable().map(MusicItem::getMusicFile).toList().toBlocking().single();
        }
        return playlist.musicFiles();
    }

    private void addPlaylistToRadio() {
        if (playlist == null) {
            return;
        }
        // Uses playMusicFiles, whereas playAll uses replacePlaylist.
        playMusicFiles(currentMusicFiles());

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Playlist")
                .setAction("Add To Radio")
                .setLabel(getPlaylistId())
                .build();
        tracker.track(event);
    }

    private void openProfile(String userId, String userName) {
        // Opening a profile needs a connection; offline, only a snackbar is shown.
        if (!isConnected()) {
            showSnackbar(coordinatorLayoutPlaylist);
            return;
        }
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("username", userName);
        startActivity(intent);
    }

    private void showOptionsSheet() {
        if (playlist == null) {
            return;
        }

        PlaylistOptionsBottomSheet sheet = new PlaylistOptionsBottomSheet();
        sheet.setPlaylist(playlist);
        // These lambdas ignore their argument and read the playlist field instead.
        sheet.setOnOpenProfileClick(p -> {
            openProfile(playlist.ownerId(), playlist.username());
            return Unit.INSTANCE;
        });
        sheet.setOnAddRadioClick(p -> {
            addPlaylistToRadio();
            return Unit.INSTANCE;
        });
        // The owner also gets "edit" (the main option) and "delete".
        if (isOwnPlaylist() && !isLocalPlaylist()) {
            sheet.configureMainOption(R.drawable.ic_playlist_edit, R.string.playlist_edit, this::openEditDialog);
            sheet.setOnDeleteClick(p -> {
                confirmDelete();
                return Unit.INSTANCE;
            });
        }
        sheet.show(getSupportFragmentManager(), "PlaylistOptionsBottomSheet");
    }

    private void openEditDialog() {
        // Uses getFragmentManager, unlike the bottom sheets, which use the support manager; this
        // activity is passed as the dialog's host.
        EditCreatePlaylistDialog.Companion
                .newEditInstance(playlist.name(), playlist.coverUrl(), String.valueOf(playlist.id()), this)
                .show(getFragmentManager(), "editCreatePlaylistDialog");
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.playlist_delete_title)
                .setMessage(R.string.playlist_delete_message)
                .setPositiveButton(R.string.playlist_yes, (dialog, which) -> presenter.deletePlaylist(playlist))
                .setNegativeButton(R.string.playlist_no, null)
                .create()
                .show();
    }

    private void showMusicOptions(MusicItem item) {
        // Any exception while building or showing the sheet is logged rather than thrown.
        try {
            MusicOptionsBottomSheet bottomSheet = new MusicOptionsBottomSheet();
            bottomSheet.setMusicFile(item.getMusicFile());
            bottomSheet.setOnMusicAction((musicFile, action) ->
                    presenter.handleMusicAction(musicFile, action, musicDownloader));
            bottomSheet.setOnProfileClick(musicFile -> openProfile(musicFile.ownerId(), musicFile.artistName()));
            bottomSheet.setOnAddPlaylistClick(musicFile -> {
                if (isConnected()) {
                    openPlaylists(musicFile);
                } else {
                    showSnackbar(coordinatorLayoutPlaylist);
                }
            });
            bottomSheet.setStatus(item.getStatus());
            // The first action is offered only for downloadable tracks on the online page.
            bottomSheet.setFirstActionVisible(item.getMusicFile().isDownloadable() && !isLocalPlaylist());
            bottomSheet.show(getSupportFragmentManager(), "MusicOptionsBottomSheet");
        } catch (Exception e) {
            logError(e);
        }
    }
}
