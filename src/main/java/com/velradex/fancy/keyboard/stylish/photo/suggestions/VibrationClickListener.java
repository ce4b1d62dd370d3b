/*
 * Toggles the vibration preference from the strip's vibration icon and swaps its drawable. When
 * the strip has a listener, it then refreshes the shared DeviceCapabilities instance from the
 * IME's current settings. The icon and the stored value both come from a single read of the old
 * state, so they stay in step.
 */
package com.velradex.fancy.keyboard.stylish.photo.suggestions;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.view.View;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;

import feedback.DeviceCapabilities;
import appsettings.AppState;

public final class VibrationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Resources resources = strip.getResources();
        boolean vibrationEnabled = AppState.isVibrationEnabled(preferences, resources);

        if (vibrationEnabled) {
            strip.vibrationIcon.setImageResource(R.drawable.ic_vibration_24);
        } else {
            strip.vibrationIcon.setImageResource(R.drawable.ic_vibration_check_24);
        }

        // Written after the icon swap; the new value is the negation of the state read above, so
        // two taps restore the original.
        AppState.setVibrationEnabled(preferences, !vibrationEnabled);

        SuggestionStripView.SuggestionStripListener suggestionStripListener = this.strip.listener;
        if(suggestionStripListener != null){
            LatinIME latinIME = (LatinIME) suggestionStripListener;
            DeviceCapabilities deviceCapabilities = DeviceCapabilities.instance;
            // Stored on the shared instance before the check below, so later readers of
            // DeviceCapabilities see the IME's current settings.
            deviceCapabilities.keyboardSettings = latinIME.runtime.settings;

            // Sound is on only when key clicks are enabled and the ringer is in normal mode; a
            // phone set to silent or vibrate gets soundOn false.
            if (deviceCapabilities.keyboardSettings != null &&
                    deviceCapabilities.keyboardSettings.keyClickEnabled &&
                    deviceCapabilities.audioManager != null &&
                    deviceCapabilities.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                deviceCapabilities.soundOn = true;
            } else {
                deviceCapabilities.soundOn = false;
            }
        }
    }

    public VibrationClickListener(SuggestionStripView strip, SharedPreferences preferences) {
        this.strip = strip;
        this.preferences = preferences;
    }

    public final SharedPreferences preferences;
    public final SuggestionStripView strip;
}
