/*
 * Pager adapter that shows one ImageAlbumPlayerFragment for each MusicFile cover. It records each
 * fragment it instantiates by position in a SparseArray and drops the entry when that fragment is
 * destroyed. getItemPosition returns POSITION_NONE, so the pager rebuilds every page on
 * notifyDataSetChanged, and that is how a list swapped in with setMusicFiles appears.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.fragments.ImageAlbumPlayerFragment;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
  private List<MusicFile> musicFiles;
  /**
   * Holds only the fragments currently instantiated, keyed by pager position.
   */
  private SparseArray<Fragment> fragments = new SparseArray<>();

  public ImagePagerAdapter(FragmentManager fm, List<MusicFile> musicFiles) {
    super(fm);
    this.musicFiles = musicFiles;
  }

  @Override
  public Fragment getItem(int position) {
    // Positions past the end, or a null or empty list, get a fragment with an empty cover URL.
    if (musicFiles != null && !musicFiles.isEmpty() && musicFiles.size() > position) {
      return ImageAlbumPlayerFragment.Companion.newInstance(musicFiles.get(position).coverUrl());
    }
    return ImageAlbumPlayerFragment.Companion.newInstance("");
  }

  @Override
  public int getCount() {
    return musicFiles != null ? musicFiles.size() : 0;
  }


  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    final Fragment fragment = (Fragment) super.instantiateItem(container, position);
    fragments.put(position, fragment);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    fragments.remove(position);
    super.destroyItem(container, position, object);
  }

  public void setMusicFiles(List<MusicFile> musicFiles) {
    // Does not notify the pager; call notifyDataSetChanged afterwards for the new list to show.
    this.musicFiles = musicFiles;
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
