/*
 * Compact now-playing bar showing the cover, track name, artist, playback progress and a
 * play/pause button. bindMusicFile loads a track's details, progressSubscriber takes pairs of
 * progress and isPlaying and keeps the bar and button in step, and actionClicks reports the
 * button's current action and then flips it. currentAction is shared by the button and the
 * subscriber, so either one may overwrite the icon. show and hide also toggle an optional
 * placeholder view supplied by setPlayerPlaceholder.
 */
package melrolio.suamusicaapp.ui.custom.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.MusicFile;

import timber.log.Timber;

public class MiniPlayer extends RelativeLayout {

  /**
   * Each value carries the icon the button shows while that value is the action a tap will send;
   * toggle swaps PLAY and PAUSE.
   */
  public enum Action {
    PLAY(R.drawable.ic_mini_player_play), PAUSE(R.drawable.ic_mini_player_pause);

    private final int iconRes;

    Action(int iconRes) {
      this.iconRes = iconRes;
    }

    public Action toggle() {
      return this == PLAY ? PAUSE : PLAY;
    }
  }

  @BindView(R.id.imageViewCover) ImageView imageViewCover;
  @BindView(R.id.textViewSongName) TextView textViewSongName;
  @BindView(R.id.textViewArtist) TextView textViewArtist;
  @BindView(R.id.buttonPlayPause) ImageButton buttonPlayPause;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.loadImageCover) ProgressBar loading;
  View playerPlaceholder;

  /**
   * A no-op default, so a click on the bar before setOnClick has been called does nothing.
   */
  private Action0 clickAction = () -> {
  };
  /**
   * Starts as PLAY, the state of a stopped player, until progress updates arrive.
   */
  private Action currentAction = Action.PLAY;

  public MiniPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public MiniPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  public MiniPlayer(Context context) {
    this(context, null, 0);
  }

  public MiniPlayer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Loads the cover with radius-4 corners, the app placeholder and no memory caching. Both load
   * outcomes hide the loading spinner; the spinner is shown at the end of this method and is also
   * hidden by the first playing update.
   */
  public void bindMusicFile(MusicFile musicFile) {
    RoundedCornersTransformation transformation = new RoundedCornersTransformation(4, 0);
    Picasso.with(getContext())
        .load(musicFile.coverUrl())
        .fit()
        .noFade()
        .centerCrop()
        .transform(transformation)
        .memoryPolicy(MemoryPolicy.NO_STORE)
        .placeholder(MelroLioApplication.getMiniPlayerPlaceholderDrawable(getContext()))
        .into(imageViewCover, new Callback() {
          @Override
          public void onSuccess() {
            hideLoading();
          }

          @Override
          public void onError() {
            hideLoading();
          }
        });

    // replace removes every ".mp3" occurrence, so "Song.mp3" becomes "Song"; other extensions are
    // left as they are.
    textViewSongName.setText(musicFile.name().replace(".mp3", ""));
    textViewArtist.setText(musicFile.artistName());
    // Progress is reset so that a new track doesn't show the previous track's position.
    progressBar.setProgress(0);
    showLoading();
  }

  public void setOnClick(Action0 clickAction) {
    this.clickAction = clickAction;
  }

  /**
   * Emits the action in force at tap time and then toggles it, so two quick taps emit PLAY and
   * then PAUSE. A progress update can overwrite the toggled value afterwards.
   */
  public Observable<Action> actionClicks() {
    return RxView.clicks(buttonPlayPause)
        .map(action -> currentAction)
        .doOnNext((Action1<Action>) action -> setCurrentAction(action.toggle()));
  }

  /**
   * Each call returns a new subscriber. An error is logged and ends that subscription, so progress
   * stops updating until a new subscriber is subscribed.
   */
  public final Subscriber<Pair<Integer, Boolean>> progressSubscriber() {
    return new Subscriber<Pair<Integer, Boolean>>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {
        Timber.e(new Throwable("Can't handle progress update", e));
      }

      // first is the progress bar value and second tells whether audio is playing; playing shows
      // PAUSE and hides the spinner, while paused shows PLAY.
      @Override public void onNext(Pair<Integer, Boolean> progress) {
        final Integer value = progress.first;
        final boolean isPlaying = progress.second;

        progressBar.setProgress(value);
        if (isPlaying) {
          hideLoading();
          setCurrentAction(Action.PAUSE);
        }else {
          setCurrentAction(Action.PLAY);
        }
      }
    };
  }

  private void init(final Context context) {
    inflate(context, R.layout.view_mini_player, this);
    ButterKnife.bind(this);
    // Clicks on the bar itself run whatever action setOnClick stored most recently.
    setOnClickListener(view -> clickAction.call());
  }

  private void setCurrentAction(Action action) {
    currentAction = action;
    buttonPlayPause.setImageResource(currentAction.iconRes);
  }

  /**
   * Player placeholder is shown when the miniplayer is shown and
   * hidden when the miniplayer is hidden.
   */
  public void setPlayerPlaceholder(final View playerPlaceholder) {
    this.playerPlaceholder = playerPlaceholder;
  }

  private void hideLoading() {
    loading.setVisibility(GONE);
  }

  private void showLoading() {
    loading.setVisibility(VISIBLE);
  }

  public void show() {
    setVisibility(VISIBLE);
    if (playerPlaceholder != null) {
      playerPlaceholder.setVisibility(VISIBLE);
    }
  }

  /**
   * Clears the displayed track, sets the button to PAUSE and hides the spinner, then hides both
   * the bar and the placeholder.
   */
  public void hide() {
    imageViewCover.setImageResource(android.R.color.transparent);
    textViewSongName.setText("");
    textViewArtist.setText("");
    setCurrentAction(Action.PAUSE);
    hideLoading();
    setVisibility(GONE);
    if (playerPlaceholder != null) {
      playerPlaceholder.setVisibility(GONE);
    }
  }
}
