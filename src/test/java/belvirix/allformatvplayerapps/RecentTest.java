/*
 * Follows plays from the folder list to the Recent page of HomeActivity: two clips are played and
 * backed out of, then the page is checked for their rows and sizes, and one row is replayed, one
 * shared and one deleted. Robolectric starts no activity by itself, so each screen is opened
 * through open from the intent the previous screen recorded with its shadow. Home is paused and
 * stopped while the other screens run, then restarted so its list shows the plays stored in the
 * recent-plays database.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

/** The Recent page of Home: plays made from the video list, played again, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RecentTest {

    /**
     * Glide keeps a process-wide instance, so it is torn down to keep one test's loaders and
     * caches out of the next.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity an intent names, as Android would, and lets the player's surface come up. */
    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        if (controller.get() instanceof VideoPlayerActivity) {
            ((VideoPlayerActivity) controller.get()).surfaceCreated(shadowOf(VideoPlayerActivity.videoSurface).getFakeSurfaceHolder());
        }
        idle();
        return controller;
    }

    @Test
    public void playsFromTheVideoListShowOnTheRecentPageAndCanBePlayedSharedAndDeleted() throws Exception {
        // AsyncTasks go to a paused executor that this test never runs, so background work these
        // activities start stays queued.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        FakeMediaProvider.videos.clear();
        ArrayList<VideoItem> files = new ArrayList<>();
        // 2560 KB and 500 KB; the page is expected to show them as 2MB and 500KB, so the half
        // megabyte of the first is dropped.
        int[] sizes = {2560 * 1024, 500 * 1024};
        for (int i = 0; i < 2; i++) {
            VideoItem video = new VideoItem();
            video.path = FakeMediaProvider.add("Movies", "clip" + i + ".mp4", "7", "Movies", sizes[i]);
            video.title = "clip" + i + ".mp4";
            video.size = String.valueOf(sizes[i]);
            files.add(video);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }

        // Home opens with a null intent, and its Recent list starts empty.
        ActivityController<HomeActivity> home = open(HomeActivity.class, null);
        home.get().findViewById(R.id.recents).performClick();
        ListView recent = home.get().findViewById(R.id.recent_list);
        assertEquals(0, recent.getAdapter().getCount());
        home.pause().stop();

        Intent listIntent = new Intent(home.get(), ListFolVideoActivity.class)
                .putExtra("FilesList", files).putExtra("group_pos", "0").putExtra("bucket_id", "7");
        ListFolVideoActivity list = open(ListFolVideoActivity.class, listIntent).get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.Image_recyclerview2);
        for (int position = 0; position < 2; position++) {
            // Clicking a row records the player intent on the list activity's shadow; each play is
            // opened from it and then ended with back.
            rows.findViewHolderForAdapterPosition(position).itemView.performClick();
            VideoPlayerActivity player = open(VideoPlayerActivity.class, shadowOf(list).getNextStartedActivity()).get();
            player.onBackPressed();
        }

        // Bringing Home to the front is expected to reload the list, with rows in play order and
        // clip0 first.
        home.restart().start().resume();
        idle();
        assertEquals(2, recent.getAdapter().getCount());
        assertEquals("2MB", ((TextView) recent.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("500KB", ((TextView) recent.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());

        // Tapping the second row is expected to launch it again as a folder play marked as a
        // replay, with position 1 and group 0 as in the first launch.
        recent.getChildAt(1).performClick();
        Intent again = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("1", again.getStringExtra("isrecent"));
        assertEquals(files.get(1).path, again.getStringExtra("path"));
        assertEquals("folder", again.getStringExtra("type"));
        assertEquals("1", again.getStringExtra("position"));
        assertEquals("0", again.getStringExtra("group"));
        VideoPlayerActivity replay = open(VideoPlayerActivity.class, again).get();
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(files.get(1).path).toString(),
                shadowOf(VideoPlayerActivity.mediaPlayer).getDataSource().toString());
        assertEquals("clip1.mp4", ((TextView) VideoPlayerActivity.activity.findViewById(R.id.title)).getText().toString());
        // Previous is expected to close a replay rather than step back to clip0.
        replay.findViewById(R.id.previous_layout).performClick();
        idle();
        assertTrue(replay.isFinishing());

        // Sharing wraps the send intent in a chooser; its stream must be a FileProvider URI for
        // the file under the app's provider authority, with read access granted.
        recent.getChildAt(0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(home.get(), "belvirix.allformatvplayerapps.provider", new File(files.get(0).path)),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        recent.getChildAt(0).findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
        // Confirming removes the first row, leaving clip1's 500KB row, and the database drops to
        // one row.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, recent.getAdapter().getCount());
        assertEquals("500KB", ((TextView) recent.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(1, new VideoDatabase(home.get()).open().queryVideos().getCount());
    }
}
