/*
 * Stores a toggled preference's new boolean in the given SharedPreferences under "auto_cap", then
 * returns true so the preference accepts the change.
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.content.SharedPreferences;
import android.preference.Preference;

public final class AutoCapPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SharedPreferences preferences;

    public AutoCapPreferenceListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        boolean newBooleanValue = (Boolean) newValue;

        // apply updates memory at once and writes to disk in the background, so the UI is not
        // blocked.
        preferences.edit().putBoolean("auto_cap", newBooleanValue).apply();

        return true;
    }
}
