/*
 * Links ProfileActivity's @BindView fields to views in the inflated layout. The constructor runs
 * inside ButterKnife.bind in onCreate: it looks up each id under the source view and assigns the
 * match to the activity field. Views the activity reads as TextView, ImageView, ViewPager or
 * TabLayout are also cast, while panels, containers and buttons stay plain View. unbind clears the
 * same fields and can be called only once.
 */
package melrolio.suamusicaapp.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Runs after the layout was added to the base container, so every id is found.
   * Utils.findRequiredView* throws IllegalStateException, naming the field, when an id is missing.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.viewPagerProfile = Utils.findRequiredViewAsType(source, R.id.viewPagerProfile, "field 'viewPagerProfile'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.imageViewArtist = Utils.findRequiredViewAsType(source, R.id.imageViewArtist, "field 'imageViewArtist'", ImageView.class);
    // Plain lookup with no cast, since the activity only changes this view's visibility.
    target.viewArtistStats = Utils.findRequiredView(source, R.id.viewArtistStats, "field 'viewArtistStats'");
    target.textViewNumberDownloads = Utils.findRequiredViewAsType(source, R.id.textViewNumberDownloads, "field 'textViewNumberDownloads'", TextView.class);
    target.textViewNumberPlays = Utils.findRequiredViewAsType(source, R.id.textViewNumberPlays, "field 'textViewNumberPlays'", TextView.class);
    target.textViewNumberUploads = Utils.findRequiredViewAsType(source, R.id.textViewNumberUploads, "field 'textViewNumberUploads'", TextView.class);
    target.viewWriterStats = Utils.findRequiredView(source, R.id.viewWriterStats, "field 'viewWriterStats'");
    target.textViewTotalNews = Utils.findRequiredViewAsType(source, R.id.textViewTotalNews, "field 'textViewTotalNews'", TextView.class);
    target.textViewViews = Utils.findRequiredViewAsType(source, R.id.textViewViews, "field 'textViewViews'", TextView.class);
    target.viewPlaylistStats = Utils.findRequiredView(source, R.id.viewPlaylistStats, "field 'viewPlaylistStats'");
    target.textViewTotalPlaylists = Utils.findRequiredViewAsType(source, R.id.textViewTotalPlaylists, "field 'textViewTotalPlaylists'", TextView.class);
    target.textViewPlaylistsCountPlays = Utils.findRequiredViewAsType(source, R.id.textViewPlaylistsCountPlays, "field 'textViewPlaylistsCountPlays'", TextView.class);
    target.textViewProfileName = Utils.findRequiredViewAsType(source, R.id.textViewProfileName, "field 'textViewProfileName'", TextView.class);
    target.imageViewVerifiedIcon = Utils.findRequiredViewAsType(source, R.id.imageViewVerifiedIcon, "field 'imageViewVerifiedIcon'", ImageView.class);
    target.viewFollowersContainer = Utils.findRequiredView(source, R.id.viewFollowersContainer, "field 'viewFollowersContainer'");
    target.viewFollowingsContainer = Utils.findRequiredView(source, R.id.viewFollowingsContainer, "field 'viewFollowingsContainer'");
    target.textViewFollowersCount = Utils.findRequiredViewAsType(source, R.id.textViewFollowersCount, "field 'textViewFollowersCount'", TextView.class);
    target.textViewFollowingsCount = Utils.findRequiredViewAsType(source, R.id.textViewFollowingsCount, "field 'textViewFollowingsCount'", TextView.class);
    target.buttonFollow = Utils.findRequiredView(source, R.id.buttonFollow, "field 'buttonFollow'");
    target.buttonUnfollow = Utils.findRequiredView(source, R.id.buttonUnfollow, "field 'buttonUnfollow'");
    target.buttonEditProfile = Utils.findRequiredView(source, R.id.buttonEditProfile, "field 'buttonEditProfile'");
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding object no
    // longer holds the activity.
    this.target = null;

    // Each bound field is set to null, so no view reference is kept after unbinding.
    target.viewPagerProfile = null;
    target.tabLayout = null;
    target.imageViewArtist = null;
    target.viewArtistStats = null;
    target.textViewNumberDownloads = null;
    target.textViewNumberPlays = null;
    target.textViewNumberUploads = null;
    target.viewWriterStats = null;
    target.textViewTotalNews = null;
    target.textViewViews = null;
    target.viewPlaylistStats = null;
    target.textViewTotalPlaylists = null;
    target.textViewPlaylistsCountPlays = null;
    target.textViewProfileName = null;
    target.imageViewVerifiedIcon = null;
    target.viewFollowersContainer = null;
    target.viewFollowingsContainer = null;
    target.textViewFollowersCount = null;
    target.textViewFollowingsCount = null;
    target.buttonFollow = null;
    target.buttonUnfollow = null;
    target.buttonEditProfile = null;
  }
}
