/*
 * Robolectric tests of the folder list on HomeActivity. setUp fills FakeMediaProvider with five
 * folders holding one or two videos each. The scan runs as AsyncTask work on a paused executor, so
 * it happens only when scan() drains that executor and then idles the main looper. One test grants
 * the permissions first and checks every row and tap; the other starts without them and delivers
 * the grant through the fragment's result callback.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The folder page of Home: permission, media scan, one row per folder, ad rows, folder taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FolderListTest {

    /**
     * Granted together so that the home screen can scan without asking for permission.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Holds the AsyncTask work the app queues until scan() runs it.
     */
    private PausedExecutorService background;
    private final Map<String, Integer> countByName = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The app's media store queries are answered by the fake provider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        FakeMediaProvider.videos.clear();
        String[][] folders = {{"Movies", "11"}, {"Internal", "0"}, {"DCIM/Camera", "22"}, {"Download", "33"}, {"Clips", "44"}};
        for (int f = 0; f < folders.length; f++) {
            // Bucket id 0 keeps the bucket name 0, which the list shows as Internal Memory. The
            // others use the last part of the path, so DCIM/Camera becomes Camera.
            String bucketName = folders[f][1].equals("0") ? "0" : new File(folders[f][0]).getName();
            // f % 2 gives the even-index folders one video and the odd ones two: Movies 1,
            // Internal 2, Camera 1, Download 2, Clips 1, seven in all.
            for (int v = 0; v <= f % 2; v++) {
                FakeMediaProvider.add(folders[f][0], "video" + v + ".mp4", folders[f][1], bucketName, 1000);
            }
            countByName.put(bucketName.equals("0") ? "Internal Memory" : bucketName, f % 2 + 1);
        }
    }

    private HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        scan();
        return home;
    }

    /**
     * Runs the queued scan, then idles the main looper so the results reach the list.
     */
    private void scan() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertFolderRows(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        // Six rows, five folders and one ad. The screen is 1600 dp tall, so all six rows are laid
        // out and have view holders.
        assertEquals(6, list.getAdapter().getItemCount());
        Set<String> shown = new HashSet<>();
        for (int position = 0; position < 6; position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (position == 3) {
                assertNotNull(row.findViewById(R.id.llad));
                continue;
            }
            String name = ((TextView) row.findViewById(R.id.folder_name)).getText().toString();
            shown.add(name);
            // Each row reads "N Video", even when N is two.
            assertEquals(countByName.get(name) + " Video", ((TextView) row.findViewById(R.id.no_video)).getText().toString());
        }
        // Only the set of names is compared, not the order in which the rows show them.
        assertEquals(countByName.keySet(), shown);
    }

    @Test
    public void grantedScanShowsEveryFolderAndEachTapOpensItsOwnVideos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        HomeActivity home = startHome();
        assertFolderRows(home);

        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        for (int position : new int[]{0, 1, 2, 4, 5}) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            row.performClick();
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(ListFolVideoActivity.class.getName(), open.getComponent().getClassName());
            int index = Integer.parseInt(open.getStringExtra("group_pos"));
            VideoFolder folder = AppData.folders.get(index);
            // The ad row shifts the later folders back by one: positions 0, 1 and 2 map to indexes
            // 0, 1 and 2, while 4 and 5 map to 3 and 4.
            assertEquals(position - (position + 1) / 4, index);
            ArrayList<VideoItem> files = (ArrayList<VideoItem>) open.getSerializableExtra("FilesList");
            // The intent carries the folder's own video list, and its bucket id is that of the
            // first video.
            assertEquals(folder.getVideos(), files);
            assertEquals(files.get(0).bucketId, open.getStringExtra("bucket_id"));
            String name = ((TextView) row.findViewById(R.id.folder_name)).getText().toString();
            assertEquals((int) countByName.get(name), files.size());
        }

        home.findViewById(R.id.allvid).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(ListFolVideoActivity.class.getName(), all.getComponent().getClassName());
        // The all-videos button sends all seven videos with group_pos 0.
        assertEquals(FakeMediaProvider.videos.size(), ((ArrayList<?>) all.getSerializableExtra("FilesList")).size());
        assertEquals("0", all.getStringExtra("group_pos"));
    }

    @Test
    public void withoutPermissionTheFragmentAsksAndAGrantStartsTheScan() {
        HomeActivity home = startHome();
        // Without the grant, starting the screen produces a permission request intent and no
        // adapter, so no scan result is shown.
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        assertNull(list.getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFolderFragment) {
                // Request code 1 and a result of 0, PERMISSION_GRANTED, for both permissions.
                fragment.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0});
            }
        }
        // The grant queues the scan; draining it gives the same rows as the first test.
        scan();
        assertFolderRows(home);
    }
}
