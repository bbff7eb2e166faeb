package melrolio.suamusicaapp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

/**
 * Instagram takes images, not text: the screen is captured (Pictures/screen_save.jpg, see
 * captureScreen) and sent to Instagram with the text as caption. Without Instagram, or without an
 * image, the text goes through the chooser.
 */
class ShareInstagramImp : Share() {
    private val instagramPackage = "com.instagram.android"
    private val imageMimeType = "image/jpeg"

    override fun shareText(context: Context, text: String, shareUrl: String?) {
        if (context !is Activity) {
            shareWithChooser(context, text, shareUrl)
            return
        }

        val probe = Intent(Intent.ACTION_SEND)
        probe.type = imageMimeType
        probe.setPackage(instagramPackage)
        if (context.packageManager.resolveActivity(probe, 0) == null) {
            Toast.makeText(context, "Instagram não instalado.", Toast.LENGTH_LONG).show()
            shareWithChooser(context, text, shareUrl)
            return
        }

        val imageUri = try {
            captureScreen(context, text)
        } catch (e: Exception) {
            null
        }

        if (imageUri == null) {
            shareWithChooser(context, text, shareUrl)
            return
        }

        probe.putExtra(Intent.EXTRA_STREAM, imageUri)
        probe.putExtra(Intent.EXTRA_TEXT, shareMessage(text, shareUrl))
        probe.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.grantUriPermission(instagramPackage, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(probe)
    }
}
