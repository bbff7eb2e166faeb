package melrolio.suamusicaapp.utils

import android.content.Context

/**
 * The system share sheet: the text and link go through the chooser, to any app the user picks.
 */
class ShareNativeImp : Share() {

    override fun shareText(context: Context, text: String, shareUrl: String?) {
        shareWithChooser(context, text, shareUrl)
    }
}
