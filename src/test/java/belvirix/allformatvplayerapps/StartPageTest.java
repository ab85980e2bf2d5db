/*
 * Drives FirstStarPage, ExitAddActivity and ActivityPolicy by clicking their views and reading the
 * next intent each one starts. setUp swaps the AsyncTask executor for a paused one, so the fetches
 * never run. It also seeds the "pref" preferences with today's date and a two-app JSON grid, and
 * the pages show that stored copy. One test backdates the date to show that a stale copy is
 * discarded. After each test Glide is torn down, and start and tap idle the main looper so posted
 * work settles before the asserts.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The start page, its more-apps grid, the exit page and the policy page, driven by taps. */
@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    @Before
    public void setUp() {
        // the app-grid and app-count fetches stay queued: the grid comes from the stored copy
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        String grid = "{\"data\":[{\"appName\":\"Alpha\",\"appIcon\":\"\",\"appPackageName\":\"com.example.alpha\"},"
                + "{\"appName\":\"Beta\",\"appIcon\":\"\",\"appPackageName\":\"com.example.beta\"}]}";
        // The date is written as yyyy-MM-dd for today, so the stored jsonObject counts as current.
        // commit() writes synchronously, so the values are in place before any activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit()
                .putString("curr_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .putString("jsonObject", grid).commit();
    }

    @After
    public void tearDown() {
        // Glide keeps process-wide state, so tearing it down keeps one test's image loads out of
        // the next.
        Glide.tearDown();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() runs create, start and resume. Idling afterwards runs the messages those
        // callbacks posted.
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the click started nothing. Each call takes that intent off the queue, so
        // later calls see only newer starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startPageButtonsOpenTheirPages() {
        FirstStarPage page = start(FirstStarPage.class);

        // getStrtedButton opens HomeActivity, getMoreButton opens an ACTION_VIEW on DEVELOPER_URL,
        // and getRateButton opens ActivityPolicy.
        assertEquals(HomeActivity.class.getName(), tap(page, R.id.getStrtedButton).getComponent().getClassName());
        Intent more = tap(page, R.id.getMoreButton);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(AppConstants.DEVELOPER_URL, more.getDataString());
        assertEquals(ActivityPolicy.class.getName(), tap(page, R.id.getRateButton).getComponent().getClassName());

        // Back on the start page launches ExitAddActivity.
        page.onBackPressed();
        assertEquals(ExitAddActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdSlotStopsShimmerAndHidesWhenNoAdComes() {
        // The AdLoader here reports no fill on every load. The slot therefore ends with the
        // shimmer stopped and both native_ad_container1 and rel set to GONE.
        FirstStarPage page = start(FirstStarPage.class);
        ShimmerFrameLayout shimmer = page.findViewById(R.id.native_ad_container1);
        assertFalse(shimmer.isShimmerStarted());
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rel).getVisibility());
    }

    @Test
    public void moreAppsGridShowsStoredAppsAndOpensTheirStorePage() {
        // Both pages use the same grid ids, so one loop checks both. Their two rows come from the
        // seeded JSON, with Beta at index 1.
        for (Class<? extends Activity> type : new Class[]{FirstStarPage.class, ExitAddActivity.class}) {
            Activity page = start(type);
            RecyclerView grid = page.findViewById(R.id.recycle_view_exit);
            assertEquals(2, grid.getChildCount());
            View second = grid.getChildAt(1);
            assertEquals("Beta", ((TextView) second.findViewById(R.id.appName1)).getText().toString());

            second.findViewById(R.id.rel).performClick();
            Intent store = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store link is built from the tapped row's package name.
            assertEquals("http://play.google.com/store/apps/details?id=com.example.beta", store.getDataString());
        }
    }

    @Test
    public void gridCopyFromAnotherDayIsDropped() {
        // These AppConstants lists are static and can still hold entries from an earlier test in
        // the same process. Clearing them lets the empty-grid assertion depend only on the stored
        // copy.
        AppConstants.appNames.clear();
        AppConstants.appPackages.clear();
        AppConstants.appIcons.clear();
        // A past date marks the seeded grid as stale.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit()
                .putString("curr_date", "2000-01-01").commit();
        FirstStarPage page = start(FirstStarPage.class);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycle_view_exit)).getChildCount());
        // The stale copy is replaced with "0" and nothing is shown. The paused executor keeps a
        // refetch from refilling it.
        assertEquals("0", page.getSharedPreferences("pref", 0).getString("jsonObject", null));
    }

    @Test
    public void exitPageYesClosesTheTaskNoReturnsBackStays() {
        ExitAddActivity exit = start(ExitAddActivity.class);
        // Back on the exit page is ignored, and the activity stays open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());

        // btn_no reopens FirstStarPage and finishes the exit page.
        assertEquals(FirstStarPage.class.getName(), tap(exit, R.id.btn_no).getComponent().getClassName());
        assertTrue(exit.isFinishing());

        ExitAddActivity again = start(ExitAddActivity.class);
        // Sets newAdKey to true in the preferences named after the package. After btn_yes, the
        // read uses a default of true, so the test passes only if the key was written back as
        // false.
        again.getSharedPreferences(again.getPackageName(), 0).edit().putBoolean(ExitAddActivity.newAdKey, true).commit();
        tap(again, R.id.btn_yes);
        assertTrue(again.isFinishing());
        assertFalse(again.getSharedPreferences(again.getPackageName(), 0).getBoolean(ExitAddActivity.newAdKey, true));
    }

    @Test
    public void policyPageShowsTheTextAndBackCloses() {
        ActivityPolicy policy = start(ActivityPolicy.class);
        String text = ((TextView) policy.findViewById(R.id.policy_text)).getText().toString();
        // The page shows the privacy_policy string resource unchanged, and Btnback finishes it.
        assertEquals(policy.getString(R.string.privacy_policy), text);
        assertTrue(text.startsWith("Privacy Policy"));
        tap(policy, R.id.Btnback);
        assertTrue(policy.isFinishing());
    }
}
