/*
 * Connects ImageGalleryFragment's two view fields to views found by id in the inflated layout, and
 * disconnects them again on unbind, which may run only once.
 */
package melrolio.suamusicaapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class ImageGalleryFragment_ViewBinding implements Unbinder {
  private ImageGalleryFragment target;

  public ImageGalleryFragment_ViewBinding(ImageGalleryFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.imageGalleryNews = Utils.findRequiredViewAsType(source, R.id.imageGalleryNews, "field 'imageGalleryNews'", ImageView.class);
    target.positionGalleryNews = Utils.findRequiredViewAsType(source, R.id.positionGalleryNews, "field 'positionGalleryNews'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageGalleryFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGalleryNews = null;
    target.positionGalleryNews = null;
  }
}
