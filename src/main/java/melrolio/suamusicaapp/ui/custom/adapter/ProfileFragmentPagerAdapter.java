/*
 * Builds one ViewPager page per ProfileTab for a single artist. Page titles and fragments are kept
 * in two lists that share indexes, so position i in either list refers to tab i. Every fragment is
 * created up front in the constructor.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import melrolio.suamusicaapp.entities.ProfileTab;

public class ProfileFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public ProfileFragmentPagerAdapter(FragmentManager fm, String artistId, List<ProfileTab> tabs) {
        super(fm);

        // Observable.from with no scheduler emits synchronously, so both lists are full before the
        // constructor returns. Each title is added just before its fragment is made by calling the
        // tab's creator with artistId.
        Observable.from(tabs)
                .doOnNext(t -> titles.add(t.title()))
                .map(ProfileTab::creator)
                .map(fc -> fc.call(artistId))
                .subscribe(fragments::add);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every page as removed on
        // notifyDataSetChanged and rebuild them all.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // titles grows in step with fragments, so this count is also valid for getPageTitle.
        return fragments.size();
    }
}
