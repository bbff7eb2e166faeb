package melrolio.suamusicaapp.ui.custom.etc;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list layout whose own scrolling can be switched off, so a list placed inside a
 * scrolling page moves with the page instead of inside its own area.
 */
public class CustomGridLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        this.isScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
