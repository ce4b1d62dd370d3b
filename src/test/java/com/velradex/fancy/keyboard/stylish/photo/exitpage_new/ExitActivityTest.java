/*
 * Drives the exit screen under Robolectric. open builds it and runs a second of main-looper time
 * so delayed setup has happened; titles reads the six tile captions in TITLES order;
 * assertTileOpens clicks a tile image and checks the VIEW intent it starts. After setUp resets
 * static state, the tests check the built-in apps, the exit button and the rating dialog, where
 * the star count chooses between a feedback mail and the store. The helpers are public and static,
 * so other test classes can call them.
 */
package com.velradex.fancy.keyboard.stylish.photo.exitpage_new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.MainActivity;
import com.velradex.fancy.keyboard.stylish.photo.ratingbar.SimpleRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ads.AdLoader;
import app.keyboard.themes.ThemeCatalog;

/** The exit screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * Parallel arrays: index i in TITLES and IMAGES is the caption and picture of the same tile.
     */
    static final int[] TITLES = {R.id.app_title_1, R.id.app_title_2, R.id.app_title_3,
            R.id.app_title_4, R.id.app_title_5, R.id.app_title_6};
    static final int[] IMAGES = {R.id.app_image_1, R.id.app_image_2, R.id.app_image_3,
            R.id.app_image_4, R.id.app_image_5, R.id.app_image_6};

    @Before
    public void setUp() {
        // Static fields outlive a single test, so both are reset to keep an earlier test's storage
        // path or ad flag from leaking in.
        ThemeCatalog.storagePath = null;
        MainActivity.exitAdsUpdated = false;
        // Activities get a display-bound context, as on a device (the feedback mail reads getDisplay()).
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void tearDown() {
        // Cleared so the property affects only this class's tests.
        System.clearProperty("robolectric.createActivityContexts");
    }

    public static ExitActivity open(Intent intent) {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return exit;
    }

    public static String[] titles(ExitActivity exit) {
        String[] shown = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            shown[i] = ((TextView) exit.findViewById(TITLES[i])).getText().toString();
        }
        return shown;
    }

    /** Tapping a tile opens its store link. */
    public static void assertTileOpens(ExitActivity exit, int tile, String link) {
        exit.findViewById(IMAGES[tile]).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch.
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(link, store.getDataString());
    }

    /** With no saved house ads: the six built-in apps; a tile opens its store link; Exit finishes. */
    @Test
    public void builtInAppsShownTileOpensStoreAndExitFinishes() {
        ExitActivity exit = open(null);
        String[] builtIn = new String[6];
        // Only the first six built-in titles are expected, one per tile.
        System.arraycopy(AdLoader.appTitles, 0, builtIn, 0, 6);
        assertArrayEquals(builtIn, titles(exit));
        assertTileOpens(exit, 2, AdLoader.storeLinks[2]);

        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
    }

    private static SimpleRatingBar openRateDialog(ExitActivity exit) {
        exit.findViewById(R.id.rate_us).performClick();
        // 300 ms of fake time lets the dialog come up before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.simple_rating_bar);
    }

    private static void touchStars(SimpleRatingBar bar, int stars) {
        // x is the centre of the chosen star: the inner width is split into five and the touch
        // goes to slot stars - 0.5. With 500 px inside and no padding, 2 stars gives 100 * 1.5 =
        // 150.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 5f * (stars - 0.5f);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Rating dialog: up to 3 stars → "feedback" and the mail chooser; more → "rate 5 stars" and the store. */
    @Test
    public void ratingBarPicksFeedbackMailOrStore() {
        ExitActivity exit = open(null);
        SimpleRatingBar bar = openRateDialog(exit);
        // Without layout the width is zero, every touch would land at the left padding and the
        // star count would be wrong.
        assertTrue("the rating bar was not laid out", bar.getWidth() > 0);
        touchStars(bar, 2);
        TextView label = ShadowDialog.getLatestDialog().findViewById(R.id.rate_5_stars);
        assertEquals(exit.getString(R.string.feedback), label.getText().toString());
        label.performClick();
        Intent chooser = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The feedback path also stores RateClick as true in the RatePreference file.
        assertTrue(exit.getSharedPreferences("RatePreference", 0).getBoolean("RateClick", false));

        // The same bar and label are used again after the feedback tap.
        touchStars(bar, 5);
        assertEquals(exit.getString(R.string.rate_5_star), label.getText().toString());
        label.performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=" + exit.getPackageName(), store.getDataString());
        // Choosing the store closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
