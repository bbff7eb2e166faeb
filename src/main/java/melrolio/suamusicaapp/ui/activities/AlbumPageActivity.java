/*
 * Shows one album's page: it reads the album id from a deep link or an intent extra, loads the
 * album from local storage when the intent is in offline mode or from the remote repository
 * otherwise, and binds the header, track list, play and download counts, suggestions and main
 * action button from it. onCreate binds views, injects dependencies and configures views in that
 * order; each onResume reloads the album and subscribes to downloader events, and onPause drops
 * that subscription. The loaded album, the track adapter and the options-sheet configurer are
 * shared state that later clicks, download events and deletions read and rewrite. Track rows carry
 * a download status (downloaded, downloading, queued or nothing) that is first computed from the
 * repository and downloader, then kept current by the downloader's event streams.
 */
package melrolio.suamusicaapp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.MusicItem;
import melrolio.suamusicaapp.entities.MusicItemStatus;
import melrolio.suamusicaapp.entities.Suggestion;
import melrolio.suamusicaapp.entities.SuggestionType;
import melrolio.suamusicaapp.entities.response.IsFollowingResponse;
import melrolio.suamusicaapp.extensions.FirebaseRemoteConfigExtensionsKt;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.services.MusicDownload;
import melrolio.suamusicaapp.ui.custom.adapter.AlbumSuggestionAdapter;
import melrolio.suamusicaapp.ui.custom.adapter.MusicFileAdapter;
import melrolio.suamusicaapp.ui.custom.bottomsheet.AlbumOptionsBottomSheet;
import melrolio.suamusicaapp.ui.custom.bottomsheet.MusicOptionsBottomSheet;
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

import timber.log.Timber;

public class AlbumPageActivity extends BaseAdsPlayerActivity {

    @BindView(R.id.albumPageHeaderView)
    AlbumPageHeaderView albumPageHeaderView;
    @BindView(R.id.buttonMainAction)
    Button buttonMainAction;
    @BindView(R.id.buttonShowFullAlbum)
    View buttonShowFullAlbum;
    @BindView(R.id.frame_custom_load)
    FrameLayout customLoad;
    @BindView(R.id.layout_principal)
    RelativeLayout mainLayout;
    @BindView(R.id.recyclerViewMusic)
    RecyclerView recyclerViewMusic;
    @BindView(R.id.recyclerViewSuggestions)
    RecyclerView recyclerViewSuggestions;
    @BindView(R.id.textViewOfflineDisclaimer)
    TextView textViewOfflineDisclaimer;
    @BindView(R.id.numberDataContainer)
    View viewNumberDataContainer;
    @BindView(R.id.viewSuggestionsContainer)
    View viewSuggestionsContainer;
    

    /**
     * Null until bindAlbum runs, so most click and tracking handlers return early while it is
     * null; each reload replaces it.
     */
    private Album album;
    /**
     * Created only when loadMusicList succeeds, so it is null before then; updateDownloadStatus
     * checks for that, and the position lookups rely on it already existing.
     */
    private MusicFileAdapter musicAdapter;
    /**
     * Holds the downloader event subscription opened in onResume. It starts as an
     * already-unsubscribed placeholder, so calling unsubscribe on it before the first resume does
     * nothing.
     */
    private Subscription albumSubscription = Subscriptions.unsubscribed();
    private Formatter<Long, String> numberFormatter = new PrettyNumberFormatter();
    /**
     * Read once from remote config in setupViews; besides choosing the suggestions endpoint, it
     * also chooses which remote call loadAlbum uses to fetch the album.
     */
    private boolean useNewSuggestions;
    /**
     * Customises the main option of the album options sheet when showOptionsSheet opens it;
     * bindAlbum, updateMainAction and removeAlbumFromLibrary replace it as the download state
     * changes, and while it is null the sheet keeps its own defaults.
     */
    private Action1<AlbumOptionsBottomSheet> optionsSheetConfigurer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound and dependencies injected before setupViews, which touches bound
        // views and the injected remote config.
        ButterKnife.bind(this);

        MelroLioApplication.getComponent().inject(this);

        setupViews();

        String albumId = readAlbumId();
        // Push statistics read the launching intent and the injected remote config, so this too
        // must follow injection.
        trackPushClick();
        trackAlbumScreen(albumId);
    }

    private void trackPushClick() {
        trackPushStats(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the album is not loaded yet and this returns at once; on later
        // starts, such as coming back from a profile, it updates the follow button from the
        // following cache.
        refreshFollowButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The album is reloaded on every resume; because the online path clears the offline flag,
        // an album first opened offline loads online on later resumes once it has been switched.
        loadAlbum(isOfflineMode());
        // Download events only update the list while the activity is resumed; the matching
        // unsubscribe is in onPause.
        albumSubscription = subscribeToDownloads();
    }

    @Override
    protected void onPause() {
        super.onPause();
        albumSubscription.unsubscribe();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_page;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id 500 is what onOptionsItemSelected matches to open the options sheet, so both
        // places must change together.
        menu.add(Menu.NONE, 500, Menu.NONE, "Opções do Álbum")
            .setIcon(R.drawable.ic_album_options)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 500:
                showOptionsSheet();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // When the page was opened from a deep link, back goes to a new home screen and
            // finishes this one instead of popping the stack; any exception here is logged rather
            // than thrown.
            if (isFromDeeplink()) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    @OnClick(R.id.buttonShowFullAlbum)
    public void showFullAlbum(View view) {
        if (album == null) {
            return;
        }

        // Switching from the partial offline view to the full album needs a connection; reloading
        // with offline set to false also clears the intent's offline flag.
        if (isConnected()) {
            reloadAlbum();
            hideOfflineMode();
            CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Album")
                .setAction("Show Full")
                .setLabel(album.id())
                .build();
            tracker.track(event);
        } else {
            showNoConnectionMessage();
        }
    }

    public void openPlaylist(Album album) {
        if (album == null) {
            return;
        }

        if (!isConnected()) {
            showNoConnectionMessage();
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Add To Playlist")
            .setLabel(album.id())
            .build();
        tracker.track(event);

        Intent intentPlaylist = new Intent(this, PlaylistsActivity.class);
        // The same album id is passed under two extra keys, both read by the playlists screen.
        intentPlaylist.putExtra("cdIdSelecionado", album.id());
        intentPlaylist.putExtra("cdId", album.id());

        startActivity(intentPlaylist);
    }

    public void playAlbum() {
        if (album == null) {
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Play")
            .setLabel(album.id())
            .build();
        tracker.track(event);
        // Queues every track of the loaded album; albumMusicFiles gives an empty list if nothing
        // is loaded, though the null check above already returns first.
        super.enqueueMusicFiles(albumMusicFiles());
    }

    public void openOwnerProfile(Album album) {
        if (isConnected()) {
            openProfile(album.ownerId(), album.ownerName());
        } else {
            showNoConnectionMessage();
        }
    }

    /**
     * Returns Unit so it can be passed as a callback to the Kotlin options sheet.
     */
    public Unit openArtistProfile(MusicFile file) {
        if (isConnected()) {
            openProfile(file.ownerId(), file.artistName());
        } else {
            showNoConnectionMessage();
        }

        return Unit.INSTANCE;
    }

    public void openProfile(String idUser, String userName) {
        // Tracking labels the event with the current album id, so profile navigation is skipped
        // until an album is loaded.
        if (album == null) {
            return;
        }

        if (!isConnected()) {
            showNoConnectionMessage();
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Album")
                .setAction("Open Profile")
                .setLabel(album.id())
                .addAttribute("User Id", idUser)
                .addAttribute("Username", userName)
                .build();
        tracker.track(event);

        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("userid", idUser);
        intent.putExtra("username", userName);
        startActivity(intent);
    }

    @OnClick(R.id.btnShareWhatsapp)
    public void shareWhatsapp(View view) {
        whatsappShare.shareAlbum(album, this);
        trackShare("whatsapp");
    }

    @OnClick(R.id.btnShareMessenger)
    public void shareMessenger(View view) {
        messengerShare.shareAlbum(album, this);
        trackShare("messenger");
    }

    @OnClick(R.id.btnShareFacebook)
    public void shareFacebook(View view) {
        // Only the Facebook share checks connectivity first; the other share buttons hand the
        // album straight to their share helper.
        if (!isConnected()) {
            Snackbar.make(view, getString(R.string.no_connection_message), Snackbar.LENGTH_LONG).show();
        } else {
            facebookShare.shareAlbum(album, this);
            trackShare("facebook");
        }
    }

    @OnClick(R.id.btnShareTwitter)
    public void shareTwitter(View view) {
        twitterShare.shareAlbum(album, this);
        trackShare("twitter");
    }

    @OnClick(R.id.btnShareNative)
    public void shareNative(View view) {
        nativeShare.shareAlbum(album, this);
        trackShare("native");
    }

    /**
     * Events are named "Share " plus the network key, for example "Share whatsapp", and are
     * skipped when no album is loaded.
     */
    public void trackShare(String network) {
        if (album == null) {
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Share " + network)
            .setLabel(album.id())
            .build();
        tracker.track(event);
    }

    /**
     * Can run more than once per load, because withFollowing emits the album again each time the
     * following state changes; every run rebinds the list, header, counts and main action.
     */
    private void bindAlbum(final Album album) {
        this.album = album;

        // Seeds the shared following cache with the state the album came with, which
        // refreshFollowButton later reads.
        followingRepository.setFollowing(album.ownerId(), album.isFollowing());

        for(MusicFile musicFile : album.musicFiles()) {
            // Each track gets a back-reference to its album before the list adapter is built from
            // them.
            musicFile.setAlbumData(album);
        }

        loadMusicList(album);

        albumPageHeaderView.bindAlbum(album);

        TextView txtQtdeDownloads = findViewById(R.id.txtQtdeDownloads);
        TextView txtQtdePlays = findViewById(R.id.txtQtdePlays);
        
        if(txtQtdeDownloads != null) {
            // Counts are formatted through PrettyNumberFormatter; the downloads value is parsed as
            // a long first, so a non-numeric value throws here.
            txtQtdeDownloads.setText(numberFormatter.format(Long.parseLong(album.downloads())));
        }

        if(txtQtdePlays != null) {
            txtQtdePlays.setText(numberFormatter.format(Long.valueOf(album.plays())));
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Opened")
            .setLabel(album.id())
            .addAttribute("Name", album.title())
            .addAttribute("Artist", album.ownerName())
            .addAttribute("Length", album.size())
            .addAttribute("Mode", isOfflineMode() ? "Offline" : "Online")
            .build();
        tracker.track(event);

        // Suggestions are fetched only when a connection exists; setupViews already hides their
        // container when offline at creation.
        if(isConnected()) {
            loadSuggestions(album);
        }

        // The main action button depends on the album's download policy only when online; in
        // offline mode the button is left alone and the options sheet offers adding the album to
        // the radio.
        if(!isOfflineMode()) {
            updateMainAction(album);
        }
        else {
            optionsSheetConfigurer = sheet -> {
                sheet.setMainOption(R.drawable.ic_radio_sheet, R.string.album_add_to_radio, sheetAlbum -> addAlbumToRadio());
            };
        }
    }

    private void loadMusicList(Album album) {
        // Builds one MusicItem per track off the main thread, each combining saved, downloading
        // and queued states, collects them in order and hands the list to a new adapter on the
        // main thread.
        Observable.from(album.musicFiles())
            .subscribeOn(Schedulers.io())
            .flatMapSingle(file -> buildMusicItem(file))
            .toList()
            .retry(5)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(error -> {
                showDownloadError();
            })
            .onErrorResumeNext(error -> Observable.empty())
            .subscribe(musicItems -> {
                musicAdapter = new MusicFileAdapter(this, musicItems);
                // Row taps play from that row onward, the add button plays only that file, and the
                // options button opens the per-track sheet.
                musicAdapter.setClickListener(item -> { playSequentially(item); });
                musicAdapter.setOnAddSongClicked(item -> { playSingleFile(item.getMusicFile()); return Unit.INSTANCE; });
                musicAdapter.setOnShowOptionsClicked(item -> { showMusicOptions(item); return Unit.INSTANCE; });
                recyclerViewMusic.setAdapter(musicAdapter);
            }, this::logError);
    }

    private void updateMainAction(final Album album) {
        // Emits a single boolean that is true only if the repository reports every track as saved.
        Observable<Boolean> hasAllDownloaded = checkAllDownloaded(album);

        switch (album.isDownloadable()) {
            // For HUGE_FOCUS albums the main button shows the downloading style when all tracks
            // are saved; otherwise updateDownloadButton decides between cancel and download from
            // the downloader state.
            case HUGE_FOCUS:
                hasAllDownloaded
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isDownloaded -> {
                        if (isDownloaded) {
                            showDownloadingButton();
                        } else {
                            updateDownloadButton(album);
                        }
                    }, this::logError);

                optionsSheetConfigurer = sheet -> {
                    sheet.setMainOption(R.drawable.ic_radio_sheet, R.string.album_add_to_radio, sheetAlbum -> addAlbumToRadio());
                };

                // While the show-full-album button is visible, that is, in the partial offline
                // view, the main action button is hidden.
                if(buttonShowFullAlbum.getVisibility() == View.VISIBLE) {
                    buttonMainAction.setVisibility(View.GONE);
                }
                break;
            // For NO_FOCUS albums the download offer goes in the options sheet, and it is
            // installed only once the check reports that not every track is saved.
            case NO_FOCUS:
                hasAllDownloaded
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isDownloaded -> {
                            if (!isDownloaded) {
                                optionsSheetConfigurer = sheet -> {
                                    sheet.setMainOption(R.drawable.ic_download_sheet, R.string.album_download, sheetAlbum -> confirmFullDownload());
                                };
                            }
                        }, this::logError);
            // FORBIDDEN albums cannot be downloaded, so the main button adds the album to the
            // radio and the options sheet gets an empty configurer that changes nothing.
            case FORBIDDEN:
                showMainAction(R.drawable.ic_radio_button, R.string.album_add_to_radio, view -> addAlbumToRadio());
                optionsSheetConfigurer = sheet -> {};
                break;
        }
    }

    private void updateDownloadButton(Album album) {
        // Asks the downloader on a background thread whether the album is downloading, then
        // updates the button on the main thread.
        Observable.fromCallable(() -> musicDownloader.isAlbumDownloading(album))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(isAlbumDownloading -> {
                if(isAlbumDownloading) {
                    // A downloading album gets a button that cancels the download; otherwise the
                    // button offers a full download.
                    showDownloadedButton(album);
                } else {
                    showMainAction(R.drawable.ic_download_button, R.string.album_download, view -> confirmFullDownload());
                }
        });
    }

    /**
     * Resets every visual property of the shared main button, so whichever state was shown before
     * is fully replaced.
     */
    private void showMainAction(int iconDrawable, int textId, View.OnClickListener clickListener) {
        VectorDrawableCompat drawablePlaylist = VectorDrawableCompat.create(getResources(), iconDrawable, getTheme());

        buttonMainAction.setText(textId);
        buttonMainAction.setTextColor(Color.WHITE);
        buttonMainAction.setBackgroundResource(R.drawable.bg_album_main_action);
        buttonMainAction.setCompoundDrawablesWithIntrinsicBounds(drawablePlaylist, null, null, null);
        buttonMainAction.setOnClickListener(clickListener);
        buttonMainAction.setVisibility(View.VISIBLE);
    }

    private void showDownloadedButton(final Album album) {
        buttonMainAction.setText(getString(R.string.album_cancel_download));
        buttonMainAction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        buttonMainAction.setTextColor(Color.WHITE);
        buttonMainAction.setBackgroundResource(R.drawable.bg_album_downloaded);
        // Cancelling also records the cancel event and switches the button back to the download
        // offer straight away, without waiting for downloader events.
        buttonMainAction.setOnClickListener(view -> {
            musicDownloader.cancelAlbum(album);
            trackDownloadCancel();
            showMainAction(R.drawable.ic_download_button, R.string.album_download, view1 -> confirmFullDownload());
        });
        buttonMainAction.setVisibility(View.VISIBLE);
    }

    private void loadSuggestions(Album album) {
        if(useNewSuggestions) {
            // The v2 suggestions call takes numeric ids: a null id becomes 0 and a string such as
            // "12" becomes 12, while a non-numeric string makes parseInt throw.
            int categoryId = album.categoryId() != null ? Integer.parseInt(album.categoryId()) : 0;
            int albumId = album.id() != null ? Integer.parseInt(album.id()) : 0;
            remoteRepository.getSuggestions(SuggestionType.ALBUM, categoryId, albumId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(suggestions -> showSuggestions(suggestions), this::logError);
        } else {
            // The older query-based call takes the ids as strings unchanged.
            remoteRepository.getSuggestionsByQuery(SuggestionType.ALBUM, album.categoryId(), album.id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(suggestions -> showSuggestions(suggestions), this::logError);
        }
    }

    private void playSequentially(MusicItem item) {
        if (album == null) {
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Play Sequentially")
            .setLabel(item.getMusicFile().id())
            .addAttribute("Album Id", album.id())
            .build();
        tracker.track(event);

        // The tapped row and every row after it become the new playlist. For example, tapping the
        // fourth of ten rows (index 3) skips three and plays seven; an index of -1 for a missing
        // row is clamped to 0, so the whole album plays.
        int position = musicAdapter.indexOf(item);
        musicAdapter.asObservable()
            .skip(Math.max(position, 0))
            .map(MusicItem::getMusicFile)
            .toList()
            .subscribe(this::replacePlaylist, this::logError);
    }

    private void showSuggestions(List<Suggestion> suggestions) {
        AlbumSuggestionAdapter adapter = new AlbumSuggestionAdapter(this, suggestions);
        adapter.setClickListener(suggestion -> openSuggestion(suggestion));
        recyclerViewSuggestions.setAdapter(adapter);
    }

    private void openSuggestion(Suggestion suggestion) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Click Suggestion")
            .setLabel(suggestion.id())
            .addAttribute("Name", suggestion.title())
            .build();
        tracker.track(event);

        // A suggestion opens a new album page by id and finishes this one, so back does not return
        // to the previous album.
        Intent intentOpenAlbum = new Intent(this, AlbumPageActivity.class);
        intentOpenAlbum.putExtra("id", suggestion.id());
        startActivity(intentOpenAlbum);
        finish();
    }

    private void toggleFollow(ActionType actionType) {
        if (album == null) {
            return;
        }

        String myId = app.getLoggedUserId();
        String ownerId = album.ownerId();
        String action =  actionType.actionId();

        // The retry sits after observeOn, so up to five more attempts resubscribe to the whole
        // request.
        remoteRepository.followUnfollow(myId, ownerId, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(5)
                .subscribe(ok -> {
                    // On success the following cache is updated to the requested action; the
                    // tracking event fires only when the call completes, so a failed request is
                    // logged but not tracked.
                    followingRepository.setFollowing(ownerId, actionType == ActionType.FOLLOW);
                },
                this::logError,
                () -> {
                    trackAction("Album", actionType, ownerId);
                });

    }

    private void handleLoadError(Throwable e) {
        logError(e);
        showErrorFeedback();
    }

    private List<MusicFile> albumMusicFiles() {
        // Falls back to an empty list while no album is loaded, so callers can pass the result on
        // without a null check.
        return album != null ? album.musicFiles() : Collections.emptyList();
    }

    private void trackAlbumScreen(String albumId) {
        // The screen is named "CD " plus the id, so album 42 is tracked as "CD 42".
        String screenName = "CD " + albumId;

        Map<String, Object> options = new HashMap<>();
        options.put("IdAlbumSelecionado", albumId);

        tracker.trackScreen(screenName, options);
    }

    private void setupViews() {
        resetToolbar();
        bindMiniPlayer(R.id.miniPlayer, R.id.playerOverlay);
        // This flag also selects the album endpoint in loadAlbum, so it must be set before
        // onResume first loads the album.
        useNewSuggestions = FirebaseRemoteConfigExtensionsKt.isApiV2Enabled(firebaseRemoteConfig);

        // Configure header
        albumPageHeaderView.playClicks()
            .subscribe(v -> playAlbum(),
            this::logError);

        // The header emits the follow or unfollow action to perform, which toggleFollow sends to
        // the server.
        albumPageHeaderView.followClicks()
            .subscribe(action -> toggleFollow(action),
            this::logError);

        // The offline layout shows a disclaimer and the show-full-album button and hides the
        // number counters; the online layout does the opposite.
        if (isOfflineMode()) {
            showOfflineMode();
        } else {
            hideOfflineMode();
        }

        if (!isConnected()) {
            viewSuggestionsContainer.setVisibility(View.GONE);
        }

        recyclerViewMusic.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSuggestions.setLayoutManager(new LinearLayoutManager(this));

        // Nested scrolling is turned off on both lists, leaving scrolling to the enclosing layout.
        recyclerViewMusic.setNestedScrollingEnabled(false);
        recyclerViewSuggestions.setNestedScrollingEnabled(false);
    }

    /**
     * A deep link's "id" query parameter wins; without it, the last path segment is used, so a
     * link path ending in /album/123 gives "123". An empty path makes the blocking last() throw.
     * Without a data URI the "id" extra is read, which may be null.
     */
    private String readAlbumId() {
        Intent intent = getIntent();
        String albumId;
        Uri intentData = intent.getData();

        if (intentData != null) {
            albumId = intentData.getQueryParameter("id");

            if (albumId == null) {
                // Fall back to the last path segment of the deep link
                albumId = Observable.from(intentData.getPathSegments())
                        .toBlocking()
                        .last();
            }
        } else {
            albumId = intent.getStringExtra("id");
        }

        return albumId;
    }

    private void trackPushStats(Intent intent) {
        // The push id defaults to 0 when the intent was not opened from a push; the enabled flag
        // comes from remote config and the mode flag from the intent.
        CompositeTracker.Stats stats = new CompositeTracker.StatsBuilder()
            .setCode(intent.getIntExtra("pushId", 0))
            .setEnabledFlag(firebaseRemoteConfig.getString("stats_click_push"))
            .setModeFlag(intent.getStringExtra("statsClickPush"))
            .build();

        tracker.trackStats(stats, this);
    }

    private boolean isFromDeeplink() {
        String fromExtra = getIntent().getStringExtra("from");
        // Only an exact "DEEPLINK" value in the "from" extra counts; a missing extra means false.
        return fromExtra != null && fromExtra.equals("DEEPLINK");
    }

    private boolean isOfflineMode() {
        return getIntent().getBooleanExtra("offline", false);
    }

    private void clearOfflineFlag() {
        // Writes back into the activity's own intent, so every later isOfflineMode call, including
        // the one in onResume, sees online mode.
        getIntent().putExtra("offline", false);
    }

    private void reloadAlbum() {
        loadAlbum(false);
    }

    private void loadAlbum(boolean offlineMode) {
        String albumId = readAlbumId();

        // Offline loading builds the album from locally stored tracks only: each stored record
        // becomes a MusicFile, the list is sorted by name, and an Album is built from it before
        // the following state is attached.
        if (offlineMode) {
            // Offline album loading
            Observable<Album> observable = musicRepository.getMusicFilesByAlbum(albumId)
                    .map(MusicFile::new)
                    .toSortedList((m1, m2) -> m1.name().compareTo(m2.name()))
                    .map(Album::new)
                    .flatMap(this::withFollowing)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // The header progress indicator is hidden on both success and error; each emitted
            // album goes to bindAlbum and any error to handleLoadError.
            observable.doOnTerminate(albumPageHeaderView::hideProgress)
                    .subscribe(this::bindAlbum, e -> {
                        handleLoadError(e);
                    });
        } else {
            // Online album loading
            clearOfflineFlag();

            Observable<Album> observable;

            // With the v2 flag, the plain album call is combined with withFollowing; otherwise the
            // per-user call is used, and the album's own following value is kept.
            if(useNewSuggestions) {
                observable =
                    remoteRepository.getAlbum(albumId)
                        .flatMap(this::withFollowing)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            } else {
                observable = remoteRepository.getAlbumForUser(albumId, app.getLoggedUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

            observable.doOnTerminate(albumPageHeaderView::hideProgress)
                    .subscribe(this::bindAlbum, e -> {
                        handleLoadError(e);
                    });
        }
    }

    /**
     * Concatenates the cached following stream with the server's answer, so the server is only
     * asked after the cached stream completes. The server call is retried three times and falls
     * back to false; each emitted value is written into the same album object, which is emitted
     * again.
     */
    private Observable<Album> withFollowing(Album album) {
        String ownerId = album.ownerId();
        return followingRepository.observeFollowing(ownerId)
                .concatWith(
                        remoteRepository.isFollowing(app.getLoggedUserId(), ownerId)
                                .map(IsFollowingResponse::isFollowing)
                                .retry(3)
                                .onErrorReturn(error -> false))
                .map(isFollowing -> {
                    album.setIsFollowing(isFollowing);
                    return album;
                });
    }

    private void downloadMusicFile(MusicFile musicFile) {
        if (album == null) {
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Click Music Download")
            .setLabel(musicFile.id())
            .addAttribute("Album Id", album.id())
            .build();
        tracker.track(event);

        // The download runs only after storage permission is granted; the last argument is the
        // rationale text used by the permission request.
        requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", () -> {
            if (NetworkUtils.isConnected(AlbumPageActivity.this)) {
                musicDownloader.downloadMusicFile(musicFile, AlbumPageActivity.this);

                // Half a second after the download is handed to the downloader, the main button is
                // re-evaluated on the main thread from whether the album is downloading.
                Observable.just(true)
                        .delay(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isWaited -> {
                            updateDownloadButton(album);
                        }, this::logError);
            } else {
                // Without a connection the main button is dimmed to 75% opacity and an error toast
                // is shown.
                buttonMainAction.setAlpha(0.75f);
                showDownloadError();
            }
        }, null, getString(R.string.album_permission_storage));
    }

    private void showDownloadError() {
        Toast.makeText(this, getString(R.string.album_download_error), Toast.LENGTH_LONG).show();
    }

    private void confirmFullDownload() {
        if (album == null) {
            return;
        }

        // Runs only after the mobile-data dialog is confirmed or straight away on other networks;
        // the tracking event is sent before the permission request, whatever its outcome.
        Action0 onDownload = () -> {
            CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Album")
                .setAction("Full Download")
                .setLabel(album.id())
                .build();
            tracker.track(event);

            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", () -> {
                if (NetworkUtils.isConnected(AlbumPageActivity.this)) {
                    trackDownloadComplete();
                    // Only HUGE_FOCUS albums switch the main button to the cancel state here;
                    // other policies keep their download offer in the options sheet.
                    if(album.isDownloadable() == Album.DownloadableState.HUGE_FOCUS) {
                        showDownloadedButton(album);
                    }
                    musicDownloader.downloadAlbum(album, AlbumPageActivity.this);
                } else {
                    buttonMainAction.setAlpha(0.75f);
                    showDownloadError();
                }
            }, null, getString(R.string.album_permission_storage));
        };

        // On mobile data the full download needs confirmation in a dialog; cancelling it does
        // nothing.
        if (NetworkUtils.isMobileNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.album_mobile_data_title);
            builder.setMessage(R.string.album_mobile_data_message);
            builder.setPositiveButton(R.string.album_dialog_download, (dialog, which) -> onDownload.call());
            builder.setNegativeButton(R.string.album_dialog_cancel, null);
            builder.create().show();
        } else {
            onDownload.call();
        }
    }

    private void showDownloadingButton() {
        VectorDrawableCompat drawableDownload = VectorDrawableCompat.create(getResources(), R.drawable.ic_album_downloading, getTheme());

        buttonMainAction.setText(getString(R.string.album_downloaded));
        buttonMainAction.setTextColor(getResources().getColor(R.color.album_downloading_text));
        buttonMainAction.setBackgroundResource(R.drawable.bg_album_downloading);
        buttonMainAction.setCompoundDrawablesWithIntrinsicBounds(drawableDownload, null, null, null);
        // The listener is cleared, so tapping the button in this state has no effect.
        buttonMainAction.setOnClickListener(null);
        buttonMainAction.setVisibility(View.VISIBLE);
    }

    private void trackDownloadComplete() {
        if (album == null) {
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("complete download CD")
            .setLabel(album.id())
            .build();
        tracker.track(event);
    }

    private void trackDownloadCancel() {
        if (album == null) {
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("cancel download CD")
            .setLabel(album.id())
            .build();
        tracker.track(event);
    }

    private void showOptionsSheet() {
        if (album == null) {
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Options")
            .setLabel(album.id())
            .build();
        tracker.track(event);

        // Reached only after the event was tracked; an album without an id opens no sheet.
        if (album == null || album.id() == null) {
            return;
        }

        try {
            // If there's no music in this album
            // we have to disable the delete feature.

            int musicCount = musicRepository.getMusicFilesByAlbum(album.id())
                    .count()
                    .toBlocking()
                    .single();
            boolean deleteEnabled = musicCount > 0;

            // Show the sheet
            AlbumOptionsBottomSheet bottomSheet = new AlbumOptionsBottomSheet();
            bottomSheet.setOpenProfileListener(this::openOwnerProfile);
            bottomSheet.setAddPlaylistListener(this::openPlaylist);
            bottomSheet.setDeleteListener(this::removeAlbumFromLibrary);
            bottomSheet.setDeleteEnabled(deleteEnabled);
            bottomSheet.setAlbum(album);

            // Allow customizing the main option
            if(optionsSheetConfigurer != null) {
                // Applies the current configurer last, so its main option sits on top of the
                // listeners and album set above.
                optionsSheetConfigurer.call(bottomSheet);
            }

            // Showing the sheet commits a fragment transaction, which throws IllegalStateException
            // once the activity state has been saved; that case is logged instead of propagated.
            bottomSheet.show(getSupportFragmentManager(), "AlbumOptionsBottomSheet");
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }

    private void removeAlbumFromLibrary(Album album) {
        if (album == null) {
            return;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Remove From Library")
            .setLabel(album.id())
            .build();
        tracker.track(event);

        // Running downloads are cancelled before the stored files are deleted, and the delete is
        // retried up to three more times.
        musicDownloader.cancelAlbum(album);
        trackDownloadCancel();
        musicRepository.deleteAlbum(album.id())
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The list is rebuilt after deletion, so every row recomputes its status from
                    // the repository and downloader.
                    loadMusicList(album);

                    if(album.isDownloadable() == Album.DownloadableState.NO_FOCUS) {
                        // Give the user the option to download all musics again
                        optionsSheetConfigurer = sheet ->  {
                            sheet.setMainOption(R.drawable.ic_download_sheet, R.string.album_download, sheetAlbum -> confirmFullDownload());
                        };
                    } else if (album.isDownloadable() == Album.DownloadableState.HUGE_FOCUS){
                        // Restore the full download button on the main action
                        showMainAction(R.drawable.ic_download_button, R.string.album_download, view -> confirmFullDownload());
                    }
                }, this::logError);
    }

    private void showMusicOptions(MusicItem item) {
        if (item == null) {
            return;
        }

        try {
            MusicOptionsBottomSheet bottomSheet = new MusicOptionsBottomSheet();
            bottomSheet.setMusicFile(item.getMusicFile());
            bottomSheet.setOnMusicAction((musicFile, action) -> handleMusicStatusAction(musicFile, action));
            bottomSheet.setOnProfileClick(this::openArtistProfile);
            bottomSheet.setOnAddPlaylistClick(this::addMusicToPlaylist);
            bottomSheet.setStatus(item.getStatus());
            // The first action toggles the track's download state, so it is offered only for
            // downloadable tracks outside offline mode.
            bottomSheet.setFirstActionVisible(item.getMusicFile().isDownloadable() && !isOfflineMode());
            bottomSheet.show(getSupportFragmentManager(), "MusicOptionsBottomSheet");

            CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                    .setCategory("Album")
                    .setAction("Click Music Options")
                    .setLabel(item.getMusicFile().id())
                    .build();
            tracker.track(event);

        } catch (Exception e) {
            logError(e);
        }
    }

    private Unit addMusicToPlaylist(MusicFile musicFile) {
        if(!isConnected()) {
            showNoConnectionMessage();
            return Unit.INSTANCE;
        }

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Add Music To Playlist")
            .setLabel(musicFile.id())
            .build();
        tracker.track(event);

        openPlaylists(musicFile);

        return Unit.INSTANCE;
    }

    private Unit handleMusicStatusAction(MusicFile musicFile, MusicItemStatus action) {
        // The action argument is the track's current status, and each status maps to its opposite:
        // queued or downloading cancels, nothing starts a download, downloaded deletes the local
        // file.
        switch (action) {
            case DOWNLOADING:
            case QUEUED:
                musicDownloader.cancelDownload(musicFile);
                break;
            case NOTHING:
                downloadMusicFile(musicFile);
                break;
            case DOWNLOADED:
                removeMusicFromLibrary(musicFile);
                break;
        }

        return Unit.INSTANCE;
    }

    private void removeMusicFromLibrary(MusicFile musicFile) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Remove Music From Library")
            .setLabel(musicFile.id())
            .build();
        tracker.track(event);

        // The row position is taken before deletion so the row can be reset to NOTHING after the
        // delete completes.
        final int position = findMusicPosition(musicFile);

        musicRepository.deleteMusicFile(musicFile.id())
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if(album != null) {
                        // Deleting any single track makes a HUGE_FOCUS album incomplete again, so
                        // the full download offer returns to the main button.
                        if(album.isDownloadable() == Album.DownloadableState.HUGE_FOCUS) {
                            showMainAction(R.drawable.ic_download_button, R.string.album_download, view -> confirmFullDownload());
                        }
                    }

                    musicAdapter.updateStatus(position, MusicItemStatus.NOTHING);
                }, this::logError);
    }

    private int findMusicPosition(MusicFile musicFile) {
        // Looks the row up by building a probe item with status NOTHING; whether it matches a row
        // in another status depends on how MusicItem defines equality.
        return musicAdapter.indexOf(new MusicItem(musicFile, MusicItemStatus.NOTHING));
    }

    private void refreshFollowButton() {
        if (album == null) {
            return;
        }

        final String userId = album.ownerId();
        // The header button is updated only when the following cache already holds an entry for
        // the owner.
        if (followingRepository.hasEntry(userId)) {
            final boolean isFollowing = followingRepository.isFollowing(userId);

            albumPageHeaderView.setupFollowUnfollowButton(isFollowing);
        }
    }

    private void showNoConnectionMessage() {
        showSnackbar(mainLayout);
    }

    private void addAlbumToRadio() {
        if (album == null) {
            return;
        }

        // Plays the album's tracks through the base player; the tracking event is sent after
        // playback is handed over.
        super.playMusicFiles(albumMusicFiles());

        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory("Album")
            .setAction("Add To Radio")
            .setLabel(album.id())
            .build();
        tracker.track(event);
    }

    private void hideOfflineMode() {
        textViewOfflineDisclaimer.setVisibility(View.GONE);
        viewNumberDataContainer.setVisibility(View.VISIBLE);
        buttonShowFullAlbum.setVisibility(View.GONE);
    }

    private void showOfflineMode() {
        // Entering offline mode sets an OK result for whichever screen started this one.
        setResult(Activity.RESULT_OK);
        textViewOfflineDisclaimer.setVisibility(View.VISIBLE);
        viewNumberDataContainer.setVisibility(View.GONE);
        buttonShowFullAlbum.setVisibility(View.VISIBLE);
    }

    private Observable<Boolean> checkAllDownloaded(Album album) {
        // Combines the per-track saved flags with a logical AND, so saved, saved and not saved
        // gives false, and only all saved gives true.
        return Observable.from(album.musicFiles())
                .flatMap(musicRepository::isSaved)
                .reduce((prev, current) -> prev && current);
    }

    private Completable updateDownloadStatus(MusicDownload download, MusicItemStatus status) {
        // Finds the row on a computation thread and updates it on the main thread, skipping the
        // update until the adapter exists; after three retries any error is swallowed, so one
        // failed update does not end the merged download stream.
        return Observable.fromCallable(() -> findMusicPosition(download.getMusicFile()))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(pos -> {
                    if (musicAdapter != null) {
                        musicAdapter.updateStatus(pos, status);
                    }
                })
                .retry(3)
                .toCompletable()
                .onErrorComplete();
    }

    private Subscription subscribeToDownloads() {
        final CompositeSubscription subscription = new CompositeSubscription();

        // Maps each downloader event stream to the status its row should show: canceled and failed
        // become NOTHING, finished becomes DOWNLOADED, queued becomes QUEUED and started becomes
        // DOWNLOADING.
        subscription.add(Observable.merge(
                musicDownloader.observeCanceled()
                        .map(downloadedMusic -> new Pair<>(downloadedMusic, MusicItemStatus.NOTHING)),
                musicDownloader.observeFinished()
                        .map(downloadedMusic -> new Pair<>(downloadedMusic, MusicItemStatus.DOWNLOADED)),
                musicDownloader.observeQueued()
                        .map(queuedMusic -> new Pair<>(queuedMusic, MusicItemStatus.QUEUED)),
                musicDownloader.observeStarted()
                        .map(downloadingMusic -> new Pair<>(downloadingMusic, MusicItemStatus.DOWNLOADING)),
                musicDownloader.observeErrors()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(errorEvent ->  {
                            MusicDownload download = errorEvent.component1();
                            Throwable ex = errorEvent.component2();
                            // Failures also show a snackbar on the main thread before the row is
                            // reset.
                            showDownloadFailure(download, ex);
                        })
                        .map(error -> new Pair<>(error.component1(), MusicItemStatus.NOTHING))
        )
            .flatMapCompletable(pair -> updateDownloadStatus(pair.first, pair.second))
            .doOnError(Timber::d)
            .onBackpressureDrop()
            .subscribe());

        // When a batch of downloads finishes, the main action is recomputed from the current
        // album, which may change the button or the options sheet.
        subscription.add(musicDownloader.observeBatchFinished()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(refresh -> {
                if (album != null) {
                    updateMainAction(album);
                }
            })
            .onBackpressureDrop()
            .subscribe());

        // Both subscriptions sit in one composite, so the single unsubscribe in onPause stops
        // both.
        return subscription;
    }

    private void showDownloadFailure(MusicDownload music, Throwable ex) {
        // A socket timeout gets a check-your-network message; every other failure gets a generic
        // try-again message.
        final String message = ((ex instanceof SocketTimeoutException)
                ? "Falha no download: Verifique sua conexão de rede"
                : "Falha no download: Tente novamente");

        Snackbar.make(mainLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    private Single<MusicItem> buildMusicItem(MusicFile musicFile) {
        // Combines three checks into one status with a fixed priority: saved beats downloading,
        // which beats queued, so a track both saved and queued shows DOWNLOADED. toSingle expects
        // the combination to emit exactly one item.
        return Observable.combineLatest(
                musicRepository.isSaved(musicFile),
                Observable.fromCallable(() -> musicDownloader.isMusicFileDownloading(musicFile)),
                Observable.fromCallable(() -> musicDownloader.isDownloadQueued(musicFile)),
                (isComplete, isDownloading, isQueued) -> {
                    if (isComplete) {
                        return new MusicItem(musicFile, MusicItemStatus.DOWNLOADED);
                    } else if (isDownloading) {
                        return new MusicItem(musicFile, MusicItemStatus.DOWNLOADING);
                    } else if (isQueued) {
                        return new MusicItem(musicFile, MusicItemStatus.QUEUED);
                    } else {
                        return new MusicItem(musicFile, MusicItemStatus.NOTHING);
                    }
                }).toSingle();
    }

    /**
     * These fields are filled by the component's inject call in onCreate, so nothing may read them
     * before it runs.
     */
    @Inject LocalMusicRepository musicRepository;
    @Inject ShareFacebookImp facebookShare;
    @Inject ShareMessengerImp messengerShare;
    @Inject ShareTwitterImp twitterShare;
    @Inject ShareWhatsappImp whatsappShare;
    @Inject ShareNativeImp nativeShare;
    @Inject FirebaseRemoteConfig firebaseRemoteConfig;
}
