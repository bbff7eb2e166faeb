/*
 * Pager adapter that creates one ImageGalleryFragment for each image in the list.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import melrolio.suamusicaapp.entities.Image;
import melrolio.suamusicaapp.fragments.ImageGalleryFragment;

public class GalleryNewsPagerAdapter extends FragmentStatePagerAdapter {
  private ArrayList<Image> images;

  public GalleryNewsPagerAdapter(FragmentManager fm, ArrayList<Image> images) {
    super(fm);
    this.images = images;
  }

  @Override
  public Fragment getItem(int position) {
    // Passes a 1-based index and the total, so position 0 of 5 images gives index 1 and count 5.
    return ImageGalleryFragment.newInstance(images.get(position).url(), position + 1, images.size());
  }

  @Override
  public int getCount() {
    return images.size();
  }

}
