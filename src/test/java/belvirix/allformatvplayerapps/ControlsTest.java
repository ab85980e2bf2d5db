/*
 * Robolectric tests of the custom player views on a 360x640 dp screen at xxhdpi, which is
 * 1080x1920 px. The sizing test drives SurfaceVideoResize through the static mediaPlayer and
 * videoLayoutParams on VideoPlayerActivity. The bar tests feed synthetic touch events and read
 * back progress, and the font test checks that the Lato view loaded a typeface.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The player's custom views: surface sizing, the vertical bars and the Lato text view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ControlsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's MediaPlayer shadow reports these fields as the video size. The player is
     * placed in the static field that the surface reads.
     */
    private static void video(int width, int height) {
        MediaPlayer player = new MediaPlayer();
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", width);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", height);
        VideoPlayerActivity.mediaPlayer = player;
    }

    private static void assertSize(int width, int height) {
        assertEquals(width, VideoPlayerActivity.videoLayoutParams.width);
        assertEquals(height, VideoPlayerActivity.videoLayoutParams.height);
    }

    @Test
    public void applyScaleModeSizesTheVideoForEachMode() {
        // Fresh params for this run, since the asserts read this shared static.
        VideoPlayerActivity.videoLayoutParams = new FrameLayout.LayoutParams(0, 0);
        SurfaceVideoResize surface = new SurfaceVideoResize(context, null);
        FrameLayout parent = new FrameLayout(context);
        parent.addView(surface);
        // Gives the parent 1000x500 px, the box that mode 4 fits into.
        parent.layout(0, 0, 1000, 500);
        float ratio = 1.778f;

        video(640, 360);
        surface.applyScaleMode(0, ratio);
        // Mode 0 with a 640x360 video keeps the video's own size, which fits on the screen.
        assertSize(640, 360);
        surface.applyScaleMode(2, ratio);
        // Mode 2 fills the whole screen, 1080x1920, whatever the ratio.
        assertSize(1080, 1920);
        surface.applyScaleMode(3, ratio);
        // Mode 3: height 1920 and width 1920 x 1.778 = 3413.76, kept as 3413.
        assertSize(3413, 1920);
        surface.applyScaleMode(4, ratio);
        // Mode 4: parent height 500 and width 500 x 1.778 = 889.
        assertSize(889, 500);
        surface.applyScaleMode(1, ratio);
        // Mode 1: screen width 1080 and height 1080 / 1.778 = 607.4, kept as 607.
        assertSize(1080, 607);
        surface.setAspectRatio(2);
        // setAspectRatio(2) gives the same size as mode 2.
        assertSize(1080, 1920);

        video(3840, 2160);
        surface.applyScaleMode(0, ratio);
        // A 3840x2160 video in mode 0 is shrunk to the screen width, giving 1080x607 instead of
        // its own size.
        assertSize(1080, 607);
    }

    private static void touch(SeekBar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        bar.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void verticalBarsCountProgressFromTheBottom() {
        SeekBar[] bars = {new VidSeekVericalBar(context), new SeekbarVerticalvid(context, null)};
        for (SeekBar bar : bars) {
            bar.setMax(100);
            // The bar is 400 px tall, so progress = (400 - y) / 400 x max: y 100 gives 75 and y
            // 300 gives 25.
            bar.layout(0, 0, 40, 400);
            touch(bar, MotionEvent.ACTION_DOWN, 100);
            touch(bar, MotionEvent.ACTION_MOVE, 100);
            assertEquals(75, bar.getProgress());
            touch(bar, MotionEvent.ACTION_MOVE, 300);
            assertEquals(25, bar.getProgress());
            touch(bar, MotionEvent.ACTION_MOVE, 500);
            // y 500 is below the bar, so progress clamps to 0 rather than going negative.
            assertEquals(0, bar.getProgress());

            bar.setEnabled(false);
            // Once disabled, the bar consumes no touches and keeps its progress.
            assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0)));
            assertEquals(0, bar.getProgress());
        }
    }

    @Test
    public void sidewaysBarReportsADragToItsListener() {
        SeekbarVerticalvid bar = new SeekbarVerticalvid(context, null);
        bar.setMax(100);
        bar.layout(0, 0, 40, 400);
        StringBuilder calls = new StringBuilder();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                calls.append(" progress ").append(progress).append(fromUser);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                calls.append(" start");
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                calls.append(" stop");
            }
        });
        touch(bar, MotionEvent.ACTION_DOWN, 100);
        touch(bar, MotionEvent.ACTION_MOVE, 100);
        touch(bar, MotionEvent.ACTION_UP, 100);
        // DOWN must report start before any progress, and the MOVE to y 100 reports 75 as a user
        // change.
        assertTrue(calls.toString(), calls.toString().startsWith(" start progress 75true"));
        // UP ends with a user progress callback followed by stop.
        assertTrue(calls.toString(), calls.toString().endsWith("true stop"));
    }

    @Test
    public void latoTextViewUsesTheFontAsset() {
        Typeface typeface = new TextView_Lato(context).getTypeface();
        // The typeface is neither the default nor null, so the font asset was found and applied.
        assertNotEquals(Typeface.DEFAULT, typeface);
        assertNotEquals(null, typeface);
    }
}
