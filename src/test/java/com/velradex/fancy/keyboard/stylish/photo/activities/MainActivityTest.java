/*
 * Launches MainActivity under Robolectric and checks the storage permission request, the consent
 * gate, and where each home tile and each activity result leads. setUp serves an empty temporary
 * folder through a local FileServer and points the fancy.adsBase system property at it, so the
 * house-ads loader only ever fetches from there; tearDown clears the property and closes the
 * server. Tests grant READ_MEDIA_IMAGES, enable LatinIME or make it default through shadows and
 * Settings.Secure, then inspect the intents the activity started through ShadowActivity. The tap
 * helper is package-visible and static so other tests in this package reuse it.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import preferenceutils.AppPreferences;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;
import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import app.keyboard.themes.ThemeCatalog;
import server.FileServer;

/** The home screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the server always
     * serves an empty directory.
     */
    @Rule public TemporaryFolder served = new TemporaryFolder();
    private FileServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        ThemeCatalog.storagePath = null;
        // A static flag, reset so every test starts with it false.
        MainActivity.exitAdsUpdated = false;
        // The house-ads loader starts from several paths here: it only ever meets an empty local server.
        server = new FileServer(served.getRoot());
        System.setProperty("fancy.adsBase", server.base());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("fancy.adsBase");
        server.close();
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a tile and lets its bounce animation run to its end. */
    static void tap(View tile) {
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Only puts LatinIME in the enabled list; default status is set separately by
     * makeKeyboardDefault.
     */
    private void enableKeyboard() {
        shadowOf((InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(
                        new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Fancy", null)));
    }

    /**
     * Writes the package/class form of LatinIME's component as DEFAULT_INPUT_METHOD.
     */
    private void makeKeyboardDefault() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + LatinIME.class.getName());
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so
        // successive calls check successive launches.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void assertViewed(Activity from, String url) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    /** The first launch asks (34) for the permission this API level needs; denied, the app goes on;
     *  a tile chosen later asks again (33) and, once granted, its action goes on. */
    @Test
    public void firstLaunchAsksForStorageAndTheChosenTileGoesOn() {
        MainActivity main = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(34, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        assertFalse(AppPreferences.get(main).getBoolean("first_time", true));

        // The denial is delivered by calling onRequestPermissionsResult directly. The test expects
        // the house-ads refresh task to exist anyway.
        main.onRequestPermissionsResult(34, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull("denied, the house ads should still load", main.adRefreshTask);

        tap(main.favouritesLayout);
        asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(33, asked.requestCode);
        // The permission is granted on the shadow before the result is delivered, so the
        // activity's own permission check agrees with the result.
        grantStorage();
        main.onRequestPermissionsResult(33, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOpened(main, FavouriteActivity.class);
    }

    /** The consent blocker lifts once consent answers; the first "can request ads" is stored and
     *  starts the ads once; a later home screen skips the gate. */
    @Test
    public void consentGateLiftsAndSetsUpAdsOnce() {
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.blocker_layout).getVisibility());
        // Consent is expected to answer during launch, storing can_request_ads in the default
        // shared preferences and initializing the ads manager.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("can_request_ads", false));
        assertTrue(FancyKeyboardApplication.instance.adsManager.initialized);

        // Resetting initialized shows that the second launch, with can_request_ads already stored,
        // does not initialize the ads again.
        FancyKeyboardApplication.instance.adsManager.initialized = false;
        MainActivity again = launch();
        assertEquals(View.GONE, again.findViewById(R.id.blocker_layout).getVisibility());
        assertFalse(FancyKeyboardApplication.instance.adsManager.initialized);
    }

    /** Start routes by the keyboard's state: not enabled → input-method settings (2918), enabled
     *  but not default → SettingInputMethodActivity (2936), default → KeyboardPreviewActivity. */
    @Test
    public void startTileRoutesByKeyboardState() {
        // Storage is granted first so the tile goes on to its routing instead of stopping at a
        // permission request.
        grantStorage();
        MainActivity main = launch();
        tap(main.startLayout);
        // Each tap's intent and request code are taken from the for-result queue, which
        // getNextStartedActivityForResult empties one entry at a time.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.intent.getAction());
        assertEquals(2918, settings.requestCode);

        enableKeyboard();
        tap(main.startLayout);
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingInputMethodActivity.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(2936, choose.requestCode);

        makeKeyboardDefault();
        tap(main.startLayout);
        assertOpened(main, KeyboardPreviewActivity.class);
    }

    /** The results of keyboard setup: 2918 still off → the toast; 2918 on → 2936; 2936 OK and
     *  default → KeyboardPreviewActivity; 2936 cancelled → nothing. */
    @Test
    public void keyboardSetupResultsRouteAsWritten() {
        grantStorage();
        MainActivity main = launch();
        tap(main.startLayout);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings intent is reused as the key for receiveResult, which delivers the result
        // under the request code that intent was started with, 2918. With the keyboard still off,
        // the toast joins two strings with three spaces.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.turn_on_keyboard) + "   " + main.getString(R.string.english_ime_name),
                ShadowToast.getTextOfLatestToast());

        enableKeyboard();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingInputMethodActivity.class.getName(), choose.getComponent().getClassName());

        shadowOf(main).receiveResult(choose, Activity.RESULT_CANCELED, null);
        // A cancelled 2936 result must start nothing, so the queue is empty.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        makeKeyboardDefault();
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, null);
        assertOpened(main, KeyboardPreviewActivity.class);
    }

    /** Favourites, with storage allowed → (interstitial, none to show) → FavouriteActivity. */
    @Test
    public void favouritesTileOpensFavourites() {
        grantStorage();
        MainActivity main = launch();
        tap(main.favouritesLayout);
        assertOpened(main, FavouriteActivity.class);
    }

    /** Rate us opens the store page. */
    @Test
    public void rateUsTileOpensStorePage() {
        MainActivity main = launch();
        tap(main.rateUsLayout);
        assertViewed(main, main.getString(R.string.app_url));
    }

    /** After a granted permission the rate action tries market://, then app_link, then shows
     *  no_app_found when no app can open either. */
    @Test
    public void rateUsFallsBackToTheToastWhenNoAppOpensTheStore() {
        MainActivity main = launch();
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent, which forces every fallback.
        shadowOf(app).checkActivities(true);
        tap(main.rateUsLayout);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The grant is delivered under request code 34 with the last requested permissions; the
        // no_app_found toast must follow.
        main.onRequestPermissionsResult(34, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(main.getString(R.string.no_app_found), ShadowToast.getTextOfLatestToast());
    }

    /** More apps opens the developer's store page. */
    @Test
    public void moreAppsTileOpensDeveloperPage() {
        MainActivity main = launch();
        tap(main.moreAppsLayout);
        assertViewed(main, main.getString(R.string.more_apps));
    }

    /** Back opens the exit screen (40); its result closes the home screen. */
    @Test
    public void backOpensExitScreenWhoseResultClosesHome() {
        MainActivity main = launch();
        main.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals(40, exit.requestCode);
        assertFalse(main.isFinishing());
        // Even a cancelled result from the exit screen finishes the home screen.
        shadowOf(main).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }
}
