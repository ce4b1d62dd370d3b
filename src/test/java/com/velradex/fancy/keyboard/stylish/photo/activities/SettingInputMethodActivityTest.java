/*
 * Checks SettingInputMethodActivity. Tapping switch_text must ask InputMethodManager for the
 * input-method picker, and a regained window focus must finish the screen with RESULT_OK once this
 * app's LatinIME is the default. PickerShadow is installed for the whole class through @Config and
 * counts picker calls in a static field; the first test zeroes the counter. The second test
 * removes the input-method service from the base context, so the same tap must show a toast
 * instead.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The "switch keyboard" screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingInputMethodActivityTest.PickerShadow.class)
public class SettingInputMethodActivityTest {

    /** Records the input-method picker being asked for (Robolectric's own shadow keeps no trace). */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static so the test can read it without reaching the shadow instance; every call to
         * showInputMethodPicker adds one.
         */
        static int pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown++;
        }
    }

    @Test
    public void tapShowsPickerAndDefaultKeyboardFinishesWithOk() {
        PickerShadow.pickerShown = 0;
        // Another package's LatinIME is made the default first, so the first focus change must
        // leave the screen open.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        ActivityController<SettingInputMethodActivity> controller = Robolectric.buildActivity(SettingInputMethodActivity.class).setup();
        SettingInputMethodActivity screen = controller.get();
        MainActivityTest.tap(screen.findViewById(R.id.switch_text));
        assertEquals(1, PickerShadow.pickerShown);

        // Focus back while another keyboard is default: the screen stays.
        controller.windowFocusChanged(true);
        // The 600 ms idle gives any posted focus handling time to run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(screen.isFinishing());

        Settings.Secure.putString(screen.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                screen.getPackageName() + "/" + LatinIME.class.getName());
        // Focus is dropped and regained so a fresh focus gain is seen after the default was
        // switched to this app's LatinIME.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void withoutInputMethodManagerTheTapShowsTheToast() {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        ((ShadowContextImpl) Shadow.extract(base)).setSystemService(Context.INPUT_METHOD_SERVICE, null);
        SettingInputMethodActivity screen = Robolectric.buildActivity(SettingInputMethodActivity.class).setup().get();
        MainActivityTest.tap(screen.findViewById(R.id.switch_text));
        assertEquals(screen.getString(R.string.input_method_not_available), ShadowToast.getTextOfLatestToast());
    }
}
