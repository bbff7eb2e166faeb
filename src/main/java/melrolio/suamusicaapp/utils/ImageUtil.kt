/*
 * Static helpers in a companion object: one loads a full bitmap from a content URI through
 * MediaStore, one draws a drawable resource onto a new ARGB_8888 bitmap of a given size, and two
 * read the screen's pixel width and height. The drawable and screen helpers cast the context to
 * AppCompatActivity, so callers must pass an activity; both screen getters fill a fresh
 * DisplayMetrics on each call.
 */
package melrolio.suamusicaapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics

import java.io.FileNotFoundException

import timber.log.Timber

class ImageUtil {
    companion object Image {
        @Throws(FileNotFoundException::class)
        fun getBitmapFromUri(uri: Uri, context: Context): Bitmap {
            return android.provider.MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        }

        /**
         * Any failure, such as a non-activity context or a zero size, is logged and yields null,
         * or the bitmap if it was already created.
         */
        fun drawableToBitmap(drawableId: Int, width: Int, height: Int, context: Context): Bitmap? {
            var bmp: Bitmap? = null
            try {
                val drawable: Drawable = (context as AppCompatActivity).resources.getDrawable(drawableId)
                val canvas = Canvas()
                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                canvas.setBitmap(bmp)
                drawable.setBounds(0, 0, width, height)
                drawable.draw(canvas)
            } catch (e: Exception) {
                Timber.e(e)
            }
            return bmp
        }

        fun getScreenWidth(context: Context): Int {
            return getDisplayMetrics(context).widthPixels
        }

        fun getScreenHeight(context: Context): Int {
            return getDisplayMetrics(context).heightPixels
        }

        private fun getDisplayMetrics(context: Context): DisplayMetrics {
            var metrics: DisplayMetrics = DisplayMetrics()
            (context as AppCompatActivity).windowManager.getDefaultDisplay().getMetrics(metrics)
            return metrics
        }
    }
}
