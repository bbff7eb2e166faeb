/*
 * Contract for the playlist player fragment: confirm removal, refresh, show a possibly null track,
 * select all.
 */
package melrolio.suamusicaapp.view

import melrolio.suamusicaapp.entities.MusicFile

interface PlaylistPlayerFragmentView{
    fun confirmRemove(removeAll: Boolean)
    fun refreshPlayer()
    fun showMusic(currentMusic: MusicFile?)
    fun selectAll()
}
