package preferenceutils;

import android.content.SharedPreferences;

/**
 * Small SharedPreferences writer used by the look editor.
 */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static void putInt(SharedPreferences preferences, String key, int value) {
        // apply updates memory at once and writes to disk in the background, reporting no result.
        preferences.edit().putInt(key, value).apply();
    }
}
