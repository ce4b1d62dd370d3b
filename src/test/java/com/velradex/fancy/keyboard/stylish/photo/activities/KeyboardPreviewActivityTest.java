/*
 * Drives KeyboardPreviewActivity under Robolectric. It checks that the preview, sliders, grids and
 * dialogs reflect each choice, and that Done or the back dialog writes the result to
 * AppPreferences. Before every test, this app's LatinIME is registered as both enabled and
 * default, because the last test shows the editor finishing otherwise. open builds the activity
 * and then polls, sleeping on the real clock and advancing the main looper, until keyStyleAdapter
 * is set, since setup completes on background threads. The helpers tab, tapInGrid and done also
 * advance the looper, so animations and posted work finish before the assertions read the
 * activity's fields directly.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import preferenceutils.AppPreferences;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.fragments.ColorPickerSeekBar;
import com.velradex.fancy.keyboard.stylish.photo.tick.CheckView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.keyboard.themes.ThemeCatalog;
import appsettings.AppState;
import keyboardstate.KeyboardThemeCache;

/** The look editor. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPreviewActivityTest {

    /**
     * The application context and the preferences returned by AppPreferences.get for it, set
     * before every test. Assertions read saved values through prefs.
     */
    private Context app;
    private SharedPreferences prefs;

    /**
     * Runs before every test. storagePath is reset here so each test sets its own value rather
     * than starting from whatever an earlier test left. The keyboard is then made enabled and
     * default, so the editor stays open on resume.
     */
    @Before
    public void keyboardEnabledAndDefault() {
        ThemeCatalog.storagePath = null;
        app = RuntimeEnvironment.getApplication();
        prefs = AppPreferences.get(app);
        setKeyboard(true, true);
    }

    /**
     * Sets the two conditions the editor checks on resume. The first is whether the enabled list
     * holds an InputMethodInfo for this package's LatinIME. The second is whether
     * DEFAULT_INPUT_METHOD holds LatinIME's flattened component name. When isDefault is false,
     * another component string is written, so the setting names a different keyboard instead of
     * being absent.
     */
    private void setKeyboard(boolean enabled, boolean isDefault) {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Fancy", null)) : Collections.emptyList());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? new ComponentName(app, LatinIME.class).flattenToString() : "com.other/.Ime");
    }

    /**
     * Advances the main looper's clock by ms, running posted and delayed tasks due in that span.
     * It does not wait for work on real background threads; await covers that.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets real background threads (the Rx io pool, TaskRunner) finish: polls for up to 5 s. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 50 ms of real time so background threads progress, then advances the
        // looper 50 ms so results they posted to main get run. After 100 rounds the final check
        // fails with the message what.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Opens the editor and waits for its setup (background map, then PreviewSetupObserver on main). */
    private static KeyboardPreviewActivity open() throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), KeyboardPreviewActivity.class));
    }

    /**
     * The intent is passed to buildActivity so its extras reach the activity; setup runs it
     * through create, start and resume. The extra 100 ms idle after the adapter appears lets
     * main-thread work posted at the end of setup run before the caller asserts.
     */
    private static KeyboardPreviewActivity open(Intent intent) throws InterruptedException {
        KeyboardPreviewActivity a = Robolectric.buildActivity(KeyboardPreviewActivity.class, intent).setup().get();
        await("the editor's setup never finished", () -> a.keyStyleAdapter != null);
        idle(100);
        return a;
    }

    /**
     * Clicks the tab view, then advances 1 s so the panel switch has finished before visibility is
     * read.
     */
    private static void tab(KeyboardPreviewActivity a, int tabId) {
        a.findViewById(tabId).performClick();
        idle(1000);
    }

    /** Taps the view with this id in row `position` of the grid, then lets the bounce animation end. */
    private static void tapInGrid(KeyboardPreviewActivity a, int recyclerId, int position, int viewId) {
        RecyclerView grid = a.findViewById(recyclerId);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // assertion names the row instead of failing later with a NullPointerException at the
        // click.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", holder);
        holder.itemView.findViewById(viewId).performClick();
        idle(1000);
    }

    /**
     * Returns null for any drawable that is not a BitmapDrawable, including a missing one. Tests
     * can then use assertSame against processedBitmap, or assertNull once a plain colour is shown.
     */
    private static Bitmap shownBitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Done, then waits until the save task has written everything (its onPostExecute clears saveTask). */
    private void done(KeyboardPreviewActivity a) throws InterruptedException {
        // The view with id card acts as Done. Its save runs off the main thread, so the caller
        // waits for saveTask to clear before reading prefs.
        a.findViewById(R.id.card).performClick();
        awaitSaved(a);
    }

    private static void awaitSaved(KeyboardPreviewActivity a) throws InterruptedException {
        await("the save task never finished", () -> a.saveTask == null);
    }

    /**
     * The first open, with empty preferences, must write the defaults checked below: the sunset
     * beach theme and its icon, position 1 for themes and key styles, and black text. The second
     * open must restore values committed in between.
     */
    @Test
    public void firstOpenWritesDefaultsAndASecondOpenRestoresTheSavedLook() throws Exception {
        KeyboardPreviewActivity a = open();
        assertEquals(String.valueOf(R.drawable.sunset_beach_theme), prefs.getString(AppState.THEME_KEY, null));
        assertEquals(String.valueOf(R.drawable.sunset_beach_theme_icon), prefs.getString(AppState.THEME_ICON_KEY, null));
        assertEquals(1, prefs.getInt("keyboard_themes_position", 0));
        assertEquals(1, prefs.getInt("key_styles_position", 0));
        assertEquals(Color.BLACK, prefs.getInt("font_color", 0));
        assertFalse(prefs.getBoolean("is_first_time_open", true));
        assertEquals(Color.BLACK, a.letterQView.getCurrentTextColor());
        assertNotNull("the theme image is not in the preview", a.processedBitmap);
        assertSame(a.processedBitmap, shownBitmap(a.previewImage));

        // commit writes synchronously, so these values are in place before the second editor reads
        // them. The expected trace is: font_style_position 4 gives Typeface.SERIF,
        // key_transparency 90 becomes both the key background alpha and the slider progress, and
        // blur_value 9 becomes the blur slider progress.
        prefs.edit().putInt("key_styles_position", 3).putInt("key_transparency", 90).putInt("font_color", Color.RED)
                .putInt("font_style_position", 4).putInt("blur_value", 9).commit();
        KeyboardPreviewActivity b = open();
        assertEquals(Color.RED, b.letterQView.getCurrentTextColor());
        assertEquals(Typeface.SERIF, b.letterQView.getTypeface());
        assertEquals(90, b.letterQView.getBackground().getAlpha());
        assertEquals(90, b.keyAlphaSeekBar.getProgress());
        assertEquals(9, b.blurSeekBar.getProgress());
        assertEquals(3, b.keyStylePosition);
        assertEquals(3, b.keyStyleAdapter.selectedPosition);
        // The message prints only on failure, that is, when applying saved values on open has set
        // hasChanges.
        assertFalse("restoring counts as a change", b.hasChanges);
    }

    @Test
    public void eachTabShowsItsPanel() throws Exception {
        KeyboardPreviewActivity a = open();
        ViewPager themesPager = a.findViewById(R.id.themes_view_pager);
        // The themes pager is expected to hold three pages, and the backgrounds pager one page per
        // ThemeCatalog category name.
        assertEquals(3, themesPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.themesCard.getVisibility());
        assertEquals(ThemeCatalog.categoryNames.length,
                ((ViewPager) a.findViewById(R.id.bgs_view_pager)).getAdapter().getCount());
        int[][] tabs = {{R.id.tab_bg, R.id.bgs_cardview}, {R.id.tab_bgsettings, R.id.bgsetting_cardview},
                {R.id.tab_fonts, R.id.font_cardview}, {R.id.tab_buttons, R.id.buttonstyles_cardview},
                {R.id.tab_settings, R.id.ime_settings_cardview}, {R.id.tab_theme, R.id.themes_cardview}};
        // shown tracks the panel that was visible before each click. Every step requires the
        // clicked tab's panel to be VISIBLE and the previous one GONE, so the order of tabs
        // matters. The last entry returns to the themes panel, which started visible.
        View shown = a.themesCard;
        for (int[] t : tabs) {
            tab(a, t[0]);
            View panel = a.findViewById(t[1]);
            // The resource entry name is the failure message, so a failure names the panel that
            // stayed hidden.
            assertEquals(a.getResources().getResourceEntryName(t[1]), View.VISIBLE, panel.getVisibility());
            assertEquals(View.GONE, shown.getVisibility());
            shown = panel;
        }
        assertTrue("the settings panel is empty", ((ViewGroup) a.findViewById(R.id.ime_settings_container)).getChildCount() > 0);
    }

    /** The keyboard's two buttons (LatinIME.showKeyboardPanel): the settings tab, or the saved theme's page. */
    @Test
    public void theKeyboardOpensTheSettingsTabOrTheSavedThemesPage() throws Exception {
        Intent intent = new Intent(app, KeyboardPreviewActivity.class);
        // new Intent(intent) copies the base intent, so each open carries only its own extra.
        KeyboardPreviewActivity s = open(new Intent(intent).putExtra("show_keyboard_settings", true));
        assertEquals(View.VISIBLE, s.imeSettingsCard.getVisibility());
        assertEquals(View.GONE, s.themesCard.getVisibility());
        // The category is committed before the second open; the show_current_theme_category extra
        // must then land the themes pager on page 2.
        prefs.edit().putInt("sub_theme_category", 2).commit();
        KeyboardPreviewActivity t = open(new Intent(intent).putExtra("show_current_theme_category", true));
        assertEquals(2, ((ViewPager) t.findViewById(R.id.themes_view_pager)).getCurrentItem());
    }

    @Test
    public void chosenColourPaintsThePreviewAndIsSaved() throws Exception {
        KeyboardPreviewActivity a = open();
        tab(a, R.id.tab_bgsettings);
        a.bgColorCard.performClick();
        idle(500);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Drag to the right edge, half way down the saturation/value square: a full-saturation dark red.
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A zero width would put both touch points at the left edge, so layout is checked before
        // touching.
        assertTrue("the picker is not laid out", square.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, the right edge and half the height, select one spot
        // in the square without a drag path.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), square.getHeight() / 2f, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, square.getWidth(), square.getHeight() / 2f, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // The colour is read from the activity after the positive button. It must then be the
        // preview's ColorDrawable background with no image drawable. After Done it must be stored
        // under keyboard_background_color, with THEME_KEY set to the string resource named empty.
        int chosen = a.backgroundColor;
        assertEquals(0, Color.green(chosen));
        assertTrue(Color.red(chosen) > 100 && Color.red(chosen) < 150);
        assertEquals(chosen, ((ColorDrawable) a.previewImage.getBackground()).getColor());
        assertNull(a.previewImage.getDrawable());
        done(a);
        assertEquals(chosen, prefs.getInt("keyboard_background_color", -1));
        assertEquals(app.getString(R.string.empty), prefs.getString(AppState.THEME_KEY, null));
    }

    @Test
    public void slidersChangeThePreviewAndAreSavedOnDone() throws Exception {
        KeyboardPreviewActivity a = open();
        Bitmap before = a.processedBitmap;
        // No idle follows these setProgress calls, because the test expects the listeners' effects
        // to be visible immediately. The blur change must replace processedBitmap with a new
        // object and show that object.
        a.blurSeekBar.setProgress(12);
        assertNotSame(before, a.processedBitmap);
        assertSame(a.processedBitmap, shownBitmap(a.previewImage));
        a.keyAlphaSeekBar.setProgress(100);
        assertEquals(100, a.letterQView.getBackground().getAlpha());
        // Transparency applies to every key view, so a number key (key1TextView) is checked as
        // well as the letter Q.
        assertEquals(100, a.key1TextView.getBackground().getAlpha());
        a.colorPickerSeekBar.setProgress(1000);
        // colorAt(1000) gives the expected text colour for progress 1000. Done stores the progress
        // as value_seek_text and the colour as font_color.
        int colour = ColorPickerSeekBar.colorAt(1000);
        assertEquals(colour, a.letterQView.getCurrentTextColor());
        assertTrue(a.hasChanges);
        done(a);
        assertEquals(1000, prefs.getInt("value_seek_text", 0));
        assertEquals(12, prefs.getInt("blur_value", 0));
        assertEquals(100, prefs.getInt("key_transparency", 0));
        assertEquals(colour, prefs.getInt("font_color", 0));
    }

    /**
     * Moves blur to 0 and then 7, so the listener fires at least once even if the slider already
     * sat at one of these values. Afterwards the very same gradient bitmap object must still be
     * the processed one and the one shown.
     */
    private static void blurSliderLeavesTheGradient(KeyboardPreviewActivity a) {
        Bitmap gradient = a.processedBitmap;
        assertNotNull("the gradient is not in the preview", gradient);
        assertSame(gradient, shownBitmap(a.previewImage));
        a.blurSeekBar.setProgress(0);
        a.blurSeekBar.setProgress(7);
        assertSame(gradient, a.processedBitmap);
        assertSame(gradient, shownBitmap(a.previewImage));
    }

    /** Gradients are shown unblurred: picked over the default theme, and restored on the next open. */
    @Test
    public void theBlurSliderLeavesAGradientAsItIs() throws Exception {
        KeyboardPreviewActivity a = open();
        // Calls the gradient callback directly with index 2 and its resource. After Done,
        // sub_theme_category must be 1, and the second helper call checks the gradient on a
        // freshly opened editor.
        a.onGradientSelected(2, ThemeCatalog.gradientBackgrounds[2], "");
        blurSliderLeavesTheGradient(a);
        done(a);
        assertEquals(1, prefs.getInt("sub_theme_category", 0));
        blurSliderLeavesTheGradient(open());
    }

    @Test
    public void keyStyleTapReachesThePreview() throws Exception {
        KeyboardPreviewActivity a = open();
        tab(a, R.id.tab_buttons);
        // Before any tap, the key background comes from keyButtons[1], matching the
        // key_styles_position of 1 written on first open. After tapping row 2, it must come from
        // keyButtons[2].
        assertEquals(ThemeCatalog.keyButtons[1], shadowOf(a.letterQView.getBackground()).getCreatedFromResId());
        tapInGrid(a, R.id.buttonstyle_recyclerview, 2, R.id.bg_button);
        assertEquals(2, a.keyStylePosition);
        assertEquals(2, a.keyStyleAdapter.selectedPosition);
        assertEquals(ThemeCatalog.keyButtons[2], shadowOf(a.letterQView.getBackground()).getCreatedFromResId());
        assertTrue(a.hasChanges);
    }

    @Test
    public void fontTapReachesThePreview() throws Exception {
        KeyboardPreviewActivity a = open();
        tab(a, R.id.tab_fonts);
        // Tapping row 1's text card must set fontStyle to 1, which the test expects to show as
        // Typeface.DEFAULT_BOLD.
        tapInGrid(a, R.id.font_recyclerview, 1, R.id.text_card);
        assertEquals(1, a.fontStyle);
        assertEquals(Typeface.DEFAULT_BOLD, a.letterQView.getTypeface());
        assertTrue(a.hasChanges);
    }

    @Test
    public void doneSavesShowsTheAppliedDialogAndUpdatesTheThemeCache() throws Exception {
        KeyboardPreviewActivity a = open();
        // onSelected(5) must set the font style, which Done stores as font_style_position 5.
        a.onSelected(5);
        // The cache version is read before Done, which must raise it by exactly one and copy the
        // font style, text colour and bitmap into KeyboardThemeCache.instance. The bitmap is
        // compared by width only.
        int version = KeyboardThemeCache.instance.version;
        done(a);
        assertEquals(5, prefs.getInt("font_style_position", 0));
        assertFalse(a.hasChanges);
        KeyboardThemeCache cache = KeyboardThemeCache.instance;
        assertEquals(version + 1, cache.version);
        assertEquals(5, cache.fontStyle);
        assertEquals(Color.BLACK, cache.fontColor);
        assertEquals(a.processedBitmap.getWidth(), cache.bitmap.getWidth());
        Dialog applied = ShadowDialog.getLatestDialog();
        assertTrue(applied.isShowing());
        assertTrue(((CheckView) applied.findViewById(R.id.success_mark)).isChecked());
        Bitmap snapshot = shownBitmap(applied.findViewById(R.id.selected_keyboard_image));
        assertNotNull("no snapshot in the applied dialog", snapshot);
        // The applied dialog's snapshot is half the preview container's width; for example, a
        // 1080-pixel container gives a 540-pixel snapshot.
        assertEquals(a.previewContainer.getWidth() / 2, snapshot.getWidth());
        applied.findViewById(R.id.okay_card_view).performClick();
        idle(300);
        assertFalse(applied.isShowing());
    }

    /**
     * Changing the transparency to 60 marks the editor as changed, so back must show a dialog and
     * keep the activity open. The dialog is returned so the caller can pick save or discard.
     */
    private Dialog backWithChanges(KeyboardPreviewActivity a) {
        a.keyAlphaSeekBar.setProgress(60);
        a.onBackPressed();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("back with changes asks nothing", dialog.isShowing());
        assertFalse(a.isFinishing());
        return dialog;
    }

    @Test
    public void backWithChangesSaveKeepsThem() throws Exception {
        KeyboardPreviewActivity a = open();
        Dialog dialog = backWithChanges(a);
        dialog.findViewById(R.id.save_text_view).performClick();
        // The save runs in the background, so the test waits for saveTask to clear. Only then are
        // the stored 60, the closed dialog, the finishing activity and the applied toast checked.
        awaitSaved(a);
        assertEquals(60, prefs.getInt("key_transparency", 0));
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());
        assertEquals(app.getString(R.string.keyboard_changes_applied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithChangesDiscardDropsThem() throws Exception {
        KeyboardPreviewActivity a = open();
        Dialog dialog = backWithChanges(a);
        dialog.findViewById(R.id.cancel_text_view).performClick();
        idle(500);
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());
        // key_transparency must be absent after discarding, which also means the first open's
        // defaults do not write it.
        assertFalse(prefs.contains("key_transparency"));
    }

    @Test
    public void backWithoutChangesJustCloses() throws Exception {
        KeyboardPreviewActivity a = open();
        a.onBackPressed();
        // With no changes, back finishes straight away: no dialog and no idle are needed.
        assertTrue(a.isFinishing());
    }

    @Test
    public void resumeClosesTheEditorUnlessTheKeyboardIsEnabledAndDefault() throws Exception {
        assertFalse(open().isFinishing());
        setKeyboard(true, false);
        // These two cases use buildActivity directly rather than open, since open would wait for
        // keyStyleAdapter. The editor must finish when LatinIME is enabled but not default, and
        // also when it is default but not enabled.
        assertTrue(Robolectric.buildActivity(KeyboardPreviewActivity.class).setup().get().isFinishing());
        setKeyboard(false, true);
        assertTrue(Robolectric.buildActivity(KeyboardPreviewActivity.class).setup().get().isFinishing());
    }
}
