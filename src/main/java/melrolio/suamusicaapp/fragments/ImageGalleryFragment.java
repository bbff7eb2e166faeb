/*
 * Shows one image of a gallery with a "position de size" caption. newInstance packs the URL,
 * position and size into the argument Bundle, and onCreate reads them back into fields.
 * onViewCreated then binds the views, writes the caption and starts the Picasso load, and
 * onDestroyView releases the bindings. Keeping the values in the arguments lets the fragment
 * rebuild with the same image after the system recreates it.
 */
package melrolio.suamusicaapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;

public class ImageGalleryFragment extends Fragment {

    @BindView(R.id.imageGalleryNews)
    ImageView imageGalleryNews;
    @BindView(R.id.positionGalleryNews)
    TextView positionGalleryNews;

    private String imageUrl;
    private int position;
    private int gallerySize;
    private Unbinder unbinder;

    /**
     * The keys here must match the ones read in onCreate. Position is shown exactly as given, so a
     * caller wanting "1 de 5" for the first image passes 1, not 0.
     */
    public static ImageGalleryFragment newInstance(String imageUrl, int position, int gallerySize) {
        ImageGalleryFragment fragment = new ImageGalleryFragment();
        Bundle args = new Bundle();
        args.putString("IMAGE_URL", imageUrl);
        args.putInt("IMAGE_POSITION", position);
        args.putInt("GALLERY_SIZE", gallerySize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without arguments keeps the defaults: a null URL and 0 for both numbers,
        // which gives the caption "0 de 0".
        if (getArguments() != null) {
            imageUrl = getArguments().getString("IMAGE_URL");
            position = getArguments().getInt("IMAGE_POSITION");
            gallerySize = getArguments().getInt("GALLERY_SIZE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_gallery, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // Example: position 3 and gallerySize 10 give "3 de 10".
        positionGalleryNews.setText(String.valueOf(position) + " de " + String.valueOf(gallerySize));

        // fit() sizes the request to the ImageView's measured bounds and centerCrop fills them.
        // NO_STORE keeps the decoded bitmap out of Picasso's memory cache, so coming back to this
        // page loads the image again, showing the placeholder meanwhile.
        Picasso.with(getActivity())
                .load(imageUrl)
                .fit()
                .noFade()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(getActivity()))
                .into(imageGalleryNews);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onViewCreated. After unbind the two view fields are null.
        unbinder.unbind();
    }
}
