/*
 * Declares a fragment presenter contract that takes a PlaylistDialogFragmentView through
 * attachView and exposes a save action.
 */
package melrolio.suamusicaapp.presenter

import melrolio.suamusicaapp.view.PlaylistDialogFragmentView

interface PlaylistDialogPresenter : FragmentPresenter {
    fun attachView(view: PlaylistDialogFragmentView)
    fun save()
}
