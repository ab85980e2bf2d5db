/*
 * Drives VideoPlayerActivity the way the folder list launches it, with type "folder", and checks
 * playback, the recent-plays record, the control buttons, the equalizer panel, touch gestures and
 * what is saved on pause and back. setUp registers three clips of 90, 91 and 92 seconds with
 * ShadowMediaPlayer. start builds the launch intent, invokes the surface callback by hand and
 * idles the main looper; the other helpers click, read views and count database rows after that.
 * Most assertions read static fields of VideoPlayerActivity, so each test launches a fresh
 * activity through start before reading them.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/** The player opened from the video list (type "folder"), driven by its controls and gestures. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Paths are plain strings under /sdcard that go through no provider; only the shadow media
     * player knows them.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity player;

    @Before
    public void setUp() {
        for (int i = 0; i < 3; i++) {
            VideoItem video = new VideoItem();
            video.path = "/sdcard/Movies/clip" + i + ".mp4";
            video.title = "clip" + i + ".mp4";
            video.bucketName = "Movies";
            videos.add(video);
            // The durations are 90_000 + i * 1000 ms, so clip1 lasts 91 s and the tests can tell
            // the clips apart by length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), new ShadowMediaPlayer.MediaInfo(90_000 + i * 1000, 0));
        }
    }

    /**
     * An isRecent of "1" marks a replay from the Recent page, which the test using it expects to
     * leave the database empty.
     */
    private void start(int position, String isRecent) {
        AppData.isActive = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("position", "" + position);
        intent.putExtra("group", "2");
        intent.putExtra("type", "folder");
        intent.putExtra("isrecent", isRecent);
        intent.putExtra("path", videos.get(position).path);
        // The whole list goes under "Data" with a capital D, while path and position name the item
        // to play.
        intent.putExtra("Data", videos);
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        player = controller.get();
        player.surfaceCreated(shadowOf(VideoPlayerActivity.videoSurface).getFakeSurfaceHolder());
        idle();
    }

    /**
     * Runs the main looper's due messages without moving the clock; tests that need time to pass
     * use idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int imageOf(int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Fails unless the player is running, then returns its data source for comparison with
     * source(index).
     */
    private static String playing() {
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        return shadowOf(VideoPlayerActivity.mediaPlayer).getDataSource().toString();
    }

    private static String source(int index) {
        return DataSource.toDataSource("/sdcard/Movies/clip" + index + ".mp4").toString();
    }

    /**
     * Counts rows in the recent-plays table; each Robolectric test starts with fresh app storage,
     * so the count is 0 or 1 here.
     */
    private static int recentRows() {
        return new VideoDatabase(RuntimeEnvironment.getApplication()).open().queryVideos().getCount();
    }

    @Test
    public void playsTheItemAtPositionUpdatesTimesAndRecordsThePlay() throws Exception {
        start(1, "0");
        assertEquals(source(1), playing());
        assertEquals("clip1.mp4", text(R.id.title));
        // Both seek bars take clip1's 91 000 ms duration as their max.
        assertEquals(91_000, VideoPlayerActivity.progressSeek.getMax());
        assertEquals(91_000, VideoPlayerActivity.progressSeek2.getMax());
        assertEquals(1, recentRows());

        // Advancing the looper clock by five seconds moves the shadow player to 5000 ms, so the
        // texts are expected as 00:05 and, for 91 s, 01:31.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(1300); // the progress task runs on its own timer thread
        idle();
        assertEquals("00:05", text(R.id.current));
        assertEquals("01:31", text(R.id.total));
        assertEquals(5, VideoPlayerActivity.progressSeek.getProgress() / 1000);
        assertEquals(5, VideoPlayerActivity.progressSeek2.getProgress() / 1000);
    }

    @Test
    public void aPlayFromTheRecentListIsNotRecordedAgain() {
        start(0, "1");
        assertEquals(source(0), playing());
        assertEquals(0, recentRows());
    }

    @Test
    public void playPauseSwitchesTheIcon() {
        start(0, "0");
        // The first click pauses and shows the play icon; the second resumes and shows the pause
        // icon.
        click(R.id.start);
        assertFalse(VideoPlayerActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, imageOf(R.id.start));
        click(R.id.start);
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, imageOf(R.id.start));
    }

    @Test
    public void nextAndPreviousLoadTheNeighbourAndPastEitherEndActAsBack() {
        // From position 1, next goes to 2 and two presses of previous go back to 0; one more
        // previous past the start finishes the activity and clears the static player.
        start(1, "0");
        click(R.id.next_layout);
        assertEquals(source(2), playing());
        assertEquals("clip2.mp4", text(R.id.title));
        click(R.id.previous_layout);
        click(R.id.previous_layout);
        assertEquals(source(0), playing());
        assertEquals("clip0.mp4", text(R.id.title));
        click(R.id.previous_layout);
        assertTrue(player.isFinishing());
        assertNull(VideoPlayerActivity.mediaPlayer);

        // Next from the last item likewise finishes the activity.
        start(2, "0");
        click(R.id.next_layout);
        assertTrue(player.isFinishing());
    }

    @Test
    public void completionPlaysTheNextItemAndClosesAfterTheLast() {
        start(1, "0");
        // clip1 lasts 91 s, so 92 s of looper time passes its end and completion must load clip2;
        // clip2 lasts 92 s, so the next 93 s passes that end with no item after it, and the
        // activity closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(92));
        assertEquals(source(2), playing());
        assertEquals("clip2.mp4", text(R.id.title));
        assertFalse(player.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(93));
        assertTrue(player.isFinishing());
    }

    @Test
    public void anItemThatFailsShowsCantPlayAndOkStepsOn() {
        // An exception registered for clip1's source makes the shadow player fail when that source
        // is set, so next from clip0 is expected to end in the error dialog titled with that clip.
        ShadowMediaPlayer.addException(DataSource.toDataSource(videos.get(1).path), new IOException("broken"));
        start(0, "0");
        click(R.id.next_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This video can't play", shadowOf(dialog).getMessage().toString());
        assertEquals("clip1.mp4", shadowOf(dialog).getTitle().toString());
        // Pressing OK is expected to skip the broken item and play clip2.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(source(2), playing());
    }

    @Test
    public void lockFullscreenAndScaleModeButtons() {
        start(0, "0");
        // Locking shows the unlock button and a transparent overlay; the unlock button clears the
        // static flag and hides itself.
        click(R.id.lock_view);
        assertTrue(VideoPlayerActivity.lockEnabled);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ivunlock_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rel_transpernt_view).getVisibility());
        click(R.id.ivunlock_view);
        assertFalse(VideoPlayerActivity.lockEnabled);
        assertEquals(View.GONE, player.findViewById(R.id.ivunlock_view).getVisibility());

        // Each press of the fullscreen control flips both the icon and the requested orientation,
        // and the first press gives the full_screen icon.
        click(R.id.fullscreeen_layout);
        assertEquals(R.drawable.full_screen, imageOf(R.id.fullscreen));
        assertEquals(6, player.getRequestedOrientation());
        click(R.id.fullscreeen_layout);
        assertEquals(R.drawable.portrait, imageOf(R.id.fullscreen));
        assertEquals(7, player.getRequestedOrientation());

        // Five presses of the scale button step through four modes and wrap around, so the fifth
        // icon equals the first.
        int[] icons = {R.drawable.scale, R.drawable.original, R.drawable.zoom, R.drawable.strach, R.drawable.scale};
        for (int icon : icons) {
            click(R.id.scale_layout);
            assertEquals(icon, imageOf(R.id.ratio));
        }
    }

    @Test
    public void equalizerPanelPresetsAndBands() {
        start(0, "0");
        // Robolectric's equalizer has no band levels until they are set; a device's has
        for (short band = 0; band < 5; band++) {
            player.equalizer.setBandLevel(band, (short) 0);
        }
        click(R.id.lin_equalizer);
        assertEquals(View.VISIBLE, VideoPlayerActivity.equalizerLayout.getVisibility());
        Spinner presets = player.findViewById(R.id.spinnergo);
        // The preset spinner is expected to hold ten entries, and selecting each one, from 9 down
        // to 0, must make it the equalizer's current preset.
        assertEquals(10, presets.getCount());
        for (int preset = 9; preset >= 0; preset--) {
            presets.setSelection(preset);
            idle();
            assertEquals(preset, player.equalizer.getCurrentPreset());
        }
        VidSeekVericalBar band3 = player.findViewById(R.id.equilizer_Band3);
        // Band 3's bar drives equalizer band index 2; a quarter of the bar's max must set that
        // band to minBandLevel plus the same amount.
        band3.setProgress(band3.getMax() / 4);
        assertEquals((short) (player.minBandLevel + band3.getMax() / 4), player.equalizer.getBandLevel((short) 2));
        click(R.id.lin_equalizer);
        assertEquals(View.GONE, VideoPlayerActivity.equalizerLayout.getVisibility());
    }

    /**
     * Sends a single-pointer event at the given point to main_layout, the view all the gesture
     * tests target.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        player.findViewById(R.id.main_layout).dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A drag is a down and one move with no up, so assertions can read the on-screen feedback
     * while the gesture is still going; callers send the up themselves.
     */
    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid, so the brightness drag can be tried with
     * write access refused and then allowed.
     */
    private static void writeSettings(int mode) {
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), "belvirix.allformatvplayerapps", mode);
    }

    @Test
    public void dragsSetBrightnessVolumeAndSeekAndATapTogglesControls() {
        start(0, "0");
        float w = player.screenWidth, h = player.screenHeight;
        Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // With write access refused, a 40-pixel upward drag on the left half must leave the system
        // brightness at 100.
        writeSettings(AppOpsManager.MODE_ERRORED);
        drag(w / 4, h / 2, w / 4 + 1, h / 2 - 40);
        assertEquals(100, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        touch(MotionEvent.ACTION_UP, w / 4 + 1, h / 2 - 40);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Once access is allowed, the same drag is expected to raise brightness from 100 to 110
        // and set the window's brightness to 110/255.
        drag(w / 4, h / 2, w / 4 + 1, h / 2 - 40);
        assertEquals(View.VISIBLE, VideoPlayerActivity.brightnessSeek.getVisibility());
        assertEquals(110, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(110 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        touch(MotionEvent.ACTION_UP, w / 4 + 1, h / 2 - 40);
        assertEquals(View.GONE, VideoPlayerActivity.brightnessSeek.getVisibility());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // The expected change is the drag's share of the screen height, one half here, times the
        // stream's max times three; a downward drag lowers the volume from 10 by that many steps,
        // floored at 0.
        int step = (int) (h / 2 / h * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3);
        drag(w * 3 / 4, h / 4, w * 3 / 4 + 1, h / 4 + h / 2);
        assertEquals(View.VISIBLE, VideoPlayerActivity.volumeSeek.getVisibility());
        assertEquals(Math.max(10 - step, 0), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(MotionEvent.ACTION_UP, w * 3 / 4 + 1, h / 4 + h / 2);

        int before = VideoPlayerActivity.mediaPlayer.getCurrentPosition();
        // A 40-pixel horizontal drag on the left half is expected to aim 2000 ms ahead and show
        // the forward panel with that time formatted by formatDuration.
        drag(w / 4, h / 2, w / 4 + 40, h / 2 + 1);
        assertEquals(View.VISIBLE, player.findViewById(R.id.forward).getVisibility());
        assertEquals(before + 2000, VideoPlayerActivity.progressSeek2.getProgress());
        assertEquals(VideoPlayerActivity.formatDuration(before + 2000), text(R.id.forward_text));
        // The player's own position is checked after idling and must land within 100 ms of the
        // target.
        idle();
        int after = VideoPlayerActivity.mediaPlayer.getCurrentPosition();
        assertTrue(after >= before + 2000 && after < before + 2100);
        touch(MotionEvent.ACTION_UP, w / 4 + 40, h / 2 + 1);
        assertEquals(View.GONE, player.findViewById(R.id.forward).getVisibility());

        // The controls start INVISIBLE; one tap is expected to show them once 400 ms pass, and a
        // second tap followed by 4 s leaves them GONE.
        assertEquals(View.INVISIBLE, VideoPlayerActivity.bottomControls.getVisibility());
        touch(MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(MotionEvent.ACTION_UP, w / 2, h / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, VideoPlayerActivity.bottomControls.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayerActivity.titleContainer.getVisibility());
        touch(MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(MotionEvent.ACTION_UP, w / 2, h / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.GONE, VideoPlayerActivity.bottomControls.getVisibility());
    }

    @Test
    public void pinchZoomResizesTheSurfaceAndShowsItsPercentage() {
        start(0, "0");
        View main = player.findViewById(R.id.main_layout);
        float cx = player.screenWidth / 2, cy = player.screenHeight / 2;
        long downTime = SystemClock.uptimeMillis();
        // The second pointer's down event carries pointer index 1 in the action's index bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        // Each pointer sits span pixels either side of the centre, so the distance between them
        // goes 200, 200, 260 and 310: an outward pinch.
        float[] spans = {100, 100, 130, 155};
        for (int i = 0; i < actions.length; i++) {
            int pointers = i == 0 ? 1 : 2;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
            for (int p = 0; p < pointers; p++) {
                properties[p] = new MotionEvent.PointerProperties();
                properties[p].id = p;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = cx + (p == 0 ? -spans[i] : spans[i]);
                coords[p].y = cy;
            }
            // All events share one down time and are 20 ms apart, so they read as one gesture.
            MotionEvent event = MotionEvent.obtain(downTime, downTime + i * 20, actions[i], pointers, properties, coords,
                    0, 0, 1, 1, 0, 0, 0, 0);
            main.dispatchTouchEvent(event);
            event.recycle();
        }
        assertEquals(View.VISIBLE, player.findViewById(R.id.zoom_percentage).getVisibility());
        // The surface's layout width must grow past its current width, and the label must show
        // that width divided by ten and rounded, so a width of 1234 would read 123%.
        assertTrue(VideoPlayerActivity.videoLayoutParams.width > VideoPlayerActivity.videoSurface.getWidth());
        assertEquals(Math.round(VideoPlayerActivity.videoLayoutParams.width / 10.0) + "%", text(R.id.zoom_percentage));
    }

    @Test
    public void backSavesWatchProgressAndPauseSavesLastPlayed() {
        start(1, "0");
        // Pausing 65 s into clip1 is expected to store the title, bucket and launch extras; the
        // keys carry a trailing 1, matching the launch position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        controller.pause();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("clip1.mp4", Prefs.getStringPref(context, "last_played_video"));
        assertEquals("Movies", Prefs.getStringPref(context, "last_bucket"));
        assertEquals("clip1.mp4", Prefs.getStringPref(context, "Movies"));
        assertEquals("1", Prefs.getStringPref(context, "LAST_POSITON1"));
        assertEquals("2", Prefs.getStringPref(context, "LAST_GROUP_POSITON1"));
        assertEquals(videos.get(1).path, Prefs.getStringPref(context, "LAST_VIDEO_PATH1"));

        controller.resume();
        // The player is started again after resume, and its position is read just before back so
        // the saved duration can be compared to the second.
        VideoPlayerActivity.mediaPlayer.start();
        int position = VideoPlayerActivity.mediaPlayer.getCurrentPosition();
        player.onBackPressed();
        // Back is expected to save 65 s as 1 minute 5 seconds and the 91 s total as 1 minute 31
        // seconds, then release and clear the static player.
        assertEquals(1, Prefs.getIntPref(context, "minute1"));
        assertEquals(5, Prefs.getIntPref(context, "second1"));
        assertEquals(1, Prefs.getIntPref(context, "total_minute1"));
        assertEquals(31, Prefs.getIntPref(context, "total_second1"));
        assertEquals(position / 1000, Prefs.getIntPref(context, "duration1") / 1000);
        assertNull(VideoPlayerActivity.mediaPlayer);
        assertTrue(player.isFinishing());
        // Finishing does not run onDestroy under Robolectric, so the controller drives the rest of
        // the lifecycle before the scheduler is checked.
        controller.pause().stop().destroy();
        assertTrue(player.scheduler.isShutdown());
    }
}
