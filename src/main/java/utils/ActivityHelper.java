/*
 * Gives settings screens a single call, applyDefaults, that runs DeviceCapabilities.init with the
 * activity before they ask about the device.
 */
package utils;

import android.app.Activity;

import feedback.DeviceCapabilities;

/**
 * Set-up a keyboard settings screen needs before it asks about the device: the key-press
 * feedback (vibrator, audio) is made ready.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void applyDefaults(Activity activity) {
        DeviceCapabilities.init(activity);
    }
}
