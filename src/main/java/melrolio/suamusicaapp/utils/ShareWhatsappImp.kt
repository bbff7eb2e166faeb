package melrolio.suamusicaapp.utils

import android.content.Context

/**
 * Shares the text and link straight to WhatsApp (the chooser opens when it is not installed).
 */
class ShareWhatsappImp : Share() {
    private val whatsappPackage = "com.whatsapp"

    override fun shareText(context: Context, text: String, shareUrl: String?) {
        shareTextToPackage(context, text, shareUrl, whatsappPackage)
    }
}
