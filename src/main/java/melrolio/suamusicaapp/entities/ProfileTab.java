/*
 * Maps a profile's tab keys to an ordered list of tabs. Each tab carries a display title and a
 * function that builds its fragment from a string argument. from filters out unknown keys in an Rx
 * pipeline that has no scheduler, so the pipeline runs synchronously and the list is already
 * filled when it is returned.
 */
package melrolio.suamusicaapp.entities;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import melrolio.suamusicaapp.fragments.InfoProfileFragment;
import melrolio.suamusicaapp.fragments.NewsListFragment;
import melrolio.suamusicaapp.fragments.PlaylistsFragment;
import melrolio.suamusicaapp.fragments.ProfileAlbumFragment;

public enum ProfileTab {
    NEWS("Artigos", NewsListFragment::newProfileInstance),
    PLAYLISTS("Playlists", PlaylistsFragment::newInstance),
    /**
     * The about tab ignores the string it is given.
     */
    ABOUT("Perfil", s -> InfoProfileFragment.newInstance()),
    ALBUMS("Músicas/CDs", ProfileAlbumFragment::newInstance);

    /**
     * Lookup from lowercase keys to tabs. The static block below fills it once the constants
     * exist, and from depends on it.
     */
    static Map<String, ProfileTab> map = new HashMap<>();
    static {
        map.put("news", NEWS);
        map.put("playlists", PLAYLISTS);
        map.put("about", ABOUT);
        map.put("albums", ALBUMS);
    }

    ProfileTab(String title, Func1<String, Fragment> creator) {
        this.title = title;
        this.creator = creator;
    }

    private String title;
    private Func1<String, Fragment> creator;

    /**
     * Duplicate keys produce duplicate tabs. Example: albums, x, news, albums gives ALBUMS, NEWS,
     * ALBUMS.
     */
    static List<ProfileTab> from(List<String> list) {
        List<ProfileTab> tabList = new ArrayList<>();

        // Keeps the known tab keys, maps them to tabs and collects them in order
        Observable.from(list)
            .filter(s -> { return map.containsKey(s); })
            .map(s -> map.get(s))
            .subscribe(o -> { tabList.add(o); });

        // Returning straight after subscribe works because every item has already been added by
        // this point.
        return tabList;
    }

    public String title() { return title; }
    public Func1<String, Fragment> creator() { return creator; }
}
