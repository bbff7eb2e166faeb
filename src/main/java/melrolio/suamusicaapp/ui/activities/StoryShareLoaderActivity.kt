/*
 * Shows a share card built from intent extras, snapshots it to a JPEG and hands that image to the
 * activity named by an intent action. The required extras are read first, because the views and
 * the share intent both read those fields. The snapshot is taken only in the Picasso callback,
 * after the cover load succeeds or fails, so the card is captured after that load has finished.
 * The share intent carries the image URI, two colours taken from the cover's palette and the
 * content URL. The screen closes two seconds after launching that activity, or at once when
 * nothing can handle the action.
 */
package melrolio.suamusicaapp.ui.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.support.v4.content.FileProvider
import android.support.v7.graphics.Palette
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication

import timber.log.Timber

class StoryShareLoaderActivity : BasePlayerActivity() {

    private var sharedDescription: String? = null
    /**
     * The image is sent under this type; it matches the JPEG format that captureShareImage writes.
     */
    private val imageMimeType = "image/jpeg"

    /**
     * These five extras are required: the !! in readIntentExtras throws if any one is absent, so
     * onCreate fails.
     */
    lateinit var sharedTitle: String
    lateinit var sharedContentUrl: String
    lateinit var sharedCoverUrl: String
    lateinit var sharedNamespace: String
    /**
     * Used as the share intent's action; sharedNamespace is the package given read access to the
     * image.
     */
    lateinit var sharedShareToStory: String
    /**
     * This name and value form an optional extra, added only when both are present, with the name
     * as its key.
     */
    private var sharedApplicationIdName: String? = null
    private var sharedApplicationId: String? = null
    private var sharedNews: Boolean = false

    private val interactiveAssetUriKey = "interactive_asset_uri"
    private val contentUrlKey = "content_url"
    private val topBackgroundColorKey = "top_background_color"
    private val bottomBackgroundColorKey = "bottom_background_color"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_story_share_loader)

        MelroLioApplication.getComponent().inject(this)

        // Must run before setupViews, which reads the lateinit fields set here.
        readIntentExtras()

        setupViews()
    }

    private fun readIntentExtras() {
        sharedTitle = intent.getStringExtra("shared_title")!!
        sharedContentUrl = intent.getStringExtra("shared_content_url")!!
        sharedCoverUrl = intent.getStringExtra("shared_cover_url")!!
        sharedNamespace = intent.getStringExtra("shared_namespace")!!
        sharedShareToStory = intent.getStringExtra("shared_share_to_story")!!
        sharedDescription = intent.getStringExtra("shared_description")
        sharedApplicationIdName = intent.getStringExtra("shared_application_id_name")
        sharedApplicationId = intent.getStringExtra("shared_application_id")
        sharedNews = intent.getBooleanExtra("shared_news", false)
    }

    private fun setupViews() {
        val titleView = findViewById<TextView>(R.id.titleTextView)!!
        titleView.text = sharedTitle

        sharedDescription?.let {
            findViewById<TextView>(R.id.descriptionView)!!.text = it
        }

        val picasso = Picasso.with(this)
        picasso
                .load(sharedCoverUrl)
                .fit()
                .noFade()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(this))
                .into(findViewById<ImageView>(R.id.coverImageView), object : Callback {

                    // The snapshot is taken only once the cover is in the view, so it appears in
                    // the captured card.
                    override fun onSuccess() {
                        val stickerImageUri = captureShareImage()

                        if (stickerImageUri != null) {
                            shareToStory(stickerImageUri)
                        } else {
                            Timber.w("Erro ao compartilhar.")
                            finishAfterDelay()
                        }
                    }

                    // A failed load still shares the card with whatever the image view holds.
                    override fun onError() {
                        val stickerImageUri = captureShareImage()

                        if (stickerImageUri != null) {
                            shareToStory(stickerImageUri)
                        } else {
                            Timber.w("Erro ao compartilhar.")
                            finishAfterDelay()
                        }
                    }
                })


        // The news layout drops the description and lets the title use up to five lines.
        if (sharedNews) {
            findViewById<TextView>(R.id.descriptionView)!!.visibility = View.GONE
            findViewById<TextView>(R.id.titleTextView)!!.maxLines = 5
        }
    }

    fun shareToStory(imageUri: Uri) {
        val intent = Intent(sharedShareToStory)
        // Assigning flags replaces any others. The URI travels as an extra rather than as data, so
        // grantUriPermission below gives the target package read access explicitly.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.type = imageMimeType

        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra(interactiveAssetUriKey, imageUri as Parcelable)
        intent.putExtra(topBackgroundColorKey, getTopColor())
        intent.putExtra(bottomBackgroundColorKey, getBottomColor())
        intent.putExtra(contentUrlKey, sharedContentUrl)

        if (sharedApplicationIdName != null && sharedApplicationId != null) {
            intent.putExtra(sharedApplicationIdName!!, sharedApplicationId!!)
        }

        grantUriPermission(
                sharedNamespace,
                imageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        // A null result means no installed activity handles the action, so a toast is shown and
        // the screen closes immediately.
        val resolveInfo = packageManager.resolveActivity(intent, 0)
        if (resolveInfo != null) {
            startActivityForResult(intent, 0)
            finishAfterDelay()
        } else {
            Toast.makeText(
                    this,
                    "Erro ao realizar compartilhamento.",
                    Toast.LENGTH_LONG
            ).show()

            finish()
        }
    }

    private fun getTopColor(): String {
        // Uses the cover's bitmap, or a render of the image view when it holds another drawable.
        val bitmap = coverBitmap()
        // Colours with an alpha byte print as eight digits: 0xFF3366CC gives "#FF3366CC". When
        // there is no vibrant swatch, the default 0 gives "#000000".
        return String.format("#%06X", Palette.Builder(bitmap).generate().getVibrantColor(0))
    }

    /**
     * This builds a second palette from the same cover and takes its light vibrant colour, again
     * with 0 as the fallback.
     */
    private fun getBottomColor(): String {
        val bitmap = coverBitmap()
        return String.format("#%06X", Palette.Builder(bitmap).generate().getLightVibrantColor(0))
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB
     * bitmap the size of the image view.
     */
    private fun coverBitmap(): Bitmap {
        val imageView = findViewById<ImageView>(R.id.coverImageView)!!
        val drawable = imageView.drawable
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(imageView.width, imageView.height, Bitmap.Config.ARGB_8888)
        imageView.draw(Canvas(bitmap))
        return bitmap
    }

    fun captureShareImage(): Uri? {
        val view = findViewById<View>(R.id.share_content)!!
        view.buildDrawingCache(true)
        // The cache is copied because destroyDrawingCache releases the cached bitmap.
        val bitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false)
        view.destroyDrawingCache()

        val path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
        )
        // Each share reuses this one file name in the public Pictures directory, so it replaces
        // the previous image.
        val imageFile = File(path, "screen_save.jpg")

        if (imageFile.exists()) {
            imageFile.delete()
        }

        imageFile.createNewFile()
        val outputStream = FileOutputStream(imageFile)
        // Written at quality 100, the highest JPEG setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        outputStream.close()


        // From API 23 a FileProvider content URI is returned; getUriForFile throws if no provider
        // is declared with this authority. Older versions get a plain file URI.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(
                    this,
                    applicationContext.packageName + ".melrolio.suamusicaapp.provider",
                    imageFile
            )
        } else {
            Uri.fromFile(imageFile)
        }
    }

    /**
     * Emits once after two seconds, then calls finish on the main thread.
     */
    fun finishAfterDelay() {
        Observable.just(true)
                .delay(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() }
    }
}
