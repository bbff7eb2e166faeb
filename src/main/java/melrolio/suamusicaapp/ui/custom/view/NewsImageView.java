/*
 * Shows a news tile with an image and an optional caption, and opens a link when tapped. setImage
 * uses Glide for URLs ending in ".gif" and Picasso for all others, setCaption hides the caption
 * when it is empty, and setLink installs a click listener that starts a VIEW intent. Views are
 * bound in the constructors, and the layout may lack them.
 */
package melrolio.suamusicaapp.ui.custom.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;

import timber.log.Timber;

public class NewsImageView extends LinearLayout {

  @BindView(R.id.imageView) ImageView imageView;
  @BindView(R.id.textView) TextView textView;

  public NewsImageView(Context context) {
    this(context, null);
  }

  public NewsImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NewsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.view_news_image, this);
    ButterKnife.bind(this);
  }

  @TargetApi(21)
  public NewsImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    inflate(context, R.layout.view_news_image, this);
    ButterKnife.bind(this);
  }

  public void setCaption(String caption) {
    // A null or empty caption hides the text view; setText still runs, so a null caption also
    // clears any earlier text.
    if (caption != null && !caption.isEmpty()) {
      textView.setVisibility(VISIBLE);
    } else {
      textView.setVisibility(GONE);
    }
    textView.setText(caption);
  }

  public void setImage(String image) {
    // The bindings are optional, so if the layout lacks the image view the field is null and this
    // returns without loading.
    if (imageView == null) {
      return;
    }
    // Trimming first means "a.gif " counts as a GIF; the check is case sensitive, so ".GIF" goes
    // to Picasso.
    if (image.trim().endsWith(".gif")) {

      // GIFs load through Glide with no disk cache, centre-cropped, with the app placeholder shown
      // until they arrive.
      Glide.with(getContext())
              .load(image)
              .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                      .centerCrop()
                      .placeholder(MelroLioApplication.getPlaceholderDrawable(getContext())))
              .into(imageView);

    }else {

      // Other images are fitted and centre-cropped with radius-8 corners and are not stored in
      // Picasso's memory cache.
      Picasso.with(getContext())
              .load(image)
              .fit()
              .noFade()
              .centerCrop()
              .noFade()
              .memoryPolicy(MemoryPolicy.NO_STORE)
              .transform(new RoundedCornersTransformation(8, 0))
              .placeholder(MelroLioApplication.getPlaceholderDrawable(getContext()))
              .into(imageView);
    }
  }

  /**
   * Each call replaces the earlier listener, so only the last link set is opened.
   */
  public void setLink(String link) {
    setOnClickListener(view -> {
      Context context = getContext();
      if (context != null) {
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
          // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that isn't an activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        } catch (Exception e) {
          Timber.e(new Exception("NewsImageView: error opening link -> " + link, e));
        }
      }
    });
  }
}
