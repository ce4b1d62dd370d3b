/*
 * Stores a toggled preference's new boolean in the given SharedPreferences under
 * "pref_show_number_row" and returns true so the preference accepts the change.
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.content.SharedPreferences;
import android.preference.Preference;

public final class NumberRowPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SharedPreferences preferences;

    public NumberRowPreferenceListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        boolean newBooleanValue = (Boolean) newValue;

        // The fragment's onResume reads this key back, defaulting to false, to set the switch.
        preferences.edit().putBoolean("pref_show_number_row", newBooleanValue).apply();

        return true;
    }
}
