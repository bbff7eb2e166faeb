/*
 * Base activity that connects every player screen to a shared music player state, a bottom mini
 * player, a playlist list view and a toolbar. onCreate injects dependencies, binds the views,
 * subscribes to the player's connection events and fills a local playlist from intent extras. Each
 * play or queue method passes through runWithInterstitialAd, which may show an ad first. If the
 * music service is not yet bound, the method only binds it and leaves the queue unchanged. Each
 * connected event runs initPlayerState, which builds a fresh composite of subscriptions and an
 * adapter over the player's queue; onStop ends that composite and hides the mini player. Tracking
 * helpers and a permission flow, fed by onRequestPermissionsResult through a subject, complete the
 * class.
 */
package melrolio.suamusicaapp.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.comscore.Analytics;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.mobileads.MoPubInterstitial;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import melrolio.suamusicaapp.AdManager;
import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.remote.NoConnectivityException;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState;
import melrolio.suamusicaapp.ui.custom.adapter.MusicFilePlayAdapter;
import melrolio.suamusicaapp.ui.custom.listener.InterstitialAdListener;
import melrolio.suamusicaapp.ui.custom.view.MiniPlayer;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.NetworkUtils;

import timber.log.Timber;

/**
 * Subclasses may override getLayoutId, but the layout must still contain the miniPlayer,
 * playerOverlay and toolbar ids, because onCreate uses those views without null checks.
 */
public abstract class BasePlayerActivity extends RxAppCompatActivity {

  protected MelroLioApplication app;
  protected MusicFilePlayAdapter playlistAdapter;
  protected ListView listView;
  protected Toolbar toolbar;

  @Inject CompositeTracker tracker;
  @Inject Settings settings;
  @Inject AdManager adManager;
  @Inject FollowingRepository followingRepository;
  @Inject RemoteRepository remoteRepository;
  @Inject PersistenceRepository persistenceRepository;
  @Inject MusicDownloader musicDownloader;
  @Inject FirebaseRemoteConfig remoteConfig;
  @Inject PublishSubject<NoConnectivityException> noConnectivitySubject;

  /**
   * Starts as an empty list filled from intent extras; initPlayerState later points it at the list
   * returned by the player state.
   */
  protected List<MusicFile> playlist = new ArrayList<>();

  MiniPlayer miniPlayer;
  View playerOverlay;
  private View toastView;
  /**
   * Carries (permission, grant result) pairs from onRequestPermissionsResult to the subscriber
   * that requestPermission leaves waiting.
   */
  PublishSubject<Pair<String, Integer>> permissionSubject = PublishSubject.create();

  /**
   * Holds the mini player action, progress and current file subscriptions; an unsubscribed
   * CompositeSubscription immediately unsubscribes anything added later, so initPlayerState
   * replaces it instead of reusing it.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * Source of the queue, the current file, the progress, file and connection streams, and the play
   * controls used throughout this class.
   */
  private MusicServiceHandleState playerState = MusicServiceHandleState.Companion.getInstance();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view must be set before setupMiniPlayer and setupToolbar call findViewById, or
    // they get null views.
    setContentView(getLayoutId());

    // Fills the @Inject fields; this must precede onResume and any play method, since they use
    // adManager, musicDownloader and persistenceRepository.
    MelroLioApplication.getComponent().inject(this);

    MelroLioApplication.initNorneRa(this);

    app = (MelroLioApplication) getApplication();
    setupMiniPlayer();
    setupToolbar();
    inflateToastView();
    subscribeToPlayState();

    // The multi-song extras win over the single-song ones. The name and id lists are read at the
    // same index as the URL list, so they must be at least as long: three URLs with two names
    // throws at i = 2. Every song gets the same cover URL and album id extras.
    if (getIntent().getStringArrayListExtra("url_musicas_escolhidas") != null) {
      ArrayList<String> urlsMusicas = getIntent().getStringArrayListExtra("url_musicas_escolhidas");
      ArrayList<String> nomeMusicas = getIntent().getStringArrayListExtra("nome_musicas_escolhidas");
      ArrayList<String> idMusicas = getIntent().getStringArrayListExtra("ids_musicas_escolhidas");

      for (int i = 0; i < urlsMusicas.size(); i++) {
        playlist.add(new MusicFile(
            idMusicas.get(i),
            urlsMusicas.get(i),
            "",
            "",
            urlsMusicas.get(i),
            nomeMusicas.get(i),
            getIntent().getStringExtra("url_capa_musica_escolhida"),
            "",
            getIntent().getStringExtra("idcd_musica_escolhida")
        ));
      }
    } else if (getIntent().getStringExtra("url_musica_escolhida") != null) {
      // Runs only when the multi-song list is absent; missing extras here become null fields of
      // the MusicFile.
      playlist.add(new MusicFile(
          getIntent().getStringExtra("id_musica_escolhida"),
          getIntent().getStringExtra("url_musica_escolhida"),
          "",
          "",
          getIntent().getStringExtra("url_musica_escolhida"),
          getIntent().getStringExtra("nome_musica_escolhida"),
          getIntent().getStringExtra("url_capa_musica_escolhida"),
          "",
          getIntent().getStringExtra("idcd_musica_escolhida")
      ));
    }
  }

  @Override public void startActivityForResult(final Intent intent, final int requestCode) {
    super.startActivityForResult(intent, requestCode);
  }

  private void setupMiniPlayer() {
    bindMiniPlayer(R.id.miniPlayer, R.id.playerOverlay);
  }

  /**
   * Public so a subclass whose layout uses other ids can rebind; subscriptions made later use
   * whatever miniPlayer is bound at that moment.
   */
  public void bindMiniPlayer(int miniPlayerId, int playerOverlayId) {
    this.miniPlayer = findViewById(miniPlayerId);
    this.playerOverlay = findViewById(playerOverlayId);
    this.miniPlayer.setOnClick(this::onMiniPlayerClick);
  }


  @Override public void onBackPressed() {
    // Exceptions from the default back handling are logged and swallowed, so a back press cannot
    // crash the activity.
    try {
      super.onBackPressed();
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    MusicFile currentFile = playerState.getCurrentFile();
    // The mini player is shown only when the queue is non-empty and a current file exists;
    // otherwise it keeps the hidden state set in onStop.
    if (hasQueue() && currentFile != null) {
      showMiniPlayer();
    }

    // Runs again on each resume because onStop unsubscribed the composite; RxLifecycle's
    // bindToLifecycle ends a subscription made here at onPause, and the one made in onCreate at
    // onDestroy.
    subscribeToPlayState();
    Analytics.notifyEnterForeground();

    musicDownloader.applyDownloadManagerType(persistenceRepository);
  }

  @Override protected void onPause() {
    super.onPause();
    Analytics.notifyExitForeground();
  }

  @Override protected void onStop() {
    super.onStop();
    // Ends the mini player, progress and current file subscriptions; the next connected event
    // builds a new composite.
    subscriptions.unsubscribe();
    hideMiniPlayer();
    adManager.release();
  }

  /**
   * Sets the title on both the support action bar and the toolbar, skipping whichever is null.
   */
  protected void setActionBarTitle(String title) {
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
    }
    if (toolbar != null) {
      toolbar.setTitle(title);
    }
  }

  public MiniPlayer getMiniPlayer() {
    return miniPlayer;
  }

  protected void setupToolbar() {
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
    }

    // toolbar is used without a null check here and in raiseToolbar, so the layout must provide
    // R.id.toolbar.
    toolbar.hideOverflowMenu();
    raiseToolbar();
  }

  void inflateToastView() {
    // Inflated once with no parent and reused as the custom view of every toast from showToast.
    toastView = getLayoutInflater().inflate(R.layout.toast_added_to_queue, null);
  }

  protected void addToContainer(final View child) {
    ((LinearLayout) findViewById(R.id.container)).addView(child, 0);
  }

  /**
   * The clicked view's tag must be an adapter holder, whose position becomes the selected queue
   * index; clicks are ignored while the activity is finishing.
   */
  public void songPicked(View view) {
    if (!isFinishing()) {
      MusicFilePlayAdapter.ArquivoMusicaPlayHolder holder = (MusicFilePlayAdapter.ArquivoMusicaPlayHolder) view.getTag();
      playerState.selectIndex(holder.position);
      playerState.requestPlay();
    }
  }

  public void playSingleFile(MusicFile musicFile) {
    runWithInterstitialAd(() -> {
      if (!playerState.isBound()) {
        playerState.bindMusicService(getApplicationContext());
      } else {
        playerState.addFile(musicFile);

        // A size of exactly one after adding means the queue was empty. An empty queue plus one
        // file selects index 0 and plays; a queue of four becomes five and only shows the toast.
        if (playerState.getPlaylist().size() == 1) {
          playerState.selectIndex(0);
          playerState.requestPlay();
        }
        showToast();
      }
    });
  }

  public void playMusicFiles(List<MusicFile> musicFiles) {
    runWithInterstitialAd(() -> {
      if (!playerState.isBound()) {
        playerState.bindMusicService(getApplicationContext());
      } else {
        // Read before setPlaylist, because after adding the queue is no longer empty. Example: an
        // empty queue plus 3 files starts at index 0, while 2 queued plus 3 files only appends.
        Boolean wasEmpty = playerState.getPlaylist().isEmpty();
        playerState.setPlaylist(musicFiles, false);

        if (wasEmpty && musicFiles.size() > 0) {
          playerState.selectIndex(0);
          playerState.requestPlay();
        }

        showToast();
      }
    });
  }

  public void replacePlaylist(List<MusicFile> files) {
    // The copy is taken after clearPlaylist, which empties the activity's playlist, so files must
    // not be that same list or the copy is empty.
    clearPlaylist();
    ArrayList<MusicFile> arrayList = new ArrayList<>(files);
    playMusicFilesReplacing(arrayList);
  }

  private void playMusicFilesReplacing(ArrayList<MusicFile> musicFiles) {
    runWithInterstitialAd(() -> {
      if (!playerState.isBound()) {
        playerState.bindMusicService(getApplicationContext());
      } else {
        playerState.setPlaylist(musicFiles, true);
        // An empty list still replaces the queue and shows the toast but starts nothing.
        if (musicFiles.size() > 0) {
          playerState.selectIndex(0);
          playerState.requestPlay();
        }
        showToast();
      }
    });
  }

  public void enqueueMusicFiles(List<MusicFile> musicFiles) {
    runWithInterstitialAd(() -> {
      if (!playerState.isBound()) {
        playerState.bindMusicService(getApplicationContext());
      } else {
        // prependToPlaylist places the new files ahead of the queue, and index 0 is then selected,
        // so the first new file starts at once.
        playerState.prependToPlaylist(musicFiles);
        if (musicFiles.size() > 0) {
          playerState.selectIndex(0);
          playerState.requestPlay();
        }
        showToast();
      }
    });
  }

  public void removeMusic(String musicId) {
    MusicFile currentFile = playerState.getCurrentFile();
    // When the current song is removed and others remain, playback moves on first; a sole song is
    // removed without skipping. playlistAdapter must exist, which is only true after
    // initPlayerState has run.
    if (currentFile != null && currentFile.id().equals(musicId)) {
      int size = playerState.getPlaylist().size();
      if (size > 1) {
        skipToNext();
      }
    }

    playlistAdapter.removeViewById(musicId);
    playerState.removeSong(musicId);
    playlistAdapter.notifyDataSetChanged();
  }

  protected void refreshList() {
    // listView is never assigned in this class, so the refresh only happens once a subclass sets
    // it.
    if (listView != null) {
      playlistAdapter.notifyDataSetChanged();
    }
  }

  protected void attachAdapter() {
    if (listView != null && playlistAdapter != null) {
      listView.setAdapter(playlistAdapter);
    }
  }

  public void runWithInterstitialAd(final Action0 action) {
    // With an ad due and a network connection, the action waits until the interstitial is
    // dismissed; otherwise it is posted to the UI thread at once. A null action only triggers the
    // ad, as subscribeCurrentFile uses it.
    if (adManager.shouldShowAd() && isConnected()) {
      adManager.loadInterstitial(this, new InterstitialAdListener() {

        @Override public void onInterstitialLoaded(MoPubInterstitial interstitial) {
          interstitial.show();
        }

        @Override public void onInterstitialDismissed() {
          super.onInterstitialDismissed();
          if (action != null) {
            // runOnUiThread runs the action immediately if called on the UI thread, otherwise
            // posts it, so the action always touches views on the main thread.
            runOnUiThread(() -> action.call());
          }
        }
      });
    } else {
      if (action != null) {
        runOnUiThread(() -> action.call());
      }
    }
  }

  protected void skipToNext() {
    playerState.next();
  }

  protected void skipToPrevious() {
    playerState.previous();
  }

  public void clearPlaylist() {
    // Playback is stopped before the local list and adapter are emptied.
    playerState.stop();

    if (playlist != null) {
      playlist.clear();
    }

    if (playlistAdapter != null) {
      if (playlist != null) {
        playlistAdapter.clear();
      }
      playlistAdapter.notifyDataSetChanged();
    }
  }

  /**
   * View overload so the layout XML can bind it as an onClick handler.
   */
  public void clearPlaylist(View view) {
    clearPlaylist();
  }

  public Settings getSettings() {
    return this.settings;
  }

  /**
   * Returns Unit so Kotlin code can pass this as a function that returns Unit; the song id and
   * album id go to the playlists screen as extras.
   */
  protected Unit openPlaylists(final MusicFile music) {
    runWithInterstitialAd(() -> {
      Intent playlists = new Intent(BasePlayerActivity.this, PlaylistsActivity.class);
      playlists.putExtra("musicaIdSelecionada", music.id());
      playlists.putExtra("cdId", music.albumId());

      startActivity(playlists);
    });
    return Unit.INSTANCE;
  }

  public boolean hasQueue() {
    // Reads the player state's queue, not the local playlist field.
    return !playerState.getPlaylist().isEmpty();
  }

  public boolean isMiniPlayerVisible() {
    return miniPlayer.getVisibility() == View.VISIBLE;
  }

  public void shufflePlay(List<MusicFile> files) {
    // Reorders the caller's list in place; after clearing, enqueueMusicFiles puts that order first
    // and plays the first shuffled file.
    Collections.shuffle(files);
    clearPlaylist();
    enqueueMusicFiles(files);
  }

  /**
   * Shows the error container and hides the main container; either view may be missing from a
   * subclass layout.
   */
  public void showErrorFeedback() {
    LinearLayout feedbackView = findViewById(R.id.containerFeedbackErro);
    if(feedbackView != null){
      feedbackView.setVisibility(View.VISIBLE);
    }

    LinearLayout scrollViewContainer = findViewById(R.id.container);
    if(scrollViewContainer != null){
      scrollViewContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Runs on every connected event. It ends and replaces the composite and rebuilds the adapter from the
   * player's current playlist.
   */
  private void initPlayerState() {
    // The old composite is ended first; the three new subscriptions are created next and then
    // added to a fresh composite, since adding them to the ended one would cancel them at once.
    subscriptions.unsubscribe();
    Subscription miniPlayerActionsSubscription = subscribeMiniPlayerActions();
    Subscription progressSubscription = subscribeProgress();
    Subscription currentFileSubscription = subscribeCurrentFile();

    subscriptions = new CompositeSubscription();
    subscriptions.add(miniPlayerActionsSubscription);
    subscriptions.add(progressSubscription);
    subscriptions.add(currentFileSubscription);

    playlist = playerState.getPlaylist();
    // The adapter is rebuilt over the player's queue on every connected event, so list rows
    // reflect the queue as it is at connection time.
    playlistAdapter = new MusicFilePlayAdapter(this, R.layout.item_now_playing_song, playlist);
    if (playlist != null) {
      attachAdapter();
    }
  }

  private void onMiniPlayerClick() {
    // A click with no queue hides the mini player; with a queue it opens the full player screen.
    if (!playerState.hasPlaylist()) {
      hideMiniPlayer();
    } else {
      startActivity(new Intent(this, NewPlayerActivity.class));
    }
  }

  private Subscription subscribeMiniPlayerActions() {
    return miniPlayer.actionClicks()
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(action -> handleMiniPlayerAction(action));
  }

  private Subscription subscribeProgress() {
    return playerState.getProgressStream()
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(miniPlayer.progressSubscriber());
  }

  private Subscription subscribeCurrentFile() {
    return playerState.getFileStream()
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .filter((file) -> {
          if (file != null) {
            return true;
          } else {
            hideMiniPlayer();
            return false;
          }
        })
        .doOnNext(file -> runWithInterstitialAd(null))
        .doOnNext(file -> miniPlayer.bindMusicFile(file))
        .doOnNext(file -> {
          if (!playerState.getPlaylist().isEmpty()) {
            showMiniPlayer();
          }
        })
        .subscribe(file -> refreshList(),
            throwable -> logError(throwable));
  }

  private void subscribeToPlayState() {
    playerState.getConnectionEvent()
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(connected -> {
          if (connected) {
            initPlayerState();
          } else {
            // clear cancels and removes the member subscriptions; unsubscribe then closes the
            // composite, which initPlayerState replaces on the next connected event.
            subscriptions.clear();
            subscriptions.unsubscribe();
          }
        }, throwable -> logError(throwable));
  }

  private void showMiniPlayer() {
    miniPlayer.show();
    playerOverlay.setVisibility(View.VISIBLE);
  }

  private void handleMiniPlayerAction(MiniPlayer.Action action) {
    // Without a bound service the click only starts binding and hides the mini player; the action
    // is ignored.
    if (!playerState.isBound()) {
      playerState.bindMusicService(getApplicationContext());
      hideMiniPlayer();
      return;
    }

    // Any action other than PLAY pauses.
    if (action == MiniPlayer.Action.PLAY) {
      playerState.play();
    } else {
      playerState.pause();
    }
  }

  private void hideMiniPlayer() {
    miniPlayer.setVisibility(View.GONE);
    playerOverlay.setVisibility(View.GONE);
  }

  private void showToast() {
    String text = getResources().getString(R.string.added_to_queue);
    Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setView(toastView);
    toast.show();
  }

  protected DisplayMetrics getDisplayMetrics() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm;
  }

  /**
   * Each tracking helper builds one event from category, action and label, plus string attributes
   * where given, and sends it through the composite tracker; here the flags become "true" or
   * "false" strings.
   */
  protected void trackProfileClick(String usernameProfile, ProfileListItem item) {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder()
        .setCategory(usernameProfile)
        .setAction("Profile Item Click")
        .setLabel(item.id())
        .addAttribute("Following", String.valueOf(item.isFollowing()))
        .addAttribute("Verified", String.valueOf(item.isVerified()))
        .addAttribute("Blocked", String.valueOf(item.isProtectedArtist()))
        .build();
    tracker.track(event);
  }

  protected void trackAlbumClick(String usernameProfile, Album album) {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder()
        .setCategory(usernameProfile)
        .setAction("Album Item Click")
        .setLabel(album.id())
        .addAttribute("Author", album.username())
        .build();
    tracker.track(event);
  }

  protected void trackSearch(String term) {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder()
        .setCategory("Search")
        .setAction("Term")
        .setLabel(term)
        .build();
    tracker.track(event);
  }

  protected void trackNewsClick(String usernameProfile, News news) {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder()
        .setCategory(usernameProfile)
        .setAction("News Item Click")
        .setLabel(news.id())
        .addAttribute("Author", news.author())
        .addAttribute("Slug", news.slug())
        .addAttribute("Title", news.title())
        .build();
    tracker.track(event);
  }

  protected void trackAction(String screenName, ActionType action, String label) {
    CompositeTracker.Event event = new CompositeTracker.EventBuilder()
        .setCategory(screenName)
        .setAction(action.name())
        .setLabel(label).build();
    tracker.track(event);
  }

  protected void logFollowingError(Throwable throwable) {
    // Wraps the cause so the log line says the follow request failed.
    Timber.e(new Throwable("failure following user", throwable));
  }

  /**
   * Logs locally and reports the original throwable to Crashlytics; the error goes no further, so
   * callers continue.
   */
  protected void logError(Throwable throwable) {
    Timber.e(new Throwable("swallowing error", throwable));
    Crashlytics.logException(throwable);
  }

  protected void raiseToolbar() {
    // Elevation 8 gives the toolbar a shadow; resetToolbar sets it back to 0 for a flat look.
    ViewCompat.setElevation(toolbar, 8f);
  }

  protected void resetToolbar() {
    ViewCompat.setElevation(toolbar, 0f);
  }

  /**
   * Returns true only when the action ran right away, before Android M or with the permission
   * already granted; false means the result is pending and the action may run later from
   * permissionSubject.
   */
  public boolean requestPermission(String permission, final Action0 action,
      final Action0 onPermissionDenied, final String message) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
        action.call();
        return true;
      } else {
        Timber.d("Permission error: You have asked for permission");
        String[] permissions = new String[] { permission };
        // Request code 1 is fixed; matching happens by permission name in the subject, not by
        // request code.
        ActivityCompat.requestPermissions(this, permissions, 1);

        // Waits for the first result delivered for this permission by onRequestPermissionsResult
        permissionSubject.asObservable()
            .filter(pair -> pair.first.equals(permission))
            .take(1)
            .subscribe(pair -> {
              // On a denial the optional callback runs first, then the settings dialog is shown.
              if (pair.second == PackageManager.PERMISSION_GRANTED) {
                action.call();
              } else {
                if (onPermissionDenied != null) {
                  onPermissionDenied.call();
                }
                showSettingsDialog(message);
              }
            }, throwable -> logError(throwable));
      }
    } else {
      action.call();
      return true;
    }

    return false;
  }

  @Override public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
      final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Pairs names with results by index: permissions P and Q with results GRANTED and DENIED emit
    // (P, GRANTED) then (Q, DENIED). zip stops at the shorter array, so empty arrays from a
    // cancelled request emit nothing and the waiting subscriber gets no pair.
    Observable.zip(
        Observable.from(permissions),
        Observable.range(0, grantResults.length)
            .map(i -> grantResults[i]),
        (permission, grantResult) -> new Pair<>(permission, grantResult)
    ).subscribe(permission -> permissionSubject.onNext(permission), throwable -> Timber.e(throwable));
  }

  private void showSettingsDialog(String message) {
    // The only button opens this app's system settings page so the user can grant the permission
    // there.
    new AlertDialog.Builder(this).setTitle("Atenção").setMessage(message)
        .setNeutralButton(R.string.permission_open_settings,
            (dialog1, which) -> openAppSettings()).create().show();
  }

  protected int getLayoutId() {
    return R.layout.activity_base_player;
  }

  protected boolean isConnected() {
    return NetworkUtils.isConnected(this);
  }

  protected void showSnackbar(View coordinatorLayoutView) {
    Snackbar snackbar =
        Snackbar.make(coordinatorLayoutView, getString(R.string.no_connection_message),
            Snackbar.LENGTH_LONG);
    snackbar.show();
  }

  /**
   * Opens the system details page for this package; the flags keep that screen out of this app's
   * back stack and recent tasks.
   */
  protected void openAppSettings() {
    Intent intent = new Intent();
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setData(Uri.parse("package:" + getPackageName()));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    startActivity(intent);
  }
}
