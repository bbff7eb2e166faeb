/*
 * Logs each received throwable's message to Crashlytics, serving as the delete-songs
 * subscription's error callback in the presenter.
 */
package melrolio.suamusicaapp.presenter

import com.crashlytics.android.Crashlytics

import rx.functions.Action1

internal object DeleteSongsErrorHandler : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(throwable: Throwable){
        Crashlytics.log(throwable.message)
    }
}
