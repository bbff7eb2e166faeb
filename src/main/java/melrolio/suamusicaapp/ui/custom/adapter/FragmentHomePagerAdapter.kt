/*
 * Pager adapter whose tabs and their order come from remote config. One fragment is created per
 * tab up front and reused. While offline, every position shows a new OfflineFragment and the page
 * count stays the same. Because getItemPosition returns POSITION_NONE, calling setOnline and then
 * notifyDataSetChanged rebuilds every page.
 */
package melrolio.suamusicaapp.ui.custom.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import melrolio.suamusicaapp.entities.HomeTab
import melrolio.suamusicaapp.extensions.tabOrder
import melrolio.suamusicaapp.fragments.OfflineFragment

class FragmentHomePagerAdapter(fm: FragmentManager, private val remoteConfig: FirebaseRemoteConfig): FragmentStatePagerAdapter(fm) {
    /**
     * The !! throws when remote config yields no tab order.
     */
    private val tabs = remoteConfig.tabOrder!!
    private val fragments = tabs.map { it.newInstance() }
    private var online = true

    fun isOnline(): Boolean{
        return this.online
    }

    /**
     * With four tabs online, i = 2 returns fragments[2]. Offline, each call returns a new
     * OfflineFragment.
     */
    override fun getItem(i: Int): Fragment? {
        return if(!this.online)
            OfflineFragment.newInstance()
        else if (i < fragments.size)
            fragments[i]
        else
            null
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(i: Int): CharSequence? {
        return tabs[i].getTabTitle()
    }

    fun setOnline(online: Boolean){
        this.online = online
    }

    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

    /**
     * Each tab maps to a remote-config key, and the title is that key's string value.
     */
    fun HomeTab.getTabTitle(): String {
        val key = when(this) {
            HomeTab.HIGHLIGHTS -> "title_tab_highlights"
            HomeTab.MORE_DOWNLOADS -> "title_tab_more_downloads"
            HomeTab.NEWS -> "title_tab_news"
            HomeTab.PROFILES -> "title_tab_profiles"
            HomeTab.FEED -> "title_tab_feed"
            HomeTab.PLAYLIST -> "title_tab_playlists"
        }
        return remoteConfig.getString(key)
    }

}
