/*
 * Keeps a queue of MusicFile, a selected index into it and at most one MediaPlayer. requestPlay is
 * the single path to a new track: it releases the old player, resolves a source on an io thread,
 * then builds and prepares a player, and onPrepared starts it. next, previous, onCompletion and
 * removeSong only move currentIndex and then call requestPlay. Two BehaviorSubjects publish the
 * selected track and a progress pair, refreshed every 500 ms once playback has been requested.
 */
package melrolio.suamusicaapp.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.AudioAttributesCompat;
import android.support.v4.util.Pair;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.extensions.FirebaseRemoteConfigExtensionsKt;
import melrolio.suamusicaapp.local.model.LocalMusicFile;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.ui.activities.NewPlayerActivity;
import melrolio.suamusicaapp.utils.AwsSignedCookie;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.audio.AudioFocusAwarePlayer;
import melrolio.suamusicaapp.utils.audio.AudioFocusHelper;
import melrolio.suamusicaapp.utils.audio.AudioFocusRequestCompat;

import timber.log.Timber;

/**
 * Holds the play queue and plays it with a MediaPlayer. Started with the action PLAY_PLAYER and
 * bound by MusicServiceHandleState; every call runs on the main thread. A downloaded track plays
 * from its local file, any other from its URL (the stream URL with the CloudFront cookies when
 * streaming is enabled in remote config). Each started track sends its play count.
 */
public class MusicService extends Service implements AudioFocusAwarePlayer,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

  public static final String ACTION_PLAY_PLAYER = "melrolio.suamusicaapp.PLAY_PLAYER";
  /**
   * onStartCommand and updateNotification share this id, so each startForeground call replaces the
   * one player notification instead of adding another.
   */
  private static final int NOTIFICATION_ID = 16541;
  private static final String CHANNEL_ID = "player";
  private static final long PROGRESS_INTERVAL_MS = 500;

  /**
   * ONE is read only by onCompletion; next and previous treat ONE like OFF.
   */
  private enum RepeatMode { OFF, ONE, ALL }

  @Inject RemoteRepository remoteRepository;
  @Inject LocalMusicRepository localMusicRepository;
  @Inject CompositeTracker compositeTracker;
  @Inject FirebaseRemoteConfig remoteConfig;
  @Inject AwsSignedCookie awsSignedCookie;

  private final IBinder binder = new MusicBinder();
  private final List<MusicFile> playlist = new ArrayList<>();
  private final Random random = new Random();
  /**
   * New subscribers get the last track at once; stopService pushes null.
   */
  private final BehaviorSubject<MusicFile> nowPlayingSubject = BehaviorSubject.create();
  private final BehaviorSubject<Pair<Integer, Boolean>> progressSubject = BehaviorSubject.create();

  private MediaPlayer player;
  /**
   * -1 means nothing is selected. getCurrentSong bounds-checks it, so a stale value yields null
   * instead of throwing.
   */
  private int currentIndex = -1;
  /**
   * True only between onPrepared and releasePlayer. It guards every query and control call, since
   * MediaPlayer rejects them before preparation.
   */
  private boolean prepared;
  /**
   * The wanted state, as opposed to the player's. onPrepared reads it, so a pause during
   * preparation keeps the track from starting.
   */
  private boolean playWhenReady;
  private boolean focusRequested;
  private boolean shuffled;
  private RepeatMode repeatMode = RepeatMode.OFF;
  /**
   * Live while a source lookup is pending; play() uses this to avoid starting a second load.
   */
  private Subscription sourceSubscription;
  private Subscription progressSubscription;
  private AudioFocusHelper audioFocusHelper;
  private AudioFocusRequestCompat focusRequest;

  public class MusicBinder extends Binder {
    public MusicService getService() {
      return MusicService.this;
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    MelroLioApplication.getComponent().inject(this);
    audioFocusHelper = new AudioFocusHelper(this);
    // The same request object is used for requesting and abandoning focus, so both calls refer to
    // one request. This service is passed as the player the helper's listener acts on.
    focusRequest = new AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(new AudioAttributesCompat.Builder()
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .build())
        .setListener(audioFocusHelper.getFocusListener(this))
        .build();
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // Started with startForegroundService from API 26 on, so it has to go foreground at once.
    // With nothing loaded it leaves the foreground again at once; requestPlay goes back to it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // With nothing selected, buildNotification falls back to the app name.
      startForeground(NOTIFICATION_ID, buildNotification(getCurrentSong()));
      if (getCurrentSong() == null) {
        stopForeground(true);
      }
    }
    // After a kill the system does not recreate the service; the queue exists only in memory.
    return START_NOT_STICKY;
  }

  @Override public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override public void onDestroy() {
    releasePlayer();
    unsubscribe(progressSubscription);
    abandonFocus();
    super.onDestroy();
  }

  // ---- queue ----

  /**
   * replace true drops the old queue first; false appends.
   */
  public void setPlaylist(List<MusicFile> musicFiles, boolean replace) {
    // The old player is released before clearing so nothing keeps playing from a dropped queue.
    // The selection stays -1 until updateIndex picks one; appending keeps the current selection.
    if (replace) {
      releasePlayer();
      playlist.clear();
      currentIndex = -1;
    }
    playlist.addAll(musicFiles);
  }

  public void addSong(MusicFile musicFile) {
    playlist.add(musicFile);
  }

  /**
   * Puts the files at the head of the queue; the selected track keeps its place in the list.
   */
  public void prependToPlaylist(List<MusicFile> musicFiles) {
    playlist.addAll(0, musicFiles);
    // Example: selected index 2 and three files prepended gives index 5, still the same track.
    if (currentIndex >= 0) {
      currentIndex += musicFiles.size();
    }
  }

  public List<MusicFile> getPlaylist() {
    return playlist;
  }

  public boolean hasPlaylist() {
    return !playlist.isEmpty();
  }

  /**
   * Removes the first track with this id. Removing the selected track stops it; the track that
   * followed it becomes the selection, and plays if the removed one was playing.
   */
  public void removeSong(String musicId) {
    for (int i = 0; i < playlist.size(); i++) {
      if (playlist.get(i).id().equals(musicId)) {
        playlist.remove(i);
        // A removal before the selection shifts it down. Example: removing index 1 while index 3
        // is selected gives index 2.
        if (i < currentIndex) {
          currentIndex--;
        } else if (i == currentIndex) {
          boolean wasPlaying = playWhenReady;
          releasePlayer();
          // The same index now points to the following track. If the removed track was last, the
          // selection wraps to 0, or to -1 when the queue is empty. Example: a queue of 4 with
          // index 3 removed leaves size 3, so the index becomes 0.
          if (currentIndex >= playlist.size()) {
            currentIndex = playlist.isEmpty() ? -1 : 0;
          }
          if (wasPlaying && currentIndex >= 0) {
            requestPlay();
          } else {
            // With the player released this reports 0 percent and not playing.
            publishProgress();
          }
        }
        return;
      }
    }
  }

  /**
   * Out-of-range values are ignored. This only selects; a play call has to follow.
   */
  public void updateIndex(int index) {
    if (index >= 0 && index < playlist.size()) {
      currentIndex = index;
    }
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  public MusicFile getCurrentSong() {
    return currentIndex >= 0 && currentIndex < playlist.size() ? playlist.get(currentIndex) : null;
  }

  /**
   * Clears the queue, stops playback and leaves the foreground; the service itself stays, bound by
   * MusicServiceHandleState. Observers of nowPlayingStream get null.
   */
  public void stopService() {
    // Clearing playWhenReady first ensures no later callback starts playback. The player is
    // released before the queue is cleared.
    playWhenReady = false;
    releasePlayer();
    unsubscribe(progressSubscription);
    playlist.clear();
    currentIndex = -1;
    abandonFocus();
    publishProgress();
    nowPlayingSubject.onNext(null);
    stopForeground(true);
  }

  // ---- playback ----

  /**
   * Starts the selected track from its beginning.
   */
  public void requestPlay() {
    final MusicFile file = getCurrentSong();
    if (file == null) {
      return;
    }
    // Releasing first also cancels a pending lookup for an earlier track, so that lookup can never
    // build a player.
    releasePlayer();
    playWhenReady = true;
    // Matches by identity, so an equal object elsewhere in the queue is not flagged.
    for (MusicFile queued : playlist) {
      queued.setIsPlaying(queued == file);
    }
    nowPlayingSubject.onNext(file);
    // The notification and the stream are updated before the source is known, so observers see the
    // new track during loading.
    updateNotification(file);
    startProgressUpdates();
    // The lookup may read the download store and the file system, so it runs on io; the player is
    // built back on the main thread.
    sourceSubscription = resolveSource(file)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(source -> startPlayer(file, source), throwable -> {
          Timber.e(throwable, "can't resolve the source of %s", file.id());
          playWhenReady = false;
          publishProgress();
        });
  }

  /**
   * Resumes a paused track, or starts the selected one when nothing is loaded.
   */
  @Override public void play() {
    playWhenReady = true;
    // Three cases. If prepared, it resumes with focus and full volume, undoing any earlier
    // setVolume. If a player or lookup is pending, setting playWhenReady lets onPrepared start it.
    // If nothing is loaded, it starts the selection from the beginning.
    if (player != null && prepared) {
      if (!player.isPlaying() && requestFocus()) {
        player.setVolume(1.0f, 1.0f);
        player.start();
      }
      publishProgress();
    } else if (player == null && (sourceSubscription == null || sourceSubscription.isUnsubscribed())) {
      requestPlay();
    }
  }

  /**
   * Focus is kept while paused; only stopService and onDestroy abandon it.
   */
  @Override public void pause() {
    playWhenReady = false;
    if (player != null && prepared && player.isPlaying()) {
      player.pause();
    }
    publishProgress();
  }

  @Override public boolean isPlaying() {
    return player != null && prepared && player.isPlaying();
  }

  @Override public void setVolume(float volume) {
    if (player != null) {
      player.setVolume(volume, volume);
    }
  }

  public void next() {
    if (playlist.isEmpty()) {
      return;
    }
    int nextIndex;
    // Shuffle ignores the end of the queue and the repeat mode. Without shuffle, the last track
    // wraps only with ALL; otherwise nothing happens.
    if (shuffled && playlist.size() > 1) {
      nextIndex = randomOtherIndex();
    } else if (currentIndex + 1 < playlist.size()) {
      nextIndex = currentIndex + 1;
    } else if (repeatMode == RepeatMode.ALL) {
      nextIndex = 0;
    } else {
      return;
    }
    currentIndex = nextIndex;
    requestPlay();
  }

  public void previous() {
    if (playlist.isEmpty()) {
      return;
    }
    // At the first track without ALL this restarts it. From -1 it selects index 0, or the last
    // track with ALL.
    if (currentIndex > 0) {
      currentIndex--;
    } else if (repeatMode == RepeatMode.ALL) {
      currentIndex = playlist.size() - 1;
    } else {
      currentIndex = 0;
    }
    requestPlay();
  }

  public void seekTo(int msec) {
    if (player != null && prepared) {
      player.seekTo(msec);
      publishProgress();
    }
  }

  public int getCurrentPosition() {
    return player != null && prepared ? player.getCurrentPosition() : 0;
  }

  public int getDuration() {
    return player != null && prepared ? player.getDuration() : 0;
  }

  public void toggleShuffle() {
    // The queue order is never changed; only next and onCompletion consult this flag.
    shuffled = !shuffled;
  }

  public boolean isShuffling() {
    return shuffled;
  }

  public boolean isRepeating() {
    return repeatMode == RepeatMode.ALL;
  }

  public boolean isLooping() {
    return repeatMode == RepeatMode.ONE;
  }

  public void repeatOne() {
    repeatMode = RepeatMode.ONE;
  }

  public void repeatAll() {
    repeatMode = RepeatMode.ALL;
  }

  public void repeatOff() {
    repeatMode = RepeatMode.OFF;
  }

  // ---- streams ----

  public Observable<MusicFile> nowPlayingStream() {
    return nowPlayingSubject;
  }

  /**
   * Progress in percent of the duration, and whether the track is playing.
   */
  public Observable<Pair<Integer, Boolean>> nowPlayingProgressStream() {
    return progressSubject;
  }

  // ---- MediaPlayer callbacks ----

  @Override public void onPrepared(MediaPlayer mp) {
    // The play count is sent once per preparation, also when playWhenReady is false. A ONE repeat
    // prepares again and so counts again.
    prepared = true;
    if (playWhenReady && requestFocus()) {
      mp.start();
    }
    publishProgress();
    MusicFile file = getCurrentSong();
    if (file != null) {
      sendPlayCount(file);
    }
  }

  @Override public void onCompletion(MediaPlayer mp) {
    // Priority order: repeat ONE, then shuffle, then the following track, then wrapping with ALL.
    // Otherwise playback stops with the finished player kept.
    if (repeatMode == RepeatMode.ONE) {
      requestPlay();
    } else if (shuffled && playlist.size() > 1) {
      currentIndex = randomOtherIndex();
      requestPlay();
    } else if (currentIndex + 1 < playlist.size()) {
      currentIndex++;
      requestPlay();
    } else if (repeatMode == RepeatMode.ALL && !playlist.isEmpty()) {
      currentIndex = 0;
      requestPlay();
    } else {
      playWhenReady = false;
      publishProgress();
    }
  }

  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    Timber.w("MediaPlayer error %d/%d", what, extra);
    playWhenReady = false;
    releasePlayer();
    publishProgress();
    // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
    return true;
  }

  // ---- internals ----

  private static final class Source {
    /**
     * A file path or an http(s) URL. headers is null for local files and for URLs without cookies.
     */
    final String path;
    final Map<String, String> headers;

    Source(String path, Map<String, String> headers) {
      this.path = path;
      this.headers = headers;
    }
  }

  /**
   * A saved download wins; otherwise the stream URL with the signed cookies when streaming is
   * enabled, else the file URL.
   */
  private Observable<Source> resolveSource(final MusicFile file) {
    if (file.isLocal()) {
      return Observable.just(new Source(file.filepath(), null));
    }
    // An error in the download lookup counts as no download. switchIfEmpty ensures an item exists,
    // and first() takes only one even if the store emits several.
    return localMusicRepository.getMusicFile(file.id())
        .map(LocalMusicFile::getFile)
        .filter(path -> path != null && new File(path).exists())
        .map(path -> new Source(path, null))
        .onErrorResumeNext(Observable.empty())
        .switchIfEmpty(Observable.fromCallable(() -> remoteSource(file)))
        .first();
  }

  private Source remoteSource(MusicFile file) {
    String stream = file.streamPath();
    // Streaming needs both the remote config flag and a non-empty stream path; otherwise the file
    // URL is used without headers.
    if (FirebaseRemoteConfigExtensionsKt.isStreamingEnabled(remoteConfig) && !stream.isEmpty()) {
      Map<String, String> headers = new HashMap<>();
      StringBuilder cookie = new StringBuilder();
      // Joined into one Cookie header as "a=1; b=2". When there are no cookies, no header is set.
      for (HttpCookie httpCookie : awsSignedCookie.getHttpCookies()) {
        if (cookie.length() > 0) {
          cookie.append("; ");
        }
        cookie.append(httpCookie.getName()).append('=').append(httpCookie.getValue());
      }
      if (cookie.length() > 0) {
        headers.put("Cookie", cookie.toString());
      }
      return new Source(stream, headers);
    }
    return new Source(file.filepath(), null);
  }

  private void startPlayer(MusicFile file, Source source) {
    // The selection may have changed while the lookup ran; a stale result is dropped, compared by
    // identity.
    if (file != getCurrentSong()) {
      return;
    }
    player = new MediaPlayer();
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
    player.setOnErrorListener(this);
    try {
      // The "http" prefix covers https too. Only URLs get the headers map.
      if (source.path.startsWith("http")) {
        player.setDataSource(this, Uri.parse(source.path), source.headers);
      } else {
        player.setDataSource(source.path);
      }
      // Preparation continues in onPrepared or onError. setDataSource failures land in the catch
      // block below.
      player.prepareAsync();
    } catch (Exception e) {
      Timber.e(e, "can't play %s", source.path);
      playWhenReady = false;
      releasePlayer();
      publishProgress();
    }
  }

  private void sendPlayCount(MusicFile file) {
    String userId = ((MelroLioApplication) getApplication()).getLoggedUserId();
    // Sent as fire-and-forget on io; a failure is only logged and is not retried.
    remoteRepository.countPlay(file.albumId(), file.id(), file.playlistId(), userId, false)
        .subscribeOn(Schedulers.io())
        .subscribe(v -> {
        }, throwable -> Timber.e(throwable, "play count not sent"));
  }

  /**
   * Callers guarantee a queue size above 1, since nextInt(0) would throw. Example: size 5 and
   * current 2 draws 0 to 3, and values from 2 up shift by one to give 0, 1, 3 or 4, never 2.
   */
  private int randomOtherIndex() {
    if (currentIndex < 0) {
      return random.nextInt(playlist.size());
    }
    int index = random.nextInt(playlist.size() - 1);
    return index >= currentIndex ? index + 1 : index;
  }

  private void releasePlayer() {
    // The lookup is cancelled first so no player is built after release. playWhenReady is left to
    // the callers.
    unsubscribe(sourceSubscription);
    sourceSubscription = null;
    prepared = false;
    if (player != null) {
      player.reset();
      player.release();
      player = null;
    }
  }

  private void startProgressUpdates() {
    // Started at most once and stopped only by stopService or onDestroy, so ticks keep publishing
    // while paused.
    if (progressSubscription == null || progressSubscription.isUnsubscribed()) {
      progressSubscription = Observable.interval(PROGRESS_INTERVAL_MS, TimeUnit.MILLISECONDS,
          AndroidSchedulers.mainThread())
          .subscribe(tick -> publishProgress(), throwable -> Timber.e(throwable));
    }
  }

  private void publishProgress() {
    int duration = getDuration();
    // Example: position 90000 and duration 180000 gives 50. Using long keeps position times 100
    // from overflowing int past about 21.4 million ms. Before preparation the duration is 0, so
    // the value is 0.
    int percent = duration > 0 ? (int) (getCurrentPosition() * 100L / duration) : 0;
    progressSubject.onNext(new Pair<>(percent, isPlaying()));
  }

  private boolean requestFocus() {
    // Set even if focus is denied, so abandonFocus still releases the request.
    focusRequested = true;
    return audioFocusHelper.requestFocus(focusRequest);
  }

  private void abandonFocus() {
    if (focusRequested) {
      focusRequested = false;
      audioFocusHelper.abandonFocus(focusRequest);
    }
  }

  private void unsubscribe(Subscription subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  /**
   * Keeps the service in the foreground while a track is loaded; stopService leaves it.
   */
  private void updateNotification(MusicFile file) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForeground(NOTIFICATION_ID, buildNotification(file));
    }
  }

  private Notification buildNotification(MusicFile file) {
    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // The channel is created only if missing; IMPORTANCE_LOW keeps the player notification silent.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
          getString(R.string.player_notification_channel), NotificationManager.IMPORTANCE_LOW));
    }
    // Tapping the notification opens NewPlayerActivity.
    PendingIntent openPlayer = PendingIntent.getActivity(this, 0,
        new Intent(this, NewPlayerActivity.class), PendingIntent.FLAG_IMMUTABLE);
    return new NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_play_player_24)
        .setContentTitle(file != null ? file.name() : getString(R.string.app_name))
        .setContentText(file != null ? file.artistName() : null)
        .setContentIntent(openPlayer)
        .setOngoing(true)
        .build();
  }
}
