/*
 * Runs the keyboard as an Android input method. onCreate loads the settings through AppState and
 * listens for changes. onCreateInputView inflates the view, wires the strip, keys and emoji panel
 * to this service, and builds the keys. Each onStartInputView reloads the settings. It rebuilds
 * the keys only when the number row or the height scale differs from what they were built with,
 * then reapplies the look and reloads the background if it changed. Key events are turned into
 * commits and deletions on the current InputConnection, and the shift state is updated after each
 * one.
 */
package com.velradex.fancy.keyboard.stylish.photo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import preferenceutils.AppPreferences;

import com.velradex.fancy.keyboard.stylish.photo.activities.KeyboardPreviewActivity;
import com.velradex.fancy.keyboard.stylish.photo.keyboard.MainKeyboardView;
import com.velradex.fancy.keyboard.stylish.photo.suggestions.SuggestionStripView;

import java.util.Locale;

import app.keyboard.themes.ThemeCatalog;
import app.ui.support.HeightOffsetTask;
import app.ui.support.MultiTaskRunnable;
import appsettings.AppState;
import binding.KeyboardImageCache;
import feedback.DeviceCapabilities;
import settings.KeyboardSettings;
import util.FontStyles;

/**
 * The app's input method: the input view (layout input_view_kbd) holds the five-button strip, the
 * background image (theme, photo, background or colour saved by the app) and the keyboard. Keys
 * commit text to the editor it serves. Settings come from the app's settings file (AppPreferences.get) and are
 * read again when it changes.
 */
public final class LatinIME extends InputMethodService implements SuggestionStripView.SuggestionStripListener,
        KeyboardView.OnKeyboardActionListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /** Rebuilds the keyboard, with or without the number row (sent by the strip's number-row button). */
    public static final int MSG_RELOAD_KEYBOARD = 12;

    /** Settings of the keyboard (AppState.instance.settings); appState is the same holder. */
    public final AppState runtime = AppState.instance;
    /**
     * The same object as runtime; BackgroundLoadTask reads its settings through this name.
     */
    public final AppState appState = AppState.instance;
    /** The input view's views; null until the input view is created. */
    public KeyboardImageCache inputViews;
    /** The shown background image (blurred by applyBackground); null when none is loaded. */
    public Bitmap backgroundBitmap;
    /**
     * A main-looper handler, so a rebuild asked for from a preference callback always runs on the
     * UI thread, after the callback returns.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_RELOAD_KEYBOARD) {
                reloadKeyboard();
                return true;
            }
            return false;
        }
    });

    /**
     * Registered in onCreate and unregistered in onDestroy, so callbacks stop with the service.
     */
    private SharedPreferences preferences;
    /**
     * The number row and scale the current keys were built with; onStartInputView compares them
     * with the settings to decide on a rebuild.
     */
    private boolean builtNumberRow;
    /** The symbols keys (?123) are shown instead of the letters. */
    private boolean symbols;
    /**
     * Compared with ==, so any change to the float, even a tiny one, rebuilds the keys.
     */
    private float builtScale;
    /** The look values the shown background was loaded for. */
    private String backgroundLook;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppState.init must come before loadSettings: it gives AppState the resources that load
        // needs to read the keyboard values.
        preferences = AppPreferences.get(this);
        AppState.init(this);
        DeviceCapabilities.init(this);
        loadSettings();
        // Registered only after the first load, so no callback can run with settings that are not
        // yet loaded.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        // Drops pending rebuild messages, so none reaches a destroyed service.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadSettings() {
        // Also reads the keyboard values (KeyboardSettings.loadKeyboard).
        runtime.load(preferences);
        // Passes the fresh values to DeviceCapabilities, which is given them here on every load.
        DeviceCapabilities.instance.onSettingsChanged(runtime.settings);
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.input_view_kbd, null);
        inputViews = new KeyboardImageCache(view);
        inputViews.strip.listener = this;
        inputViews.keyboardView.setOnKeyboardActionListener(this);
        inputViews.emojiPanel.service = this;
        inputViews.emojiPanel.keyboardView = inputViews.keyboardView;
        // The new view shows no background yet, so the next refreshBackground must not treat the
        // saved look as already loaded.
        backgroundLook = null;
        // Needs inputViews set first; reloadKeyboard returns at once without it.
        reloadKeyboard();
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The input view may not exist yet when input starts; then there is nothing to update.
        if (inputViews == null) {
            return;
        }
        loadSettings();
        KeyboardSettings settings = runtime.settings;
        // Rebuilding is skipped when neither value changed; for example a scale that went from 1.0
        // to 1.1 since the last build forces new keys.
        if (settings.showNumberRow != builtNumberRow || settings.heightScale != builtScale) {
            reloadKeyboard();
        }
        applyLook();
        // Each new field starts on the keys, never with the emoji panel left open from before.
        inputViews.emojiPanel.close();
        updateShiftKeyState(info);
        refreshBackground();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        if (inputViews != null) {
            inputViews.keyboardView.closing();
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // Moving the cursor can put it at a sentence start, so auto-shift is recomputed.
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Runs even with no input view, so the next onStartInputView already has the new values.
        // AppState's own listener loads them too.
        loadSettings();
        if (inputViews == null) {
            return;
        }
        applyLook();
        // Only these two keys change the key layout. Any pending rebuild is dropped first, so a
        // burst of changes leads to one rebuild on the main looper.
        if ("pref_show_number_row".equals(key) || "pref_keyboard_height_scale".equals(key)) {
            handler.removeMessages(MSG_RELOAD_KEYBOARD);
            handler.sendMessage(handler.obtainMessage(MSG_RELOAD_KEYBOARD));
        }
        // A hidden keyboard does not reload its background now; onStartInputView does it when the
        // keyboard is next shown.
        if (isInputViewShown()) {
            refreshBackground();
        }
    }

    /** Builds the keys from the layout the settings ask for (number row, height scale). */
    private void reloadKeyboard() {
        if (inputViews == null) {
            return;
        }
        // Reads the settings again, so a rebuild sent by a message uses the values current when it
        // runs.
        loadSettings();
        KeyboardSettings settings = runtime.settings;
        MainKeyboardView keyboardView = inputViews.keyboardView;
        // Symbols win over the number row: with symbols on, the number-row setting has no effect
        // until letters return.
        keyboardView.setKeyboard(MainKeyboardView.ScaledKeyboard.create(this,
                symbols ? R.xml.symbols_kbd : settings.showNumberRow ? R.xml.qwerty_numbers_kbd : R.xml.qwerty_kbd,
                settings.heightScale));
        // Recorded after the build, so that onStartInputView can tell whether the keys match the
        // settings.
        builtNumberRow = settings.showNumberRow;
        builtScale = settings.heightScale;
        applyLook();
        updateShiftKeyState(getCurrentInputEditorInfo());
        // The background follows the new keyboard height.
        keyboardView.post(new HeightOffsetTask(
                getResources().getDimensionPixelSize(R.dimen.config_suggestions_strip_height), 1, this));
    }

    /** Key style, key transparency, text colour, hints, font and key popup from the settings. */
    private void applyLook() {
        KeyboardSettings settings = runtime.settings;
        int[] keyStyles = ThemeCatalog.keyButtons;
        // A saved position outside keyButtons falls back to style 0 instead of throwing.
        int keyStyle = settings.keyStylePosition >= 0 && settings.keyStylePosition < keyStyles.length
                ? keyStyles[settings.keyStylePosition] : 0;
        inputViews.keyboardView.setLook(keyStyle, settings.keyTransparency, settings.fontColor, settings.showHints,
                FontStyles.getFont(this, settings.fontStyle));
        inputViews.keyboardView.setPreviewEnabled(settings.popupOn);
        inputViews.strip.setFontColor(settings.fontColor);
        inputViews.emojiPanel.setFontColor(settings.fontColor);
    }

    /**
     * Loads the background again when the saved look changed since it was loaded; the loading
     * (MultiTaskRunnable, default kind) runs once the keyboard is laid out.
     */
    private void refreshBackground() {
        KeyboardSettings s = runtime.settings;
        // Every value that changes the shown background is joined with '|', so a change to any one
        // of them gives a different string and a reload.
        String look = s.themeImage + '|' + s.imageType + '|' + s.galleryImagePath + '|' + s.backgroundName + '|'
                + s.backgroundColor + '|' + s.blurRadius + '|' + s.keysTransparent;
        // Only a changed look clears the old image. The loader is posted either way, so the same
        // look can still be loaded again.
        if (!look.equals(backgroundLook)) {
            backgroundLook = look;
            // Not recycled here: the image view may still show it until the new one is set.
            backgroundBitmap = null;
            inputViews.backgroundImage.setImageDrawable(null);
        }
        inputViews.keyboardView.post(new MultiTaskRunnable(this, 4, inputViews.keyboardView));
    }

    /** Shows backgroundBitmap, blurred by the given radius (the editor's blur value; 0 = none). */
    public void applyBackground(int blurRadius) {
        Bitmap bitmap = backgroundBitmap;
        if (bitmap == null || inputViews == null) {
            return;
        }
        // A radius of 0 or less shows the bitmap as loaded.
        if (blurRadius > 0) {
            // Down-scaled by the radius and scaled back with filtering: a blur of about that radius.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Each side is divided by radius + 1, but never below 1 px. For example, 1080×600 at
            // radius 5 shrinks to 180×100 and is scaled back to 1080×600, so detail is smeared
            // over about six pixels.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / (blurRadius + 1)),
                    Math.max(1, height / (blurRadius + 1)), true);
            bitmap = Bitmap.createScaledBitmap(small, width, height, true);
            // The check keeps the result from being recycled in the case where the same object
            // comes back.
            if (small != bitmap) {
                small.recycle();
            }
            // Kept as the shown bitmap: a later run of MultiTaskRunnable shows it as it is.
            backgroundBitmap = bitmap;
        }
        inputViews.backgroundImage.setImageBitmap(bitmap);
    }

    /** true: the app's theme screen; false: the keyboard settings (the editor's settings tab). */
    public void showKeyboardPanel(boolean theme) {
        Intent intent = new Intent(this, KeyboardPreviewActivity.class);
        // A service has no task of its own, so NEW_TASK is required. CLEAR_TOP reuses an editor
        // that is already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (theme) {
            intent.putExtra("show_current_theme_category", true);
        } else {
            intent.putExtra("show_keyboard_settings", true);
        }
        // Hides the keyboard first so that it does not stay over the opened screen.
        requestHideSelf(0);
        startActivity(intent);
    }

    /** Shift on at the start of a sentence when auto-capitalisation is on. */
    private void updateShiftKeyState(EditorInfo info) {
        if (inputViews == null || info == null) {
            return;
        }
        int caps = 0;
        InputConnection ic = getCurrentInputConnection();
        // Caps come from the editor, and only when auto-capitalisation is on. A TYPE_NULL field or
        // a missing connection leaves shift off.
        if (runtime.settings.autoCap && ic != null && info.inputType != InputType.TYPE_NULL) {
            caps = ic.getCursorCapsMode(info.inputType);
        }
        // Any nonzero caps mode turns shift on; zero turns it off, even after a manual shift.
        inputViews.keyboardView.setShifted(caps != 0);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || inputViews == null) {
            return;
        }
        MainKeyboardView keyboardView = inputViews.keyboardView;
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                // Returns without recomputing, so a manual toggle is not undone by
                // auto-capitalisation right away.
                keyboardView.setShifted(!keyboardView.isShifted());
                return;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Switching between letters and symbols needs a full rebuild; symbols is a field,
                // so the choice survives later rebuilds.
                symbols = !symbols;
                reloadKeyboard();
                return;
            case Keyboard.KEYCODE_DELETE:
                // A non-empty selection is deleted as a whole, by committing empty text over it.
                CharSequence selected = ic.getSelectedText(0);
                if (!TextUtils.isEmpty(selected)) {
                    ic.commitText("", 1);
                } else {
                    // Two characters are read so that a surrogate pair can be seen whole.
                    CharSequence before = ic.getTextBeforeCursor(2, 0);
                    // An emoji is two chars (a surrogate pair): delete both.
                    int count = before != null && before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1;
                    ic.deleteSurroundingText(count, 0);
                }
                break;
            // Code 10 is the newline key; 32 below is the space key.
            case 10:
                sendKeyChar('\n');
                break;
            case 32:
                CharSequence beforeSpace = ic.getTextBeforeCursor(2, 0);
                // With double-space period on, a space typed after a letter or digit and a space
                // is replaced. "word " plus a space becomes "word. "; "word. " plus a space only
                // adds a space.
                if (runtime.settings.doubleSpacePeriod && beforeSpace != null && beforeSpace.length() == 2
                        && beforeSpace.charAt(1) == ' ' && Character.isLetterOrDigit(beforeSpace.charAt(0))) {
                    ic.deleteSurroundingText(1, 0);
                    ic.commitText(". ", 1);
                } else {
                    ic.commitText(" ", 1);
                }
                break;
            default:
                String text = String.valueOf((char) primaryCode);
                if (keyboardView.isShifted()) {
                    // The key's character is uppercased with the device locale while shift is on.
                    text = text.toUpperCase(Locale.getDefault());
                }
                ic.commitText(text, 1);
                break;
        }
        // Recomputed after every key, so a shift set by auto-capitalisation ends once the sentence
        // start is passed.
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Commits the text as it is, with no shift applied and no shift update afterwards.
            ic.commitText(text, 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // Feedback happens on press, not on release, so it comes with the touch.
        DeviceCapabilities.instance.performFeedback(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
