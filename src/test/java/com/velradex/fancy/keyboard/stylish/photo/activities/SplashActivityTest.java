/*
 * Starts SplashActivity from a launcher intent. It checks that the splash opens MainActivity with
 * ads off and with ads on, and that it finishes at once, opening nothing, when it is not the task
 * root. The splash waits on a Timer thread running on the real clock, so awaitNextActivity sleeps
 * real time and advances the main looper in 100 ms steps, polling for a started intent. After each
 * test, adsOff clears fancy.adsEnabled so the ads-on setting does not carry into later tests.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Lets the splash's Timer thread tick on the real clock until the splash starts an activity. */
    static Intent awaitNextActivity(SplashActivity splash, int seconds) throws InterruptedException {
        // Runs seconds times 10 rounds of 100 ms, for example 50 rounds for 5 seconds, and returns
        // null if nothing started in that time.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    @After
    public void adsOff() {
        System.clearProperty("fancy.adsEnabled");
    }

    @Test
    public void launcherStartOpensMainActivity() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Intent next = awaitNextActivity(splash, 5);
        assertNotNull("the splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Once MainActivity is started, the splash's timer field must already be cleared.
        assertNull(splash.timer);
        // Two seconds after MainActivity starts, the splash is done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withAdsOnAndNoAdItStillOpensMainActivity() throws Exception {
        // Ads are switched on through the system property before creation, and the wait grows to 9
        // seconds. With no ad to show, MainActivity must still open.
        System.setProperty("fancy.adsEnabled", "true");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Intent next = awaitNextActivity(splash, 9);
        assertNotNull("the splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherStartOnARunningTaskFinishesAtOnce() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcherIntent());
        // The shadow is marked as not the task root before onCreate runs, and only create is
        // called. The splash must be finishing then, and must start nothing during a 3 second
        // wait.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.create().get();
        assertTrue(splash.isFinishing());
        assertNull(awaitNextActivity(splash, 3));
    }
}
