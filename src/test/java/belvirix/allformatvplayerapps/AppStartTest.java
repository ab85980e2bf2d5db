/*
 * Robolectric tests of app start. They check the application class and its preferences, then the
 * splash screen's timed hand-off to FirstStarPage and the cancellation of that hand-off by Back.
 * Time is advanced by idling the main looper by fixed amounts.
 */
package belvirix.allformatvplayerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchRunsApplicationThenSplashOpensStartPageAfterThreeSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EffectVideoApplication);
        // By the time the test runs, the application is expected to have stored 1 under
        // clear_or_not.
        assertEquals(1, EffectVideoApplication.clearPrefs.getInt("clear_or_not", 0));

        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());

        // The 2900 ms here and the 200 ms below bracket the delay: nothing may start before 2.9 s,
        // and the next page must have started by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstStarPage.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringSplashOpensNothingLater() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        splash.onBackPressed();
        controller.pause().stop().destroy();

        // 3100 ms is past the point where the first test sees the start, so a null here shows that
        // Back and teardown cancelled the pending start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
