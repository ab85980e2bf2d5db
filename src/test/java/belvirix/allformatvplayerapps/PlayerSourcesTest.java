/*
 * Checks that VideoPlayerActivity plays the right file for each launch route other than the folder
 * list: the playlist types its intent names, a file or MediaStore URI sent by another app, and the
 * URI forms getPathFromUri turns into paths. setUp fills a fake MediaStore provider with three
 * 60-second clips and gives each one media info in ShadowMediaPlayer, so a launch through start
 * can reach a playing state. Tests share the static fields of VideoPlayerActivity and AppData,
 * which start and the tests set before each launch.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

/** The player's other sources: the playlist types loadPlaylist reads, and files opened from other apps. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSourcesTest {

    /**
     * Three clips in the order they were added to the fake provider; the id-based assertions below
     * expect the provider to number them 1, 2 and 3 in that order.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private VideoPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        // Queries on MediaStore URIs reach the fake provider; its static list is cleared next
        // because it would otherwise keep rows from earlier tests.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        FakeMediaProvider.videos.clear();
        for (int i = 0; i < 3; i++) {
            VideoItem video = new VideoItem();
            video.path = FakeMediaProvider.add("Movies", "clip" + i + ".mp4", "7", "Movies", 100);
            video.title = "clip" + i + ".mp4";
            videos.add(video);
            // The shadow player only knows a data source that has media info, so each path is
            // given a 60-second duration here.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    private void start(Intent intent) {
        // The flag is static, so it is reset here or it would carry over from the previous launch.
        AppData.isActive = false;
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The surface callback is invoked by hand with the shadow's fake holder; idling the main
        // looper then runs the work posted during launch.
        player.surfaceCreated(shadowOf(VideoPlayerActivity.videoSurface).getFakeSurfaceHolder());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the intent for the typed launches; group and isrecent are set to "0", and callers add
     * the extras each type reads.
     */
    private Intent typed(String type, String position) {
        return new Intent(context, VideoPlayerActivity.class).putExtra("type", type).putExtra("position", position)
                .putExtra("group", "0").putExtra("isrecent", "0");
    }

    private static void assertPlaying(String path) {
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        // Compares DataSource strings, since that is the form in which the shadow keeps what
        // setDataSource received.
        assertEquals(DataSource.toDataSource(path).toString(), shadowOf(VideoPlayerActivity.mediaPlayer).getDataSource().toString());
    }

    private String title() {
        return ((TextView) player.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void eachPlaylistTypePlaysWhatItNames() {
        VideoPlayerActivity.playlist = videos;
        // The list extra holds colon-separated indices into the preset playlist; the assertions
        // expect "2:0" with position 0 to play videos index 2 and leave a two-item playlist.
        start(typed("file_selected", "0").putExtra("list", "2:0"));
        assertPlaying(videos.get(2).path);
        assertEquals(2, VideoPlayerActivity.playlist.size());

        VideoFolder folder = new VideoFolder();
        folder.setVideos(videos);
        AppData.folders = new ArrayList<>();
        AppData.folders.add(folder);
        // Here pos selects the folder in AppData.folders, and list "0:1" with position 1 is
        // expected to play clip1 and show its title.
        start(typed("group_file_selected", "1").putExtra("pos", "0").putExtra("list", "0:1"));
        assertPlaying(videos.get(1).path);
        assertEquals("clip1.mp4", title());

        // An ArrayList goes into the intent as a Serializable extra under the key "data".
        start(typed("file", "2").putExtra("data", videos));
        assertPlaying(videos.get(2).path);

        start(typed("lastplay", "1"));
        assertPlaying(videos.get(1).path);

        String url = "https://media.example/stream.mp4";
        // A stream URL needs its own media info before the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        VideoPlayerActivity.videoLayoutParams = null; // as in a fresh process
        start(typed("URL", "0").putExtra("VURL", url).putExtra("isrecent", "1"));
        assertPlaying(url);
        // Once the stream plays, the loading indicator must be hidden, and the fullscreen toggle
        // must still work with the layout params cleared before launch.
        assertEquals(View.GONE, player.findViewById(R.id.app_video_loading).getVisibility());
        player.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(R.drawable.full_screen,
                shadowOf(((ImageView) player.findViewById(R.id.fullscreen)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFileOrMediaStoreUriFromAnotherAppPlaysThatFile() {
        // A file URI and a MediaStore content URI for id 2 both name clip1, so each loop pass must
        // play the same file.
        for (Uri uri : new Uri[]{Uri.fromFile(new File(videos.get(1).path)),
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "2")}) {
            start(new Intent(Intent.ACTION_VIEW, uri));
            assertPlaying(videos.get(1).path);
            assertEquals("clip1.mp4", title());
            // A file opened from another app must not add a row to the recent-plays database.
            assertEquals(0, new VideoDatabase(context).open().queryVideos().getCount());

            player.findViewById(R.id.fullscreeen_layout).performClick();
            assertEquals(R.drawable.full_screen,
                    shadowOf(((ImageView) player.findViewById(R.id.fullscreen)).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Registers a provider with the documents-provider intent filter in the shadow package
     * manager, so URIs under that authority can be recognised as document URIs.
     */
    private void addDocumentsProvider(String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = authority;
        info.name = authority + ".Provider";
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(new ComponentName(info.packageName, info.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    @Test
    public void getPathFromUriReadsDocumentContentAndFileUris() throws Exception {
        String external = "com.android.externalstorage.documents";
        String downloads = "com.android.providers.downloads.documents";
        String media = "com.android.providers.media.documents";
        for (String authority : new String[]{external, downloads, media}) {
            addDocumentsProvider(authority);
        }
        // Download document ids are looked up through the same fake provider, registered here
        // under the downloads authority as well.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "downloads");

        // On the primary volume the path after the colon is joined to external storage; any other
        // volume id, as on the next line, is expected to give null.
        assertEquals(Environment.getExternalStorageDirectory() + "/Movies/a.mp4", VideoPlayerActivity.getPathFromUri(context,
                DocumentsContract.buildDocumentUri(external, "primary:Movies/a.mp4")));
        assertNull(VideoPlayerActivity.getPathFromUri(context, DocumentsContract.buildDocumentUri(external, "1A2B-3C4D:Movies/a.mp4")));
        // Download id 3 and media id video:1 are expected to resolve to the third and the first
        // added clip.
        assertEquals(videos.get(2).path, VideoPlayerActivity.getPathFromUri(context, DocumentsContract.buildDocumentUri(downloads, "3")));
        assertEquals(videos.get(0).path, VideoPlayerActivity.getPathFromUri(context, DocumentsContract.buildDocumentUri(media, "video:1")));
        assertEquals(videos.get(1).path, VideoPlayerActivity.getPathFromUri(context,
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "2")));
        // A file URI yields its decoded path, so %20 becomes a space; an https URI is expected to
        // give null.
        assertEquals("/sdcard/a b.mp4", VideoPlayerActivity.getPathFromUri(context, Uri.parse("file:///sdcard/a%20b.mp4")));
        assertNull(VideoPlayerActivity.getPathFromUri(context, Uri.parse("https://media.example/a.mp4")));
    }
}
