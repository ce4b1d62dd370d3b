/*
 * Points every settings screen built on this base at the app's own preferences file, so the
 * switches save to the file the keyboard reads; subclasses supply the change handling.
 */
package settingsbase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.velradex.fancy.keyboard.stylish.photo.R;

/**
 * Base of the keyboard's settings screens: the screen's switches are stored in the app's settings
 * file (AppPreferences.get, R.string.app_preferences), the file the keyboard reads, and the screen hears its
 * changes.
 */
public abstract class SettingsBaseFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name has to be set before any preference is added, so subclasses add theirs
        // only after calling super.onCreate.
        getPreferenceManager().setSharedPreferencesName(getString(R.string.app_preferences));
    }
}
