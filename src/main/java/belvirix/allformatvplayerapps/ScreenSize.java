/*
 * Reads the DisplayMetrics from the context's resources and returns the display's width and height
 * in pixels as a Pair, width first; on a 1080x1920 screen, first is 1080 and second is 1920.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class ScreenSize {

    /**
     * The display's width and height in pixels.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
