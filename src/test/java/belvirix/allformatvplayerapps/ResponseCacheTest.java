/*
 * Tests ResponseCache.fetchResponse and fetchResponseLogged against a MockWebServer on this
 * machine: the body comes back and the package name goes out as a header, an error status or a
 * dead server gives null, a stored reply is served once the network is gone, and repeated fetches
 * keep one handle open on the cache journal. setUp starts the server and waits out the app's own
 * startup fetch before each test; tearDown shuts the server down.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The fetches behind the app grid, app count and ad config, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCacheTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
        // the app's own ad-config fetch, started with the app, uses the same cache folder: let it end
        CountDownLatch appFetchDone = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countdown runs
        // only after the tasks queued before it; the wait is capped at 30 s and its result is not
        // checked.
        AsyncTask.SERIAL_EXECUTOR.execute(appFetchDone::countDown);
        appFetchDone.await(30, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The server's port differs each time it starts, so URLs are built from the running server.
     */
    private String url() {
        return server.url("/api/GetAppGrid.php").toString();
    }

    @Test
    public void fetchReturnsBodyAndSendsPackageName() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":[]}"));
        assertEquals("{\"data\":[]}", ResponseCache.fetchResponse(context, url(), "belvirix.allformatvplayerapps"));
        RecordedRequest request = server.takeRequest();
        assertEquals("belvirix.allformatvplayerapps", request.getHeader("packageName"));

        server.enqueue(new MockResponse().setBody("logged"));
        assertEquals("logged", ResponseCache.fetchResponseLogged(context, server.url("/api/ad_response.php").toString(), "p"));
    }

    @Test
    public void failedStatusOrUnreachableServerGivesNull() throws Exception {
        // A 500 status is expected to give null rather than the error body.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        assertNull(ResponseCache.fetchResponse(context, url(), "p"));

        String gone = url();
        server.shutdown();
        assertNull(ResponseCache.fetchResponse(context, gone, "p"));
        assertNull(ResponseCache.fetchResponseLogged(context, gone, "p"));
    }

    @Test
    public void offlineFetchServesTheStoredReply() throws Exception {
        server.enqueue(new MockResponse().setBody("stored").addHeader("Pragma", "no-cache"));
        String address = url();
        assertEquals("stored", ResponseCache.fetchResponse(context, address, "p"));

        server.shutdown();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        assertEquals("stored", ResponseCache.fetchResponse(context, address, "p"));
    }

    @Test
    public void everyFetchUsesTheOneOpenCache() throws Exception {
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("a"));
            ResponseCache.fetchResponse(context, url(), "p");
            server.enqueue(new MockResponse().setBody("b"));
            ResponseCache.fetchResponseLogged(context, url(), "p");
        }
        // The canonical path is used so it can match the resolved targets of the links under
        // /proc/self/fd, which exists only on Linux.
        String journal = new File(context.getCacheDir(), "responses/journal").getCanonicalPath();
        int open = 0;
        // Each entry in /proc/self/fd links to what that descriptor has open; after six fetches
        // exactly one of them must point at the journal.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(journal)) open++;
            } catch (IOException ignored) {
                // closed while listing
            }
        }
        assertEquals(1, open);
    }
}
