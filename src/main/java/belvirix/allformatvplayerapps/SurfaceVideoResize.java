/*
 * A SurfaceView for video playback that sizes itself to a chosen aspect mode and can be resized by
 * pinching. applyScaleMode reads the screen size and the video size from
 * VideoPlayerActivity.mediaPlayer, writes a display size into the shared
 * VideoPlayerActivity.videoLayoutParams, and sets the surface buffer. The pinch listener starts
 * from ActivityExtraplayer's current surface size, scales it by each pinch factor, and writes the
 * result into ActivityExtraplayer.surfaceParams while hiding that activity's overlay layouts. Both
 * gesture detectors act only on touch events passed to them.
 */
package belvirix.allformatvplayerapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SurfaceVideoResize extends SurfaceView {
    private AudioManager audioManager;
    Context context;
    private ScaleGestureDetector scaleDetector;

    /**
     * Swipe-mode flags; any pinch clears all three so swipe handling stops while zooming.
     */
    boolean isBrightnessSwipe;
    boolean isVolumeSwipe;
    boolean isSeekSwipe;
    private int videoWidth, videoHeight;
    /**
     * Last mode applied by applyScaleMode; 1 until then.
     */
    private int aspectMode = 1;

    private int defaultHeight = 2000;
    private int defaultWidth = 2000;
    private int margin;
    private double lastScale = 0.0;

    private FrameLayout.LayoutParams layoutParams;

    /**
     * Fallback ratio used by applyScaleMode when the requested ratio is 0.01 or less.
     */
    private float defaultAspectRatio = 0;
    private double unusedDouble = 0;


    private boolean cropEnabled = true;
    float screenWidth;
    float screenHeight;

    boolean scaleActive = true;
    GestureDetector gestureDetector;
    private float aspectRatio = 0;

     /**
      * Caches the screen size in pixels at construction, so a later rotation does not update
      * screenWidth and screenHeight.
      */
     @SuppressLint("WrongConstant")
     public SurfaceVideoResize(Context context,
             AttributeSet attrs) {
         super(context, attrs);

         this.context = context;


         // Makes the surface format transparent.
         getHolder().setFormat(PixelFormat.TRANSPARENT);
         this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         screenWidth = context.getResources().getDisplayMetrics().widthPixels;
         screenHeight = context.getResources().getDisplayMetrics().heightPixels;
         // 18dp in pixels, e.g. 47 at density 2.625.
         margin = dpToPx(context,18);
         scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
         gestureDetector = new GestureDetector(context, new GestureListener());
     }
    /**
     * Reads the system-wide SCREEN_BRIGHTNESS setting, not this window's brightness.
     */
    int getCurrentBrightness() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // Falls back to 0 when the setting is missing
        }
        return brightness;
    }

    /**
     * Sets the size of the surface's buffer, not the size of the view.
     */
    public void setSurfaceSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * Modes, with screen 1080x1920 and aspect 2.0: 0 with a video smaller than the screen uses the
     * video's height, e.g. a 640x360 video gives 720x360; 3 covers the screen and may overflow; 4
     * fits the parent view, e.g. a 1080x1920 parent gives 1080x540; 2 stretches to the full
     * screen; any other mode, or 0 with a larger video, fits inside the screen, e.g. 1080x540.
     */
    public void applyScaleMode(int newAspectMode, float newAspectRatio) {
        int screenWidth, screenHeight;
        float aspectRatio;
        int height;
        float ratio;
        boolean fill;

        // Screen
        Pair<Integer, Integer> screenDimensions = ScreenSize.getScreenSize(this.context);
        screenWidth = screenDimensions.first;
        screenHeight = screenDimensions.second;
        float screenRatio = (float) screenWidth / (float) screenHeight;

        // Aspect ratio
        aspectRatio = newAspectRatio <= 0.01f ? this.defaultAspectRatio : newAspectRatio;

        // Video dimensions
        videoHeight = VideoPlayerActivity.mediaPlayer.getVideoHeight();
        videoWidth = VideoPlayerActivity.mediaPlayer.getVideoWidth();

        // Both video sides must be smaller than the screen; otherwise mode 0 falls through to the
        // fit-inside branch.
        if (newAspectMode == 0 && videoWidth < screenWidth && videoHeight < screenHeight) {
            VideoPlayerActivity.videoLayoutParams.width = (int) (((float) videoHeight) * aspectRatio);
            VideoPlayerActivity.videoLayoutParams.height = videoHeight;
        } else if (newAspectMode == 3) {
            // Mode 3 on a 1920x1080 screen (ratio 1.78) with aspect 2.0: the screen is narrower,
            // so width = 1080 * 2.0 = 2160 and height = 1080, overflowing sideways.
            VideoPlayerActivity.videoLayoutParams.width = (screenRatio > aspectRatio) ? screenWidth : (int) (((float) screenHeight) * aspectRatio);
            layoutParams = VideoPlayerActivity.videoLayoutParams;
            height = (screenRatio >= aspectRatio) ? (int) (((float) screenWidth) / aspectRatio) : screenHeight;
            layoutParams.height = height;
        } else if (newAspectMode == 4) {
            ViewGroup parent = (ViewGroup) getParent();
            // Uses the parent view's size rather than the screen's, so the parent must already be
            // laid out or its width and height are 0.
            ratio = ((float) parent.getWidth()) / ((float) parent.getHeight());
            VideoPlayerActivity.videoLayoutParams.width = ratio < aspectRatio ? parent.getWidth() : Math.round(((float) parent.getHeight()) * aspectRatio);
            VideoPlayerActivity.videoLayoutParams.height = ratio > aspectRatio ? parent.getHeight() : Math.round(((float) parent.getWidth()) / aspectRatio);
        } else {
            fill = newAspectMode == 2;
            // With fill (mode 2) both sides take the screen size and the picture stretches;
            // otherwise the side where the screen is narrower than the video is filled and the
            // other is scaled.
            VideoPlayerActivity.videoLayoutParams.width = ((fill) || (screenRatio < aspectRatio)) ? screenWidth : (int) (((float) screenHeight) * aspectRatio);
            layoutParams = VideoPlayerActivity.videoLayoutParams;
            height = ((!fill) && (screenRatio <= aspectRatio)) ? (int) (((float) screenWidth) / aspectRatio) : screenHeight;
            layoutParams.height = height;
        }
        setSurfaceSize(VideoPlayerActivity.videoLayoutParams.width, VideoPlayerActivity.videoLayoutParams.height);
        invalidate();
        getHolder().setFixedSize(videoWidth, videoHeight);

        // Set new values
        this.aspectMode = newAspectMode;
        this.aspectRatio = newAspectRatio;
    }
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of down.
     */
    public static int dpToPx(Context context, float dp) {
         float density = context.getResources().getDisplayMetrics().density;
         return (int) (dp * density + 0.5f);
     }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the parent's measure specs as the size without weighing the video's ratio.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Despite the name, the argument is a scale mode; the stored ratio is reused.
     */
    public void setAspectRatio(int scaleMode) {
        applyScaleMode(scaleMode, this.aspectRatio);
    }

    /**
     * Keeps a running surface size for one pinch: onScaleBegin seeds it from ActivityExtraplayer's
     * current surface, and each onScale multiplies it by the latest factor.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        private int pinchHeight;
        private int pinchWidth;

        private ScaleListener() {
        }


        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            isBrightnessSwipe = false;
            isVolumeSwipe = false;
            isSeekSwipe = false;
            scaleActive = true;
            ActivityExtraplayer.gestureInfoLayout.setVisibility(View.GONE);
            ActivityExtraplayer.brightnessLayout.setVisibility(View.GONE);
            ActivityExtraplayer.volumeLayout.setVisibility(View.GONE);
            ActivityExtraplayer.seekLayout.setVisibility(View.GONE);
            ActivityExtraplayer.controlsLayout.setVisibility(View.GONE);
            // int *= float truncates, e.g. 1000 * 1.05 = 1050, but 999 * 1.001 = 999.999 stays
            // 999, so very slow spreads may not grow the size.
            pinchWidth *= scaleGestureDetector.getScaleFactor();
            pinchHeight *= scaleGestureDetector.getScaleFactor();
            // Width below 100 pixels resets both sides to the current surface size, which stops a
            // pinch from shrinking the video to nothing.
            if (pinchWidth < 100) { pinchWidth = ActivityExtraplayer.getSurfaceWidth(); pinchHeight = ActivityExtraplayer.getSurfaceHeight(); }
            Log.d("onScale", "scale=" + scaleGestureDetector.getScaleFactor() + ", w=" + pinchWidth + ", h=" + pinchHeight);
            setSurfaceSize(pinchWidth, pinchHeight);
            // Only the fields of ActivityExtraplayer.surfaceParams are changed here; layout is not
            // requested.
            ActivityExtraplayer.surfaceParams.height = pinchHeight;
            ActivityExtraplayer.surfaceParams.width = pinchWidth;
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            isBrightnessSwipe = false;
            isVolumeSwipe = false;
            isSeekSwipe = false;
            scaleActive = true;
            ActivityExtraplayer.gestureInfoLayout.setVisibility(View.GONE);
            ActivityExtraplayer.brightnessLayout.setVisibility(View.GONE);
            ActivityExtraplayer.volumeLayout.setVisibility(View.GONE);
            ActivityExtraplayer.seekLayout.setVisibility(View.GONE);
            ActivityExtraplayer.controlsLayout.setVisibility(View.GONE);
            this.pinchWidth = ActivityExtraplayer.getSurfaceWidth();
            this.pinchHeight = ActivityExtraplayer.getSurfaceHeight();
            Log.d("onScaleBegin", "scale=" + scaleGestureDetector.getScaleFactor() + ", w=" + pinchWidth + ", h=" + pinchHeight);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            Log.d("onScaleEnd", "scale=" + scaleGestureDetector.getScaleFactor() + ", w=" + pinchWidth + ", h=" + pinchHeight);

        }
    }

    /**
     * A tap-down returns true so the detector keeps tracking the gesture, and double taps are only
     * logged.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            Log.d("Double Tap", "Tapped at: (" + motionEvent.getX() + "," + motionEvent.getY() + ")");
            return true;
        }


    }
}
