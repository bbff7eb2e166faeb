/*
 * Serves three download fragments, for songs, albums and playlists, as ViewPager pages. All three
 * are built once in the constructor, and getItem hands out those same instances. The list order
 * fixes page positions 0 to 2, and the onPageSelected switch and getPageTitle use the same order.
 * A page change listener reports the selected page's screen name to a CompositeTracker.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import melrolio.suamusicaapp.fragments.DownloadedAlbumsFragment;
import melrolio.suamusicaapp.fragments.DownloadedMusicsFragment;
import melrolio.suamusicaapp.fragments.DownloadedPlaylistFragment;
import melrolio.suamusicaapp.utils.CompositeTracker;

public class MyDownloadsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index in this list is the page position, so reordering it must also change both position
     * switches below.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public MyDownloadsPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(0, DownloadedMusicsFragment.Companion.newInstance());
        fragments.add(1, DownloadedAlbumsFragment.newInstance());
        fragments.add(2, DownloadedPlaylistFragment.Companion.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end of the list yield null instead of throwing.
        return position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public List<Fragment> getFragments() {
        // Returns the field itself, so a caller that changes this list changes the adapter's
        // pages.
        return fragments;
    }

    /**
     * Only onPageSelected acts; a selected position outside 0 to 2 reports nothing.
     */
    public ViewPager.OnPageChangeListener createPageChangeListener(final CompositeTracker tracker) {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tracker.trackScreen(DownloadedMusicsFragment.Companion.getScreenName());
                        break;
                    case 1:
                        // The albums page is reported under a literal name, while the other two
                        // pages use their fragment's screen name.
                        tracker.trackScreen("Downloaded Albums");
                        break;
                    case 2:
                        tracker.trackScreen(DownloadedPlaylistFragment.Companion.getScreenName());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "MÚSICAS";
            case 1:
                return "CDS";
            case 2:
                return "PLAYLISTS";
        }
        // Any position without a title case gets a null title.
        return null;
    }
}
