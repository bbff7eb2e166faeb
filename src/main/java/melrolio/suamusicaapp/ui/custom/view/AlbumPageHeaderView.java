/*
 * Shows the header for an album or playlist page. bindAlbum and bindPlaylist both reduce their
 * entity to a cover URL, a title, an owner name and a follow flag, then hand these to bindHeader,
 * which loads the cover and fills the texts. The follow button's label is its only record of
 * follow state: setupFollowUnfollowButton sets it from data, and followClicks reads it back on
 * each tap to choose FOLLOW or UNFOLLOW and flips it at once. Every constructor calls init, which
 * binds the views that all other methods use.
 */
package melrolio.suamusicaapp.ui.custom.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rx.Observable;
import rx.functions.Action1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.utils.DeviceDimensionsHelper;

public class AlbumPageHeaderView extends FrameLayout {

  @BindView(R.id.imageViewCover) ImageView imageViewCover;
  @BindView(R.id.textViewName) TextView textViewName;
  @BindView(R.id.textViewOwner) TextView textViewOwner;
  @BindView(R.id.buttonFollowHeader) Button buttonFollow;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.buttonPlayAlbum) View buttonPlayAlbum;

  public AlbumPageHeaderView(final Context context) {
    this(context, null);
  }

  public AlbumPageHeaderView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AlbumPageHeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(21) public AlbumPageHeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * The progress bar starts out visible from the layout and is only hidden here; nothing in this
   * class shows it again.
   */
  public void hideProgress() {
    progressBar.setVisibility(GONE);
  }

  public void bindAlbum(final Album album) {
    bindHeader(
        album.coverUrl(),
        album.title(),
        album.ownerName(),
        album.isFollowing());
  }

  private void bindHeader(String coverUrl, String title, String ownerName, boolean isFollowing) {
    // Setting the minimum height to the display width reserves a cover area at least as tall as
    // the screen is wide, before Picasso's fit() sizes the image to the view.
    int deviceWidth = DeviceDimensionsHelper.getDisplayWidth(getContext());
    imageViewCover.setMinimumHeight(deviceWidth);
    // The image is centre-cropped to fill the view, given rounded corners with radius 16 and
    // margin 0, and not stored in Picasso's memory cache after loading.
    Picasso.with(getContext())
        .load(coverUrl)
        .fit()
        .noFade()
        .centerCrop()
        .noFade()
        .memoryPolicy(MemoryPolicy.NO_STORE)
        .transform(new RoundedCornersTransformation(16, 0))
        .into(imageViewCover);
    buttonPlayAlbum.setVisibility(VISIBLE);
    textViewName.setText(title);
    textViewOwner.setText(ownerName);
    setupFollowUnfollowButton(isFollowing);
  }

  public void bindPlaylist(final Playlist playlist) {
    bindHeader(
        playlist.coverUrl(),
        playlist.name(),
        playlist.username(),
        playlist.isFollowingOwner());
  }

  /**
   * Each tap maps the current label to an action: a label equal to header_following means the user
   * already follows, so the action is UNFOLLOW, and any other label gives FOLLOW. The button
   * switches to the opposite look before subscribers receive the action, so the label stays
   * changed until setupFollowUnfollowButton is called again.
   */
  public Observable<ActionType> followClicks() {
    return RxView.clicks(buttonFollow)
        .map(v -> buttonFollow.getText().toString().equals(getContext().getString(R.string.header_following)) ? ActionType.UNFOLLOW : ActionType.FOLLOW)
        .doOnNext((Action1<ActionType>) actionType -> {
          if (actionType == ActionType.UNFOLLOW) {
            showFollowState();
          } else {
            showUnfollowState();
          }
        });
  }

  public void setFollowVisible(boolean visible) {
    if (visible) {
      buttonFollow.setVisibility(View.VISIBLE);
    } else {
      buttonFollow.setVisibility(View.GONE);
    }
  }

  public Observable<Void> playClicks() {
    return RxView.clicks(buttonPlayAlbum);
  }

  /**
   * Inflates the layout into this view and binds the fields; all other methods depend on the
   * fields it fills.
   */
  private void init(final Context context) {
    inflate(context, R.layout.view_album_page_header, this);
    ButterKnife.bind(this);
  }

  /**
   * True shows the header_following label and style, false the header_follow one; followClicks
   * later reads the label chosen here.
   */
  public void setupFollowUnfollowButton(boolean isFollowing) {
    if (isFollowing) {
      showUnfollowState();
    } else {
      showFollowState();
    }
  }

  /**
   * Both state methods run a 300 ms fade from alpha 0 to 1, so every switch briefly fades the
   * button in, even when the state is unchanged.
   */
  private void showFollowState() {
    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(buttonFollow, View.ALPHA, 0f, 1f);
    fadeIn.setDuration(300);
    fadeIn.start();
    buttonFollow.setText(getContext().getString(R.string.header_follow));
    buttonFollow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_header_follow));
    buttonFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.header_follow_text));
  }

  private void showUnfollowState() {
    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(buttonFollow, View.ALPHA, 0f, 1f);
    fadeIn.setDuration(300);
    fadeIn.start();
    buttonFollow.setText(getContext().getString(R.string.header_following));
    buttonFollow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_header_following));
    buttonFollow.setTextColor(Color.WHITE);
  }

  public void setTitleColor(int color) {
    this.textViewName.setTextColor(color);
  }

  public void setSubTitleColor(int color) {
    this.textViewOwner.setTextColor(color);
  }
}
