/*
 * Stores a toggled preference's new boolean in the given SharedPreferences under "sound_on", then
 * returns true so the preference accepts the change.
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.content.SharedPreferences;
import android.preference.Preference;

public final class SoundPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SharedPreferences preferences;

    public SoundPreferenceListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        boolean newBooleanValue = (Boolean) newValue;

        // The fragment's change listener rereads this key to enable or disable the volume entry.
        preferences.edit().putBoolean("sound_on", newBooleanValue).apply();

        return true;
    }
}
