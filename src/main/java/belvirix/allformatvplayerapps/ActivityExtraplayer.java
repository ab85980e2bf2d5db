package belvirix.allformatvplayerapps;

import android.view.View;
import android.view.ViewGroup;

/**
 * The gesture overlays and surface size that SurfaceVideoResize's pinch handling hides and
 * resizes. Nothing starts a screen under this name; only these static members are read.
 */
public class ActivityExtraplayer {

    public static View gestureInfoLayout, brightnessLayout, volumeLayout, seekLayout, controlsLayout;
    public static ViewGroup.LayoutParams surfaceParams;

    public static int getSurfaceWidth() {
        return surfaceParams.width;
    }

    public static int getSurfaceHeight() {
        return surfaceParams.height;
    }
}
