package belvirix.allformatvplayerapps;

import android.content.Context;

public class ThumbnailLoader {

    private Context context;

    public ThumbnailLoader(Context context) {
        this.context = context;
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour up, by VideoGridAdapter.formatDuration.
     */
    public static String formatTime(int ms) {
        return VideoGridAdapter.formatDuration(ms);
    }
}
