/*
 * Drives the LatinIME service the way Android does. A host activity holds an EditText, the
 * service's input view is attached beside it, and input is started on that EditText. Taps are
 * synthesised as touch events on MainKeyboardView, and results are read back from the EditText,
 * the saved preferences, pixel counts in snapshots and the strip's icons. The settings tests reach
 * the settings fragment through the strip's settings button and KeyboardPreviewActivity.
 * startKeyboard can be called again on the same service to check that saved changes take effect.
 */
package com.velradex.fancy.keyboard.stylish.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import preferenceutils.AppPreferences;
import androidx.viewpager.widget.ViewPager;

import com.velradex.fancy.keyboard.stylish.photo.activities.KeyboardPreviewActivity;
import com.velradex.fancy.keyboard.stylish.photo.keyboard.MainKeyboardView;
import com.velradex.fancy.keyboard.stylish.photo.settings.SeekBarDialogPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import app.keyboard.themes.ThemeCatalog;
import binding.KeyboardImageCache;
import feedback.DeviceCapabilities;

/** The keyboard (LatinIME) with its strip, its settings screen and the saved look. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LatinIMETest {
    private Context app;
    private SharedPreferences prefs;
    private LatinIME ime;
    private KeyboardImageCache views;
    private EditText edit;

    @Before
    public void setUp() {
        ThemeCatalog.storagePath = null;
        // Process-wide in the app; a new test is a new process.
        DeviceCapabilities.instance = null;
        app = RuntimeEnvironment.getApplication();
        // This is the same preferences file the keyboard and its settings screen use.
        prefs = AppPreferences.get(app);
        // The editor closes itself unless this keyboard is enabled and the default one.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registers this keyboard as the only enabled input method and also sets it as the
        // default.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Fancy", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, LatinIME.class).flattenToString());
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The service as Android runs it: created, its input view shown, input started on an EditText. */
    private void startKeyboard(int inputType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(host);
        screen.setOrientation(LinearLayout.VERTICAL);
        edit = new EditText(host);
        edit.setInputType(inputType);
        screen.addView(edit);
        host.setContentView(screen);
        // The service is created once per test; later calls restart input on the same instance, as
        // reopening the keyboard would.
        if (ime == null) {
            ime = Robolectric.buildService(LatinIME.class).create().get();
        }
        // Attaching the input view to the activity's layout gives it a real size, which the
        // touches and snapshots need.
        screen.addView(ime.onCreateInputView());
        views = ime.inputViews;
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(edit.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        // Lets work the keyboard posted during start-up run before the test continues.
        idle(300);
    }

    private void startKeyboard() {
        startKeyboard(InputType.TYPE_CLASS_TEXT);
    }

    private Keyboard.Key key(int code) {
        for (Keyboard.Key k : views.keyboardView.getKeyboard().getKeys()) {
            // Matches on the key's first code only; null means no such key, which is how the
            // absence of the number row is checked.
            if (k.codes[0] == code) {
                return k;
            }
        }
        return null;
    }

    /** A finger down and up on the key's middle. */
    private void tap(int code) {
        Keyboard.Key k = key(code);
        assertNotNull("no key " + code, k);
        MainKeyboardView kv = views.keyboardView;
        // Key coordinates are relative to the keyboard's content, so padding is added; a key at x
        // 0 and 40 px wide, with no padding, is pressed at x 20.
        float x = kv.getPaddingLeft() + k.x + k.width / 2f;
        float y = kv.getPaddingTop() + k.y + k.height / 2f;
        long t = SystemClock.uptimeMillis();
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 40 ms after the down at the same point.
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the press posted to the main thread before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            // Each char is used as a key code, so only characters whose code equals a key's first
            // code can be typed this way.
            tap(c);
        }
    }

    private String typed() {
        return edit.getText().toString();
    }

    private static Bitmap snapshot(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static int count(Bitmap b, int color) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int p : px) {
            // Only exact ARGB matches count, so anti-aliased label edges are left out; callers
            // need more than 200 matching pixels.
            n += p == color ? 1 : 0;
        }
        return n;
    }

    private int drawableOf(ImageButton button) {
        // The resource id the icon was made from, which tells the checked and unchecked strip
        // icons apart.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private int stripHeight() {
        // The background image is expected to span this strip plus the keyboard.
        return app.getResources().getDimensionPixelSize(R.dimen.config_suggestions_strip_height);
    }

    /** Opens the editor with the intent the strip started and waits for its setup. */
    private KeyboardPreviewActivity openEditor(Intent intent) throws InterruptedException {
        assertEquals(KeyboardPreviewActivity.class.getName(), intent.getComponent().getClassName());
        KeyboardPreviewActivity a = Robolectric.buildActivity(KeyboardPreviewActivity.class, intent).setup().get();
        // Polls for at most 100 rounds of a 50 ms real sleep plus 50 ms of looper time, because
        // the setup finishes off the main thread.
        for (int i = 0; i < 100 && a.keyStyleAdapter == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertNotNull("the editor's setup never finished", a.keyStyleAdapter);
        idle(1000);
        return a;
    }

    /** The keyboard's settings screen, reached through the strip's settings button. */
    private PreferenceFragment openSettings() throws InterruptedException {
        views.strip.settingsIcon.performClick();
        // The settings button starts the editor; its settings card must be visible, with the
        // fragment placed in ime_settings_container.
        KeyboardPreviewActivity a = openEditor(shadowOf(ime).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.imeSettingsCard.getVisibility());
        PreferenceFragment f = (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.ime_settings_container);
        assertNotNull("the settings tab holds no settings screen", f);
        return f;
    }

    /** A tap on the preference's row in the settings list. */
    private static void tapPreference(PreferenceFragment f, String key) {
        ListView list = f.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Converts the adapter position to a child index, so the row has to be on screen.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, adapter.getItemId(i));
                idle(100);
                return;
            }
        }
        fail("no setting " + key);
    }

    @Test
    public void keysCommitTextOnTheSavedThemeInTheSavedTextColour() {
        // The theme is given as a drawable id in text form, with category 0, no blur and red
        // labels.
        prefs.edit().putString("keyboard_theme_resource", String.valueOf(R.drawable.sunset_beach_theme))
                .putInt("sub_theme_category", 0).putInt("blur_value", 0).putInt("font_color", Color.RED).commit();
        startKeyboard();
        type("hi");
        tap(' ');
        tap('o');
        tap(Keyboard.KEYCODE_DELETE);
        tap('k');
        // "hi", space, then 'o' removed by delete and 'k' added gives "hi k".
        assertEquals("hi k", typed());

        assertTrue(views.backgroundImage.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) views.backgroundImage.getDrawable()).getBitmap();
        // With blur 0 the shown bitmap must equal the theme resource decoded unchanged.
        assertTrue("the saved theme is not behind the keys",
                shown.sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.sunset_beach_theme)));
        assertEquals(stripHeight() + views.keyboardView.getKeyboardHeight(), views.backgroundImage.getLayoutParams().height);
        assertTrue("the key labels are not in the saved colour", count(snapshot(views.keyboardView), Color.RED) > 200);
    }

    @Test
    public void labelsAreBlackBeforeTheFirstSaveAndTakeTheSavedFont() {
        startKeyboard();
        Bitmap plain = snapshot(views.keyboardView);
        assertTrue("the default labels are not black", count(plain, Color.BLACK) > 200);
        // The font is changed while the keyboard is open, and the labels must redraw without
        // restarting input.
        prefs.edit().putInt("font_style_position", 2).commit();
        assertFalse("the key labels are not in the saved font", plain.sameAs(snapshot(views.keyboardView)));
    }

    @Test
    public void plainColourShowsBehindSeeThroughKeys() throws InterruptedException {
        // key_transparency 100 is below 255, so the keys are see-through and the background loads
        // off the main thread; hence the loop below with real sleeps.
        prefs.edit().putInt("keyboard_background_color", Color.BLUE).putInt("key_transparency", 100).commit();
        startKeyboard();
        for (int i = 0; i < 100 && !(views.backgroundImage.getBackground() instanceof ColorDrawable); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue("no colour behind the keys", views.backgroundImage.getBackground() instanceof ColorDrawable);
        assertEquals(Color.BLUE, ((ColorDrawable) views.backgroundImage.getBackground()).getColor());
    }

    @Test
    public void symbolsKeyTypesPunctuationAndAbcBringsTheLettersBack() {
        startKeyboard();
        // The first mode change switches to the symbols, where ?, @ and 1 are typed, and the
        // second switches back to the letters.
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        type("?@1");
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        tap('a');
        assertEquals("?@1a", typed());
    }

    @Test
    public void settingsButtonOpensTheKeyboardSettingsTab() throws Exception {
        startKeyboard();
        PreferenceFragment f = openSettings();
        assertNotNull(f.findPreference("pref_keyboard_height_scale"));
    }

    @Test
    public void themeButtonOpensTheThemesOnTheSavedCategory() throws Exception {
        // Category 2 is the third pager page; turning first-time-open off keeps the saved
        // category.
        prefs.edit().putBoolean("is_first_time_open", false).putInt("sub_theme_category", 2).commit();
        startKeyboard();
        views.strip.themeIcon.performClick();
        Intent intent = shadowOf(ime).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("show_current_theme_category", false));
        KeyboardPreviewActivity a = openEditor(intent);
        assertEquals(View.VISIBLE, a.themesCard.getVisibility());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.themes_view_pager)).getCurrentItem());
    }

    @Test
    public void vibrationButtonTurnsKeyVibrationOffAndOn() {
        startKeyboard();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        tap('a');
        assertTrue("a key press does not vibrate", shadowOf(vibrator).isVibrating());
        // Gives the first press's vibration time to end before the check with vibration off.
        idle(100);

        views.strip.vibrationIcon.performClick();
        // The default true means only a stored false can pass this check.
        assertFalse(prefs.getBoolean("vibrate_on", true));
        assertEquals(R.drawable.ic_vibration_24, drawableOf(views.strip.vibrationIcon));
        tap('a');
        assertFalse("vibration is off but a key press vibrates", shadowOf(vibrator).isVibrating());

        views.strip.vibrationIcon.performClick();
        assertEquals(R.drawable.ic_vibration_check_24, drawableOf(views.strip.vibrationIcon));
        tap('a');
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void numberRowButtonAddsAndRemovesTheNumberRow() {
        startKeyboard();
        int without = views.keyboardView.getKeyboardHeight();
        assertEquals(null, key('1'));

        views.strip.numberRowIcon.performClick();
        // Waits for the keyboard to reload with the number row.
        idle(300);
        assertTrue(prefs.getBoolean("pref_show_number_row", false));
        assertEquals(R.drawable.ic_number_row_check_24, drawableOf(views.strip.numberRowIcon));
        assertNotNull("no number row after the reload", key('1'));
        // The extra row makes the keyboard taller, and the background must follow the new height.
        assertTrue(views.keyboardView.getKeyboardHeight() > without);
        assertEquals(stripHeight() + views.keyboardView.getKeyboardHeight(), views.backgroundImage.getLayoutParams().height);
        tap('1');
        assertEquals("1", typed());

        views.strip.numberRowIcon.performClick();
        idle(300);
        assertFalse(prefs.getBoolean("pref_show_number_row", true));
        assertEquals(R.drawable.ic_number_row, drawableOf(views.strip.numberRowIcon));
        assertEquals(null, key('1'));
        // Removing the row brings the height back exactly to where it started.
        assertEquals(without, views.keyboardView.getKeyboardHeight());
    }

    @Test
    public void emojiButtonOpensThePanelWhereATapTypesTheEmoji() {
        startKeyboard();
        views.strip.emojiKey.performClick();
        idle(100);
        assertEquals(View.VISIBLE, views.emojiPanel.getVisibility());
        // INVISIBLE hides the keys but keeps their space in the layout.
        assertEquals(View.INVISIBLE, views.keyboardView.getVisibility());

        GridView grid = (GridView) views.emojiPanel.getChildAt(0);
        assertTrue("the emoji grid is empty", grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        // The first grid cell commits its emoji, which is a surrogate pair of two chars.
        assertEquals("\uD83D\uDE00", typed());
        // The panel's delete removes the whole emoji (two chars); ABC brings the keys back.
        LinearLayout bar = (LinearLayout) views.emojiPanel.getChildAt(1);
        bar.getChildAt(1).performClick();
        assertEquals("", typed());
        bar.getChildAt(0).performClick();
        // ABC hides the panel with GONE and shows the keys again.
        assertEquals(View.GONE, views.emojiPanel.getVisibility());
        assertEquals(View.VISIBLE, views.keyboardView.getVisibility());
    }

    @Test
    public void eachSettingsSwitchIsSavedAndChangesTheKeyboard() throws Exception {
        // The cap-sentences flag is what lets auto-capitalisation act on this field.
        startKeyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Defaults: auto-cap and double-space period on.
        type("hi");
        tap(' ');
        tap(' ');
        // Auto-cap turns "h" into "H", and the double space turns into ". ".
        assertEquals("Hi. ", typed());
        assertTrue(views.keyboardView.isPreviewEnabled());

        PreferenceFragment f = openSettings();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Each switch is tapped once, which flips it from its current state.
        for (String key : new String[]{"auto_cap", "pref_key_use_double_space_period", "popup_on", "vibrate_on",
                "sound_on", "pref_show_hints", "pref_show_number_row"}) {
            boolean before = ((TwoStatePreference) f.findPreference(key)).isChecked();
            Bitmap keys = snapshot(views.keyboardView);
            tapPreference(f, key);
            // The previous state is used as the default, so a key that was never saved fails this
            // check.
            assertEquals(key + " not saved", !before, prefs.getBoolean(key, before));
            if (key.equals("pref_show_hints")) {
                // Turning hints on must change how the keys are drawn.
                assertFalse("the hints are not drawn", keys.sameAs(snapshot(views.keyboardView)));
            }
        }
        // Restarting input on the same service must apply the saved switches.
        startKeyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        type("hi");
        tap(' ');
        tap(' ');
        // With auto-cap and the double-space period both off, the text stays "hi  ".
        assertEquals("auto-cap or double-space period still on", "hi  ", typed());
        assertFalse("key popup still on", views.keyboardView.isPreviewEnabled());
        assertFalse("vibration still on", shadowOf(vibrator).isVibrating());
        // sound_on was flipped and now reads true, so it started out off.
        assertTrue("key sound still off", DeviceCapabilities.instance.soundOn);
        assertNotNull("no number row", key('1'));
    }

    @Test
    public void heightDialogSavesTheScaleAndTheKeyboardFollows() throws Exception {
        startKeyboard();
        int full = views.keyboardView.getKeyboardHeight();
        PreferenceFragment f = openSettings();
        SeekBarDialogPreference height = (SeekBarDialogPreference) f.findPreference("pref_keyboard_height_scale");
        // Nothing is saved yet, and the stored -1 default reads as 1.0, shown as 100%.
        assertEquals("100%", height.getSummary());

        tapPreference(f, "pref_keyboard_height_scale");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("100%", height.valueText.getText().toString());
        // Moving the bar back 30 steps turns 100% into 70%.
        height.seekBar.setProgress(height.seekBar.getProgress() - 30);
        assertEquals("70%", height.valueText.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals(0.7f, prefs.getFloat("pref_keyboard_height_scale", -1), 0.001f);
        assertEquals("70%", height.getSummary());
        // The new height must be 0.7 of the full height, allowing 6 px for rounding.
        assertEquals(full * 0.7, views.keyboardView.getKeyboardHeight(), 6);
        assertEquals(stripHeight() + views.keyboardView.getKeyboardHeight(), views.backgroundImage.getLayoutParams().height);

        tapPreference(f, "pref_keyboard_height_scale");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(300);
        assertFalse(prefs.contains("pref_keyboard_height_scale"));
        assertEquals("100%", height.getSummary());
        assertEquals(full, views.keyboardView.getKeyboardHeight());
    }
}
