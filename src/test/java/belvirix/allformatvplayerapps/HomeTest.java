/*
 * Robolectric tests of HomeActivity's own controls. Each test sets the WRITE_SETTINGS app-op
 * before starting the activity, and that setting decides whether the permission dialog appears:
 * allowed means no dialog, errored means it shows. The storage and phone permissions are granted
 * up front. AsyncTask work is queued on an executor that is never drained, so the folder scan does
 * not run here.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The home screen: tabs, pager, share buttons, the write-settings dialog and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        // This executor is paused and never run, which keeps the media scan out of these tests.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private void start(int writeSettingsMode) {
        // Set before the activity is built, because the dialog test expects the dialog to be
        // showing as soon as start returns.
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), "belvirix.allformatvplayerapps", writeSettingsMode);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles the main looper so that work posted during start runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int backgroundOf(int id) {
        // The drawable resource the view's background was created from, so the swapped backgrounds
        // can be compared by id.
        return shadowOf(home.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabButtonsSwitchPagesAndSwapBackgrounds() {
        start(AppOpsManager.MODE_ALLOWED);
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Folder", tabs.getTabAt(0).getText().toString());
        assertEquals("Recent", tabs.getTabAt(1).getText().toString());
        ViewPager pager = home.findViewById(R.id.viewpager);

        // The recents button turns the pager to page 1, makes its own background white and makes
        // the videos-all button's background gray.
        home.findViewById(R.id.recents).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.roun_rect_white, backgroundOf(R.id.recents));
        assertEquals(R.drawable.roun_rect_gray, backgroundOf(R.id.videosall));

        home.findViewById(R.id.videosall).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.roun_rect_white, backgroundOf(R.id.videosall));
        assertEquals(R.drawable.roun_rect_gray, backgroundOf(R.id.recents));

        home.findViewById(R.id.recents).performClick();
        // vid also goes to page 0 and takes the white background from recents.
        home.findViewById(R.id.vid).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.roun_rect_white, backgroundOf(R.id.vid));
        assertEquals(R.drawable.roun_rect_gray, backgroundOf(R.id.recents));
    }

    @Test
    public void shareButtonsSendToTheirAppOrSayItIsMissing() throws Exception {
        start(AppOpsManager.MODE_ALLOWED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With activity checks on, starting an intent that no activity handles throws an
        // exception, so each missing app must lead to a toast instead of a start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] buttons = {R.id.fb_layout, R.id.you_layout, R.id.wp_layout};
        String[] names = {"Facebook", "Instagram", "Whatsapp"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each button names its app in the toast and starts nothing.
            assertEquals(names[i] + " have not been installed.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // Registers an activity in com.whatsapp that accepts a plain-text SEND, so the Whatsapp
        // button now finds a target.
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        home.findViewById(R.id.wp_layout).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared text contains details?id= followed by this app's package.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=belvirix.allformatvplayerapps"));

        // Turned off so that the chooser can start even though no activity resolves it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        home.findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text intent.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void writeSettingsDialogOpensTheSettingsScreenAndBackOpensExitPage() {
        // Errored mode makes the activity show the write-settings dialog at start.
        start(AppOpsManager.MODE_ERRORED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Need write setting permission"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's package.
        assertEquals("package:belvirix.allformatvplayerapps", settings.getDataString());

        // Back from the home screen opens the exit page.
        home.onBackPressed();
        assertEquals(ExitAddActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
