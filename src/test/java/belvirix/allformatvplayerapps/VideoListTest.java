/*
 * Opens ListFolVideoActivity with an intent that carries four VideoItems, a group position and a
 * bucket id. It then checks the rows' text, clicks, long presses and share buttons. setUp clears
 * FakeMediaProvider, registers the four clips and gives only clip0 a 90-second duration in
 * ShadowMediaPlayer. That is why clip0 shows 01:30 and clip3 shows 00:00. The tall w400dp-h1600dp
 * screen leaves room to lay out all five adapter positions, so each has a view holder to find.
 * Each test calls start() itself, so a preference can be set before the activity reads it.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

/** The video list of one folder: rows, ad rows, opening the player, selection and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VideoListTest {

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private ListFolVideoActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        // FakeMediaProvider.videos is static, so it is cleared before adding to drop clips from
        // earlier tests.
        FakeMediaProvider.videos.clear();
        for (int i = 0; i < 4; i++) {
            VideoItem video = new VideoItem();
            // add returns the stored path, which the item keeps. Bucket "7" matches the bucket_id
            // extra sent in start().
            video.path = FakeMediaProvider.add("Movies", "clip" + i + ".mp4", "7", "Movies", 1536 * 1024);
            video.title = "clip" + i + ".mp4";
            // 1536 × 1024 = 1,572,864 bytes, which the row shows as "1.5 MB".
            video.size = String.valueOf(1536 * 1024);
            video.width = 1280;
            video.height = 720;
            video.date = "Nov 14";
            video.bucketName = "Movies";
            videos.add(video);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(videos.get(0).path)),
                new ShadowMediaPlayer.MediaInfo(90_000, 0));
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListFolVideoActivity.class);
        // The whole list goes in as FilesList. group_pos "2" comes back as the player's "group"
        // extra.
        intent.putExtra("FilesList", videos);
        intent.putExtra("group_pos", "2");
        intent.putExtra("bucket_id", "7");
        list = Robolectric.buildActivity(ListFolVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rows = list.findViewById(R.id.Image_recyclerview2);
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets pending binds finish. A position with no laid-out holder would throw a
        // NullPointerException here.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowEachVideosDetailsWithAnAdRowEveryFourth() {
        start();
        // Four videos plus one ad row make 5 items. The ad sits at position 3, which pushes clip3
        // to position 4.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertNotNull(row(3).findViewById(R.id.llad));
        // By default the title drops its extension, while location shows the full file name.
        assertEquals("clip0", text(0, R.id.video_name));
        assertEquals("01:30", text(0, R.id._time));
        assertEquals("1280x720", text(0, R.id.resolution));
        assertEquals("Nov 14", text(0, R.id.date));
        assertEquals("1.5 MB", text(0, R.id.size));
        assertEquals("clip0.mp4", text(0, R.id.location));
        assertEquals("clip3", text(4, R.id.video_name));
        assertEquals("00:00", text(4, R.id._time));
    }

    @Test
    public void fileExtensionPrefTwoShowsTheWholeName() {
        // Setting file_extention to 2 before start keeps the extension in the title.
        Prefs.setIntPref(RuntimeEnvironment.getApplication(), "file_extention", 2);
        start();
        assertEquals("clip0.mp4", text(0, R.id.video_name));
    }

    @Test
    public void tapOpensThePlayerOnThatVideo() {
        start();
        // Position 4 holds clip3, and the intent carries "3", which is its index in the video list
        // without the ad row.
        row(4).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        Intent open = started.intent;
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("position"));
        assertEquals("2", open.getStringExtra("group"));
        assertEquals("folder", open.getStringExtra("type"));
        assertEquals("0", open.getStringExtra("isrecent"));
        assertEquals(videos, open.getSerializableExtra("Data"));
    }

    @Test
    public void longPressSelectsThenTapsToggleAndBackClears() {
        start();
        VideoGridAdapter adapter = list.videoAdapter;
        // The long press returns true and switches row 0 to the bg_video_selected background.
        assertTrue(row(0).performLongClick());
        assertEquals(R.drawable.bg_video_selected, shadowOf(row(0).findViewById(R.id.selection_bg).getBackground()).getCreatedFromResId());

        // In selection mode a tap toggles the row and opens nothing, so the count reaches 2.
        // Deselecting both rows leaves selection mode.
        row(1).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(2, adapter.getSelectedCount());
        row(0).performClick();
        row(1).performClick();
        assertFalse(adapter.isSelectionMode);

        row(4).performLongClick();
        // Back with a row selected clears the selection and also finishes the activity.
        list.onBackPressed();
        assertEquals(0, adapter.getSelectedCount());
        assertTrue(list.isFinishing());
    }

    @Test
    public void shareButtonsHandAContentUriToTheirAppOrAChooser() {
        start();
        // Each button targets a fixed package. The stream is a content URI from the app's provider
        // whose path ends with the folder and file name.
        int[] buttons = {R.id.fb_layout, R.id.you_layout, R.id.wp_layout};
        String[] packages = {"com.facebook.katana", "com.sharinsta.android", "com.whatsapp"};
        for (int i = 0; i < buttons.length; i++) {
            row(0).findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(list).getNextStartedActivity();
            assertEquals(packages[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals("belvirix.allformatvplayerapps.provider", stream.getAuthority());
            assertTrue(stream.getPath().endsWith("/Movies/clip0.mp4"));
        }
        row(0).findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", inner.getType());
        assertEquals("belvirix.allformatvplayerapps.provider", ((Uri) inner.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }
}
