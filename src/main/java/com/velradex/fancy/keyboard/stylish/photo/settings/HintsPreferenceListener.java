/*
 * Stores a toggled preference's new boolean in the given SharedPreferences under
 * "pref_show_hints", then returns true so the preference accepts the change.
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.content.SharedPreferences;
import android.preference.Preference;

public final class HintsPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SharedPreferences preferences;

    public HintsPreferenceListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // A newValue that is not a Boolean throws ClassCastException here.
        boolean newBooleanValue = (Boolean) newValue;

        preferences.edit().putBoolean("pref_show_hints", newBooleanValue).apply();

        return true;
    }
}
