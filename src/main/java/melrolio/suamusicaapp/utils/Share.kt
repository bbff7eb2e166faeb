/*
 * Builds plain-text share messages for playlists, albums, music files and news and hands them to
 * the system share chooser. Each share method picks a title and a link (the entity's own share URL
 * when it has one, otherwise one built from an id), then goes through shareText to
 * shareWithChooser, which wraps both with shareMessage. The class and its share methods are open
 * so a subclass can replace the routing while reusing the protected helpers. It also builds a
 * resource URI for a sticker drawable and saves a screenshot of the activity to a file.
 */
package melrolio.suamusicaapp.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.app.ShareCompat
import android.support.v4.content.FileProvider
import android.widget.Toast

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.entities.Album
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.entities.News
import melrolio.suamusicaapp.entities.Playlist

/**
 * Holds no state; the empty injectable constructor lets the injector create it without arguments.
 */
open class Share @Inject constructor() {

    open fun sharePlaylist(playlist: Playlist?, context: Context) {
        var shareUrl: String? = null
        var title = "Escute esta Playlist no http://www.melodia.example/app"
        // With a null playlist the generic title is kept and no link is passed on.
        if (playlist != null) {
            shareUrl = playlist.shareurl
            if (shareUrl == null) {
                shareUrl = "http://www.melodia.example/playlist/" + playlist.id()
            }
            title = "Escute a Playlist: " + playlist.name()
        }
        shareText(context, title, shareUrl)
    }

    open fun shareAlbum(album: Album?, context: Context) {
        var shareUrl: String? = null
        var title = "Escute este CD no http://www.melodia.example/app"
        if (album != null) {
            shareUrl = album.shareUrl()
            if (shareUrl == null) {
                shareUrl = "http://www.melodia.example/cd/" + album.id()
            }
            // A null album title becomes an empty string because shareText takes a non-null
            // String.
            title = album.title() ?: ""
        }
        shareText(context, title, shareUrl)
    }

    open fun shareMusicFile(musicFile: MusicFile?, context: Context) {
        var shareUrl: String? = null
        var title = "Escute esta música em http://www.melodia.example/app"
        if (musicFile != null) {
            // Music files link to their album page, not to the track; the title drops each ".mp3"
            // in the name, so "Song.mp3" gives "Escute esta música - Song".
            shareUrl = "http://www.melodia.example/cd/" + musicFile.albumId()
            title = String.format("Escute esta música - %s", musicFile.name().replace(".mp3", ""))
        }
        shareText(context, title, shareUrl)
    }

    open fun shareNews(news: News?, context: Context) {
        var text = "Veja as últimas novidades do mundo da música em http://www.melodia.example/app"
        var shareUrl = "http://www.melodia.example/"
        if (news != null) {
            // A null or blank url switches to a link built from the news id; otherwise the item's
            // own url is used.
            if (news.url().isNullOrBlank()) {
                shareUrl = String.format("https://www.melodia.example/noticia/%s", news.id())
            } else {
                shareUrl = news.url()
            }
            text = news.title()
        }
        shareText(context, text, shareUrl)
    }

    /**
     * Overridable entry point that all four share methods here call; the base version always opens
     * the chooser.
     */
    open fun shareText(context: Context, text: String, shareUrl: String?) {
        shareWithChooser(context, text, shareUrl)
    }

    protected fun shareWithChooser(context: Context, text: String, shareUrl: String?) {
        // ShareCompat needs an Activity to start the chooser, so any other context gets only an
        // error toast and nothing is shared.
        if (context is Activity) {
            // Spaces in the link become %20 in both the message and the subject; the subject is
            // null when there is no link.
            ShareCompat.IntentBuilder.from(context)
                    .setType("text/plain")
                    .setText(shareMessage(text, shareUrl))
                    .setSubject(shareUrl?.replace(" ", "%20"))
                    .startChooser()
        } else {
            Toast.makeText(context, "Nao foi possível realizar o compartilhamento.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The text every share sends: the title, the link and the app's download link.
     */
    protected fun shareMessage(text: String, shareUrl: String?): String {
        // For text "Hits" and link "a b" this gives "Compartilhar: Hits - a%20b \n" followed by
        // the download line.
        return ("Compartilhar: "
                + text
                + " - "
                + shareUrl?.replace(" ", "%20")
                + " \n"
                + "Baixe agora o APP Melodia para seu celular: "
                + "https://www.melodia.example/app")
    }

    /**
     * Sends the share text straight to one app. When that app is not installed the chooser opens
     * instead, as shareText does.
     */
    protected fun shareTextToPackage(context: Context, text: String, shareUrl: String?, packageName: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage(text, shareUrl))
        intent.setPackage(packageName)
        // Checking resolveActivity first means a missing target app falls back to the chooser
        // instead of throwing ActivityNotFoundException.
        if (context is Activity && context.packageManager.resolveActivity(intent, 0) != null) {
            context.startActivity(intent)
        } else {
            shareWithChooser(context, text, shareUrl)
        }
    }

    /**
     * Builds an android.resource URI from the package, type and entry names of the sticker
     * drawable rather than from its numeric id.
     */
    fun getResourceUri(context: Context): Uri {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.resources.getResourcePackageName(R.drawable.instragram_sticker) + '/' +
                context.resources.getResourceTypeName(R.drawable.instragram_sticker) + '/' +
                context.resources.getResourceEntryName(R.drawable.instragram_sticker))
    }

    // Saves a screenshot of the activity as a JPEG in the public pictures folder.
    fun captureScreen(context: Context, title: String?): Uri? {
        // A non-Activity context yields null; I/O failures such as missing storage permission
        // surface as exceptions to the caller.
        if (context is Activity) {
            val act = context as Activity
            val rootView = act.window.decorView.rootView
            rootView.buildDrawingCache(true)
            // The cached bitmap is copied before destroyDrawingCache, which releases the cache the
            // copy is taken from.
            val bitmap = rootView.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false)
            rootView.destroyDrawingCache()
            val path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES)
            // A single fixed file name is reused, so each capture replaces the previous one.
            val myFile = File(path, "screen_save.jpg")
            if (myFile.exists())
                myFile.delete()

            myFile.createNewFile()
            val out = FileOutputStream(myFile)
            // Quality 100 is the maximum JPEG quality; the stream is flushed and closed before the
            // file is exposed through a URI.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            // From API 23 up the file is exposed through a FileProvider whose authority is the app
            // package plus a fixed suffix, which must match the provider declared in the manifest;
            // older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var uri = FileProvider.getUriForFile(context,
                        act.applicationContext.packageName + ".melrolio.suamusicaapp.provider",
                        myFile)
                return uri
            }
            return Uri.fromFile(myFile)
        } else
            return null
    }
}
