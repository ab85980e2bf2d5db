/*
 * Checks three rules, with Robolectric supplying an Application context. FolderGrouper keys videos
 * by their parent directory and appends across calls. The two formatDuration methods and
 * VideoGridAdapter.formatFileSize render times and byte counts. The recent table in VideoDatabase
 * drops a second insert whose name is already stored, and deletes rows by _id. Each test builds
 * its own inputs, so the tests share no state.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The rules the lists and the player rest on: grouping, formatting and the recent table. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Only path is set, and every other field keeps its default.
     */
    private static VideoItem video(String path) {
        VideoItem item = new VideoItem();
        item.path = path;
        return item;
    }

    @Test
    public void groupByFolderKeysByParentPathAndAppends() {
        // top sits directly under "/" and bare has no directory at all, yet both are expected
        // under the empty key.
        VideoItem a = video("/sdcard/DCIM/a.mp4"), b = video("/sdcard/DCIM/b.mp4"), c = video("/sdcard/VSMP/c.mp4"),
                top = video("/top.mp4"), bare = video("bare.mp4");
        HashMap<String, List<VideoItem>> map = new HashMap<>();
        FolderGrouper.groupByFolder(new ArrayList<>(Arrays.asList(a, b, c, top, bare)), map);
        assertEquals(Arrays.asList(a, b), map.get("/sdcard/DCIM"));
        assertEquals(Arrays.asList(c), map.get("/sdcard/VSMP"));
        // Within one key, the list keeps input order, so top comes before bare.
        assertEquals(Arrays.asList(top, bare), map.get(""));

        // A second call on the same map appends to the existing lists. DCIM goes from 2 to 3 with
        // a repeated a, so duplicates are kept.
        FolderGrouper.groupByFolder(new ArrayList<>(Arrays.asList(a)), map);
        assertEquals(3, map.get("/sdcard/DCIM").size());

        // assertSame shows that findVsmpFolder returns the stored list itself. Once the key is
        // removed it returns null, not an empty list.
        assertSame(map.get("/sdcard/VSMP"), FolderGrouper.findVsmpFolder(map));
        map.remove("/sdcard/VSMP");
        assertNull(FolderGrouper.findVsmpFolder(map));
    }

    @Test
    public void durationsAndSizesFormat() {
        // 65_000 ms is 65 s, which gives "01:05" with zero-padded minutes. 3_725_000 ms is 1 h 2
        // min 5 s, which gives "1:02:05" with an unpadded hour. A negative time gives "" in the
        // adapter's version.
        assertEquals("01:05", VideoGridAdapter.formatDuration(65_000));
        assertEquals("1:02:05", VideoGridAdapter.formatDuration(3_725_000));
        assertEquals("", VideoGridAdapter.formatDuration(-1_500));
        assertEquals("01:05", VideoPlayerActivity.formatDuration(65_000));
        assertEquals("1:02:05", VideoPlayerActivity.formatDuration(3_725_000));

        // formatFileSize is an instance method, so an adapter is built with a null first argument
        // and an empty list just to reach it.
        VideoGridAdapter adapter = new VideoGridAdapter(null, RuntimeEnvironment.getApplication(), new ArrayList<>(), 0);
        // 1024 stays "1024.0 B", so the unit only steps up above 1024. 1536/1024 gives "1.5 KB",
        // and 2 MiB plus one byte still rounds to "2.0 MB" with one decimal.
        assertEquals("1024.0 B", adapter.formatFileSize(1024));
        assertEquals("1.5 KB", adapter.formatFileSize(1536));
        assertEquals("2.0 MB", adapter.formatFileSize(2L * 1024 * 1024 + 1));
        assertEquals("1.5 GB", adapter.formatFileSize(1536L * 1024 * 1024));
        assertEquals("2.0 TB", adapter.formatFileSize(2L * 1024 * 1024 * 1024 * 1024));
    }

    @Test
    public void recentTableSkipsAKnownNameAndDeletesById() {
        // An empty table gives a count of 0 and isFirst() false.
        VideoDatabase database = new VideoDatabase(RuntimeEnvironment.getApplication()).open();
        Cursor empty = database.queryVideos();
        assertEquals(0, empty.getCount());
        assertFalse(empty.isFirst());

        // The second insert reuses the name a.mp4 with another path and is dropped. The count
        // stays 2 and the first row keeps /sdcard/a.mp4.
        database.insertVideo("a.mp4", "/sdcard/a.mp4", "0", "1", "folder", "all");
        database.insertVideo("a.mp4", "/sdcard/other/a.mp4", "3", "1", "folder", "all");
        database.insertVideo("b.mp4", "/sdcard/b.mp4", "1", "1", "folder", "all");
        Cursor rows = database.queryVideos();
        assertEquals(2, rows.getCount());
        // Columns are read without a moveToFirst, so queryVideos must return its cursor already on
        // the first row.
        assertEquals("/sdcard/a.mp4", rows.getString(rows.getColumnIndexOrThrow("path")));
        // Deletes by the _id string of that first row, which leaves only b.mp4.
        database.deleteVideo(rows.getString(rows.getColumnIndexOrThrow("_id")));

        rows = database.queryVideos();
        assertEquals(1, rows.getCount());
        assertEquals("b.mp4", rows.getString(rows.getColumnIndexOrThrow("videoname")));
    }
}
