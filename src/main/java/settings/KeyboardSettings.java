/*
 * Holds the keyboard's settings in one mutable object whose public fields are read directly by the
 * keyboard code. The look fields are filled by appsettings.AppState.load. The behaviour fields are
 * filled by loadKeyboard from the same preference keys the settings screen and the strip write.
 * loadKeyboard derives keysTransparent from keyTransparency, so it has to run after the look
 * values are in.
 */
package settings;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.velradex.fancy.keyboard.stylish.photo.R;

/**
 * The keyboard's settings values. The look values are filled by appsettings.AppState.load from the app's settings file (AppPreferences.get); the
 * keyboard values that the settings screen writes are filled by loadKeyboard.
 */
public final class KeyboardSettings {
    // Look (written by the editor, the theme lists and the favourites screen).
    public boolean firstTimeOpen;
    public String themeImage;
    public String themeIcon;
    public String galleryImagePath;
    public String backgroundName;
    public String selectedCategory;
    public int fontColor;
    public int textSeekValue;
    public int backgroundColor;
    public int themePosition;
    public int bgPosition;
    public int keyStylePosition;
    public int imageType;
    /**
     * A value below 255 counts as see-through; loadKeyboard turns that rule into keysTransparent.
     */
    public int keyTransparency;
    public int fontStyle;
    /** Blur radius of the background (blur_value). */
    public int blurRadius;
    /** Keys drawn see-through (key_transparency below 255): the background loads off the main thread. */
    public boolean keysTransparent;

    // Keyboard behaviour (written by the settings screen and the strip).
    /** No screen writes it: the number-row reload runs without the collapse animation. */
    public boolean useAnimation;
    public boolean keyClickEnabled;
    public boolean vibrateOn;
    public boolean popupOn;
    public boolean autoCap;
    public boolean doubleSpacePeriod;
    public boolean showHints;
    public boolean showNumberRow;
    /** pref_keyboard_height_scale; a stored -1 means 1.0. */
    public float heightScale = 1.0f;

    /** Reads the keys of the settings screen and the strip (same keys as their listeners write). */
    public synchronized void loadKeyboard(SharedPreferences p, Resources res) {
        // When sound_on has never been saved, the default comes from the
        // config_default_sound_enabled resource rather than from a fixed literal.
        keyClickEnabled = p.getBoolean("sound_on", res.getBoolean(R.bool.config_default_sound_enabled));
        vibrateOn = appsettings.AppState.isVibrationEnabled(p, res);
        // Defaults when a key is missing: popup, auto-cap and the double-space period start on,
        // while hints and the number row start off.
        popupOn = p.getBoolean("popup_on", true);
        autoCap = p.getBoolean("auto_cap", true);
        doubleSpacePeriod = p.getBoolean("pref_key_use_double_space_period", true);
        showHints = p.getBoolean("pref_show_hints", false);
        showNumberRow = p.getBoolean("pref_show_number_row", false);
        // A missing key and a stored -1 both give 1.0, and the exact float comparison is reliable
        // because -1.0f is exactly representable. For example, 0.7 saved by the height dialog is
        // kept as 0.7.
        float scale = p.getFloat("pref_keyboard_height_scale", -1.0f);
        heightScale = scale == -1.0f ? 1.0f : scale;
        // keyTransparency is not read here, so this uses whatever the look load left there; before
        // any load the field is 0, which makes keysTransparent true.
        keysTransparent = keyTransparency < 255;
    }
}
