/*
 * Stores a toggled preference's new boolean in the given SharedPreferences under
 * "pref_key_use_double_space_period", then returns true so the preference accepts the change.
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.content.SharedPreferences;
import android.preference.Preference;

public final class DoubleSpacePeriodPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SharedPreferences preferences;

    public DoubleSpacePeriodPreferenceListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // A newValue that is not a Boolean throws ClassCastException here.
        boolean newBooleanValue = (Boolean) newValue;

        preferences.edit().putBoolean("pref_key_use_double_space_period", newBooleanValue).apply();

        return true;
    }
}
