/*
 * Holds the preferences handle and a default scale of 1.0 for the keyboard height dialog, and
 * turns an integer into a percent label; for example, 120 becomes "120%".
 */
package com.velradex.fancy.keyboard.stylish.photo.settings;

import android.content.SharedPreferences;

import java.util.Locale;

public final class HeightScaleFormatter implements SeekBarDialogPreference.ValueFormatter
{

    public final float defaultScale;

    public final SharedPreferences preferences;

    public HeightScaleFormatter(SharedPreferences preferences)
    {
        this.defaultScale = 1.0f;
        this.preferences = preferences;
    }

    public String formatPercent(int percent)
    {
        // Locale.ROOT keeps the digits in ASCII whatever the device language.
        return String.format(Locale.ROOT, "%d%%", percent);
    }
}
