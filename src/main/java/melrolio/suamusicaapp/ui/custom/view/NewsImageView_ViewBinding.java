/*
 * Binds NewsImageView's image and caption views from a source view and nulls them on unbind. Both
 * lookups are optional, so a missing view leaves its field null instead of throwing; a second
 * unbind throws.
 */
package melrolio.suamusicaapp.ui.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melrolio.suamusicaapp.R;

public class NewsImageView_ViewBinding implements Unbinder {
  private NewsImageView target;

  public NewsImageView_ViewBinding(NewsImageView target, View source) {
    this.target = target;

    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findOptionalViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
