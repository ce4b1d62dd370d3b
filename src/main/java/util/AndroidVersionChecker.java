/*
 * Compares the running SDK level against fixed API thresholds for the app's permission and display
 * decisions.
 */
package util;

import android.os.Build;

/**
 * Android version checks: media-images permission from API 33; reading storage is enough (files
 * go to the app's own folder) from API 29; getDisplay() from API 30.
 */
public final class AndroidVersionChecker {
    private AndroidVersionChecker() {
    }

    public static boolean needsMediaImagesPermission() {
        // True from API 33 (TIRAMISU) onwards.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean needsReadStoragePermission() {
        // needsReadStoragePermission and isModernAndroid use the same threshold, API 29 (Q).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isModernAndroid() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isNewerSdk() {
        // True from API 30 (R), the level that has getDisplay().
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
