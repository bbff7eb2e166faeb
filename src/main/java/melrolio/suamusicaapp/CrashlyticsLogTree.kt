/*
 * Sends each Timber log line to Crashlytics and also reports any attached throwable as a logged
 * exception.
 */
package melrolio.suamusicaapp

import com.crashlytics.android.Crashlytics
import timber.log.Timber

class CrashlyticsLogTree : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Crashlytics.getInstance().core.log(priority, tag, message)
        t?.let { Crashlytics.getInstance().core.logException(t) }
    }
}
