/*
 * Stores a toggled preference's new boolean in the given SharedPreferences under "popup_on", then
 * returns true so the preference accepts the change.
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.content.SharedPreferences;
import android.preference.Preference;

public final class PopupPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SharedPreferences preferences;

    public PopupPreferenceListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // A newValue that is not a Boolean throws ClassCastException here.
        boolean newBooleanValue = (Boolean) newValue;

        preferences.edit().putBoolean("popup_on", newBooleanValue).apply();

        return true;
    }
}
