package melrolio.suamusicaapp.ui.custom.etc;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's linear list layout, built with an orientation and a reverse-layout flag like
 * LinearLayoutManager itself.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
