package melrolio.suamusicaapp.utils

import android.content.Context

/**
 * Shares the text and link straight to Facebook Messenger (the chooser opens when it is not
 * installed).
 */
class ShareMessengerImp : Share() {
    private val messengerPackage = "com.facebook.orca"

    override fun shareText(context: Context, text: String, shareUrl: String?) {
        shareTextToPackage(context, text, shareUrl, messengerPackage)
    }
}
