/*
 * ArrayAdapter that shows each Destaque as an image tile from item_artist_highlight. Picasso loads
 * the picture with all corners rounded, no fade-in and no memory caching. Every tile uses the one
 * shared clickListener field, and each image view carries its item's URI as its tag.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.Destaque;

public class DestaqueAdapter extends ArrayAdapter<Destaque> {
  private Context context;
  private List<Destaque> items;

  public DestaqueAdapter(Context context, int textViewResourceId,
                              List<Destaque> items) {
    super(context, textViewResourceId, items);
    this.items = items;
    this.context = context;
  }

  /**
   * Package-visible and set from outside. getView reads it each time it builds a view, so tiles
   * built before it is set keep a null listener.
   */
  View.OnClickListener clickListener;

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    LayoutInflater inflater;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = inflater.inflate(R.layout.item_artist_highlight, null);
    ImageView image = view.findViewById(R.id.profileImg);
    String imgUrl = items.get(position).getImage();
    Picasso.with(context)
        .load(imgUrl)
        .transform(new RoundedCornersTransformation(16, 0))
        .fit()
        .noFade()
        .centerCrop()
        .memoryPolicy(MemoryPolicy.NO_STORE)
        .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
        .into(image);
    view.setOnClickListener(clickListener);
    // The tag is set on the image view, not on the clicked root view.
    image.setTag(items.get(position).getUri());
    return view;
  }

}
