/*
 * Passes the vibration switch's new boolean to AppState.setVibrationEnabled instead of writing a
 * key directly, then returns true so the switch accepts the change.
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.content.SharedPreferences;
import android.preference.Preference;

import appsettings.AppState;

public final class VibrationPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SharedPreferences preferences;

    public VibrationPreferenceListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // A newValue that is not a Boolean throws ClassCastException here.
        boolean isVibrationOn = (Boolean) newValue;
        AppState.setVibrationEnabled(preferences, isVibrationOn);

        return true;

    }
}
