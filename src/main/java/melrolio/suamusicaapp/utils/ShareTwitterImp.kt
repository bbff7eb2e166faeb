/*
 * Tries three routes in order: an explicit send to the Twitter app when its package resolves, then
 * the tweet web page, then the system chooser. A Context that is not an Activity goes straight to
 * the chooser.
 */
package melrolio.suamusicaapp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Shares the text and link to the Twitter app; without the app, the tweet page opens in the
 * browser with the same text.
 */
class ShareTwitterImp : Share() {
    private val twitterPackage = "com.twitter.android"
    private val tweetUrl = "https://twitter.com/intent/tweet"

    override fun shareText(context: Context, text: String, shareUrl: String?) {
        val appIntent = Intent(Intent.ACTION_SEND)
        appIntent.type = "text/plain"
        // The app gets one message built by shareMessage, whereas the web page below takes the
        // text and the link as separate parameters.
        appIntent.putExtra(Intent.EXTRA_TEXT, shareMessage(text, shareUrl))
        appIntent.setPackage(twitterPackage)

        if (context !is Activity) {
            shareWithChooser(context, text, shareUrl)
        } else if (context.packageManager.resolveActivity(appIntent, 0) != null) {
            context.startActivity(appIntent)
        } else {
            // A null shareUrl is replaced by a fixed app link, and spaces in a given link are
            // turned into %20.
            val webUri = Uri.parse(tweetUrl).buildUpon()
                    .appendQueryParameter("text", text)
                    .appendQueryParameter("url", shareUrl?.replace(" ", "%20") ?: "https://www.melodia.example/app")
                    .build()
            val webIntent = Intent(Intent.ACTION_VIEW, webUri)
            if (context.packageManager.resolveActivity(webIntent, 0) != null) {
                context.startActivity(webIntent)
            } else {
                shareWithChooser(context, text, shareUrl)
            }
        }
    }
}
