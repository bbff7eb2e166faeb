package melrolio.suamusicaapp.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions from the context's display metrics.
 */
public class DeviceDimensionsHelper {

    private DeviceDimensionsHelper() {
    }

    /**
     * Width of the display in pixels.
     */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Pixels for a length in dp: 10 dp at density 3 gives 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return dp * displayMetrics.density;
    }
}
