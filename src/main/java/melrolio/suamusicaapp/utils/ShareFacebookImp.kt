/*
 * Overrides the base share methods so content goes to a story share flow or a web link dialog
 * instead of the plain-text chooser. Playlists, albums and news go through shareContent: when the
 * remote config flag allows stories and some app resolves the story intent, it calls
 * requestPermission on the BasePlayerActivity with an action that starts StoryShareLoaderActivity,
 * passing title, link, cover and platform keys as extras, and with the link dialog as the
 * fallback. Music files instead capture the screen and send the image through
 * shareToFacebookStory, with the same dialog fallback. Most paths cast the context to
 * BasePlayerActivity or AppCompatActivity.
 */
package melrolio.suamusicaapp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import javax.inject.Inject

import rx.functions.Action0

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.entities.Album
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.entities.News
import melrolio.suamusicaapp.entities.Playlist
import melrolio.suamusicaapp.extensions.isShareStoriesFacebookEnabled
import melrolio.suamusicaapp.services.DownloadService
import melrolio.suamusicaapp.ui.activities.BasePlayerActivity
import melrolio.suamusicaapp.ui.activities.StoryShareLoaderActivity

/**
 * Reuses captureScreen and getResourceUri from Share; remoteConfig is read on every share to
 * choose between story and link sharing.
 */
class ShareFacebookImp @Inject constructor(private var downloadService: DownloadService,
                                           private var remoteConfig: FirebaseRemoteConfig) : Share() {
    /**
     * Action, package, MIME type and extra-key strings shared by the story intents and the extras
     * sent to StoryShareLoaderActivity.
     */
    private val facebookPackage = "com.facebook.katana"
    private val storyAction = "com.facebook.stories.ADD_TO_STORY"
    private val imageMimeType = "image/jpeg"
    private val interactiveAssetUriKey = "interactive_asset_uri"
    private val contentUrlKey = "content_url"
    private val applicationIdNameKey = "com.facebook.platform.extra.APPLICATION_ID"
    private val topBackgroundColorKey = "top_background_color"
    private val bottomBackgroundColorKey = "bottom_background_color"

    override fun sharePlaylist(playlist: Playlist?, context: Context) {
        var title = "Escute esta Playlist no http://www.melodia.example/app"
        var username: String? = null
        var shareUrl: String? = null
        var cover: String? = null
        if (playlist != null) {
            shareUrl = playlist.shareUrl()
            if (shareUrl == null) {
                shareUrl = "http://www.melodia.example/playlist/" + playlist.id()
            }
            // A null titulo gives "Playlist de " plus the username, so user "x" yields "Playlist
            // de x".
            title = playlist.titulo ?: ("Playlist de " + playlist.username)
            username = playlist.username
            cover = playlist.coverUrl()
        }

        shareContent(context, title, username, shareUrl, cover)
    }

    override fun shareMusicFile(musicFile: MusicFile?, context: Context) {
        var title = "Escute esta música em http://www.melodia.example/app"
        var shareUrl = "https://www.melodia.example/app"
        if (musicFile != null) {
            // A null name falls back to "Música de " plus the artist name; the link always points
            // at the album page.
            title = musicFile.name() ?: ("Música de " + musicFile.artistName())
            shareUrl = "http://www.melodia.example/cd/" + musicFile.albumId()
        }
        // The fallback is built before the flag check so the disabled path and a failed capture
        // both end in the same link dialog.
        val fallback = Action0 {
            showLinkDialog(context as BasePlayerActivity, shareUrl, title)
        }
        if (!remoteConfig.isShareStoriesFacebookEnabled) {
            fallback.call()
            return
        }
        val action = Action0 {
            // captureScreen returns null only for a non-Activity context; its I/O exceptions
            // propagate out of this action.
            val uri = captureScreen(context, title)
            if (uri != null) {
                shareToFacebookStory(uri, context as AppCompatActivity, shareUrl)
            } else {
                fallback.call()
            }
        }

        (context as BasePlayerActivity).requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", action, fallback, "")
    }

    override fun shareAlbum(album: Album?, context: Context) {
        var title = "Escute este CD no http://www.melodia.example/app"
        var username: String? = null
        var shareUrl: String? = null
        var cover: String? = null
        if (album != null) {
            shareUrl = album.shareUrl()
            if (shareUrl == null) {
                shareUrl = "http://www.melodia.example/cd/" + album.id()
            }
            title = album.title() ?: ""
            // The owner's name is later sent as the description extra.
            username = album.ownerName()
            cover = album.coverUrl()
        }

        shareContent(context, title, username, shareUrl, cover)
    }

    override fun shareNews(news: News?, context: Context) {
        var text = "Veja as últimas novidades do mundo da música em http://www.melodia.example/"
        var shareUrl = "http://www.melodia.example/"
        var cover: String? = null
        var username: String? = null
        if (news != null) {
            // A null or blank url switches to a link built from the news id; otherwise the item's
            // own url is used.
            if (news.url().isNullOrBlank()) {
                shareUrl = String.format("https://www.melodia.example/noticia/%s", news.id())
            } else {
                shareUrl = news.url()
            }
            text = news.title()
            cover = news.image()
        }

        // Only news passes isNews as true; username stays null, so no description extra is added.
        shareContent(context, text, username, shareUrl, cover, true)
    }

    fun shareContent(context: Context, title: String, username: String?, shareUrl: String?, cover: String? = null, isNews: Boolean = false) {
        // A missing link defaults to the app page and spaces become %20, so "a b" is sent as
        // "a%20b"; a missing cover defaults to the site root.
        val url = shareUrl?.replace(" ", "%20") ?: "https://www.melodia.example/app"
        val cover = cover ?: "https://www.melodia.example/"
        val fallback = Action0 {
            showLinkDialog(context as BasePlayerActivity, url, title)
        }
        if (remoteConfig.isShareStoriesFacebookEnabled) {
            val action = Action0 {
                // Each value the loader activity needs travels as an extra under a shared_ key,
                // including the platform action, package and app id.
                val intent = Intent(context, StoryShareLoaderActivity::class.java)
                intent.putExtra("shared_title", title)
                intent.putExtra("shared_content_url", url)
                intent.putExtra("shared_cover_url", cover)
                intent.putExtra("shared_namespace", facebookPackage)
                intent.putExtra("shared_share_to_story", storyAction)
                intent.putExtra("shared_application_id_name", applicationIdNameKey)
                intent.putExtra("shared_application_id", context.getString(R.string.facebook_app_id))
                intent.putExtra("shared_news", isNews)

                // The description extra is added only when a username exists, which in this class
                // happens for playlists and albums.
                if (username != null) {
                    intent.putExtra("shared_description", username)
                }

                context.startActivity(intent)
            }
            // Story sharing is only offered when an app can handle the story intent.
            if (context is BasePlayerActivity) {
                // The probe intent carries no image, only the MIME type and link, because it
                // serves only to ask the package manager whether a handler exists.
                val intentStories = Intent(storyAction)
                intentStories.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intentStories.setDataAndType(null, imageMimeType)
                intentStories.putExtra(contentUrlKey, url)

                if (context.packageManager.resolveActivity(intentStories, 0) != null) {
                    context.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", action, fallback, "")
                } else {
                    fallback.call()
                }
            }
        } else {
            // With the flag off, the link dialog is shown right away.
            fallback.call()
        }
    }

    /**
     * The quote joins the title, the link with spaces encoded and the download line, while the
     * parsed raw link is set as the content URL; the dialog opens in web mode.
     */
    private fun showLinkDialog(activity: Activity, url: String, title: String): Unit? {
        val dialog = ShareDialog(activity)
        return Uri.parse(url)?.let {
            dialog.show(
                    ShareLinkContent.Builder()
                            .setQuote(title + " -  " + url.replace(" ", "%20")
                                    + "\n\n" + "Baixe agora o APP Melodia" +
                                    " para seu celular:" + " https://www.melodia.example/app")
                            .setContentUrl(it)
                            .build(), ShareDialog.Mode.WEB)
        }
    }

    private fun shareToFacebookStory(uri: Uri, activity: Activity, contentUrl: String) {
        // The captured image becomes the intent data, the sticker resource the interactive asset,
        // followed by two background colours, the link and the app id.
        val resource = getResourceUri(activity)
        val intentStories = Intent(storyAction)
        intentStories.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intentStories.setDataAndType(uri, imageMimeType)
        intentStories.putExtra(interactiveAssetUriKey, resource)
        intentStories.putExtra(topBackgroundColorKey, "#03A9F4")
        intentStories.putExtra(bottomBackgroundColorKey, "#FF5252")
        intentStories.putExtra(contentUrlKey, contentUrl)
        intentStories.putExtra(applicationIdNameKey, activity.getString(R.string.facebook_app_id))

        // Read access to the sticker URI is granted to the package in facebookPackage before
        // launching, so that app can open a resource URI from this app.
        activity.grantUriPermission(facebookPackage, resource, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Without a resolving activity only a toast is shown, and the captured file stays on disk.
        if (activity.packageManager.resolveActivity(intentStories, 0) != null) {
            activity.startActivityForResult(intentStories, 0)
        } else {
            Toast.makeText(activity, "Compartilhar não suportado pela versão do Instagram instalado.", Toast.LENGTH_LONG).show()
        }
    }
}
