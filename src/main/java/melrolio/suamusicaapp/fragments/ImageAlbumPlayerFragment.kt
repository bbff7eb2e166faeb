/*
 * Shows a single album image. newInstance stores the image path in the arguments bundle under the
 * key from getImagePathKey, onCreate reads it back from there, and onViewCreated binds the
 * ImageView and has Picasso load the path into it. Because the key comes from one accessor, the
 * writer and the reader always use the same string.
 */
package melrolio.suamusicaapp.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.util.HashMap
import melrolio.suamusicaapp.R

class ImageAlbumPlayerFragment : Fragment() {

    private var imagePath: String? = null
    private lateinit var imageAlbum: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, imagePath stays null and that null is what loadImage passes to
            // Picasso.
            imagePath = it.getString(ARG_IMAGE_PATH)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_album_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        imageAlbum = view.findViewById<ImageView>(R.id.album_poster_player_imageview)!!
        loadImage()
    }

    private fun loadImage() {
        // fit waits for the view's measured size and centerCrop fills it completely; NO_STORE
        // keeps the decoded bitmap out of Picasso's memory cache, so every new view loads the
        // image again.
        Picasso.with(context).load(imagePath).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_STORE).into(imageAlbum)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<*,*>? = null
 fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        private val ARG_IMAGE_PATH = "IMAGE_PATH"

        fun getImagePathKey(): String {
            return ARG_IMAGE_PATH
        }

        fun newInstance(imagePath: String): ImageAlbumPlayerFragment {
            val fragment = ImageAlbumPlayerFragment()
            val args = Bundle().apply {
                putString(ImageAlbumPlayerFragment.getImagePathKey(), imagePath)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
