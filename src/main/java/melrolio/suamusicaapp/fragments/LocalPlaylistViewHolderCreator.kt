/*
 * Singleton RxJava Func1 that DownloadedPlaylistFragment hands to BaseAdapter to build a
 * LocalPlaylistViewHolder from a parent ViewGroup; call forwards to createViewHolder, which defers
 * to the holder's own create factory.
 */
package melrolio.suamusicaapp.fragments

import android.view.ViewGroup
import rx.functions.Func1
import melrolio.suamusicaapp.ui.custom.holder.LocalPlaylistViewHolder

internal object LocalPlaylistViewHolderCreator : Func1<ViewGroup, LocalPlaylistViewHolder> {
    override fun call(parent: ViewGroup): LocalPlaylistViewHolder {
        return createViewHolder(parent)
    }

    fun createViewHolder(parent: ViewGroup): LocalPlaylistViewHolder {
        return LocalPlaylistViewHolder.create(parent)
    }
}
