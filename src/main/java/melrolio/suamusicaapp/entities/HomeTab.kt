/*
 * Defines six tabs, and each one builds its BaseFragment through the matching fragment class's
 * newInstance factory.
 */
package melrolio.suamusicaapp.entities

import melrolio.suamusicaapp.fragments.BaseFragment
import melrolio.suamusicaapp.fragments.DestaqueFragment
import melrolio.suamusicaapp.fragments.NewFeedFragment
import melrolio.suamusicaapp.fragments.NewsListFragment
import melrolio.suamusicaapp.fragments.PlaylistsTabFragment
import melrolio.suamusicaapp.fragments.ProfileListFragment
import melrolio.suamusicaapp.fragments.TrendingAlbumsFragment

enum class HomeTab {
    HIGHLIGHTS,
    MORE_DOWNLOADS,
    NEWS,
    PROFILES,
    FEED,
    PLAYLIST;

    /**
     * The when covers every constant with no else branch, so a new constant without a branch fails
     * to compile. Declaration order sets ordinal and values() order.
     */
    fun newInstance(): BaseFragment {
        return when(this){
            HIGHLIGHTS -> DestaqueFragment.newInstance()
            MORE_DOWNLOADS -> TrendingAlbumsFragment.newInstance()
            NEWS -> NewsListFragment.newInstance()
            PROFILES -> ProfileListFragment.newInstance()
            FEED -> NewFeedFragment.newInstance()
            PLAYLIST ->  PlaylistsTabFragment.newInstance()
        }
    }
}
