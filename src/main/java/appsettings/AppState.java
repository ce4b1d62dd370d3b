/*
 * Holds one shared KeyboardSettings object that always reflects the app's settings file. init must
 * run first: it sets the fallback text and resources, registers this holder as the file's change
 * listener, and does the first load. After that, every change to any key reloads all values in
 * place. The static helpers read and write single keys directly on the preferences they are given,
 * and do not go through the holder. A write made through them reaches settings only through the
 * change callback.
 */
package appsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;

import preferenceutils.AppPreferences;

import com.velradex.fancy.keyboard.stylish.photo.R;

import settings.KeyboardSettings;

/**
 * The app's settings holder. It keeps the look and keyboard values of the app's settings file
 * (AppPreferences.get) in instance.settings, reloads them whenever that file changes, and writes the theme keys.
 */
public final class AppState implements SharedPreferences.OnSharedPreferenceChangeListener {
    /** Theme image: a drawable id as text or a "FANCY" file path. */
    public static final String THEME_KEY = "keyboard_theme_resource";
    /** Theme icon / preview: a drawable id as text or a file path. */
    public static final String THEME_ICON_KEY = "keyboard_theme_preview_resource";
    /**
     * When this key is unset, isVibrationEnabled falls back to the resource default
     * config_default_vibration_enabled.
     */
    public static final String VIBRATE_KEY = "vibrate_on";

    public static final boolean debugEnabled = false;

    /**
     * Built eagerly when the class loads; the private constructor makes this the only instance.
     */
    public static final AppState instance = new AppState();

    /** Loaded in place, so a reference taken earlier stays current. */
    public final KeyboardSettings settings = new KeyboardSettings();
    /**
     * The preferences this holder is registered on; the listener is moved only when init sees a
     * different object.
     */
    private SharedPreferences prefs;
    /**
     * Fallback for unset string keys; init replaces it with R.string.empty, so loads before init
     * use this literal.
     */
    private String empty = "empty";
    /**
     * Stays null until init, and load skips the keyboard values while it is null.
     */
    private Resources resources;

    private AppState() {
    }

    /** Loads the settings from the app's settings file and follows its later changes. */
    public static void init(Context context) {
        // Fetched outside the lock; only the field swap and the registration need to be atomic.
        SharedPreferences preferences = AppPreferences.get(context);
        synchronized (instance) {
            instance.empty = context.getString(R.string.empty);
            instance.resources = context.getResources();
            // Calling init again with the same preferences object registers nothing new, so no
            // callback is ever delivered twice. A different object first loses its old
            // registration.
            if (instance.prefs != preferences) {
                if (instance.prefs != null) {
                    instance.prefs.unregisterOnSharedPreferenceChangeListener(instance);
                }
                instance.prefs = preferences;
                preferences.registerOnSharedPreferenceChangeListener(instance);
            }
        }
        // Runs after the lock is released; load takes the same monitor itself, so it cannot
        // interleave with another load or with the swap.
        instance.load(preferences);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The key is ignored: every change reloads all values, so settings never holds a mix of
        // old and new entries for long.
        load(preferences);
    }

    /** Reads every saved value of the look (keys as written by KeyboardPreviewActivity.saveSettings). */
    public synchronized void load(SharedPreferences p) {
        // The fields are written on the shared object rather than on a fresh one, so any holder of
        // settings sees the new values.
        KeyboardSettings s = settings;
        s.firstTimeOpen = p.getBoolean("is_first_time_open", true);
        s.themeImage = p.getString(THEME_KEY, empty);
        s.themeIcon = p.getString(THEME_ICON_KEY, empty);
        s.galleryImagePath = p.getString("gallery_image_path", empty);
        s.backgroundName = p.getString("bg_image", empty);
        s.selectedCategory = p.getString("selected_background_category", empty);
        s.fontColor = p.getInt("font_color", Color.BLACK);
        s.textSeekValue = p.getInt("value_seek_text", 0);
        s.backgroundColor = p.getInt("keyboard_background_color", -1);
        s.themePosition = p.getInt("keyboard_themes_position", 0);
        s.bgPosition = p.getInt("keyboard_bg_position", -1);
        s.keyStylePosition = p.getInt("key_styles_position", 0);
        s.imageType = p.getInt("sub_theme_category", 0);
        s.keyTransparency = p.getInt("key_transparency", 255);
        s.fontStyle = p.getInt("font_style_position", 0);
        s.blurRadius = p.getInt("blur_value", 5);
        // Before init has set resources, only the look values above are refreshed, and the
        // keyboard values keep whatever they held before.
        if (resources != null) {
            s.loadKeyboard(p, resources);
        }
    }

    public static void saveTheme(SharedPreferences preferences, String theme) {
        // apply() writes in memory at once and to disk later; the change callback then reloads
        // settings.
        preferences.edit().putString(THEME_KEY, theme).apply();
    }

    public static void saveThemeIcon(SharedPreferences preferences, String icon) {
        preferences.edit().putString(THEME_ICON_KEY, icon).apply();
    }

    public static boolean isVibrationEnabled(SharedPreferences preferences, Resources resources) {
        // The saved value wins; the resource boolean is used only when vibrate_on has never been
        // written.
        return preferences.getBoolean(VIBRATE_KEY, resources.getBoolean(R.bool.config_default_vibration_enabled));
    }

    public static void setVibrationEnabled(SharedPreferences preferences, boolean on) {
        preferences.edit().putBoolean(VIBRATE_KEY, on).apply();
    }
}
