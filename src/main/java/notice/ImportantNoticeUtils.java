/*
 * Null settings always give false. The permission is checked fresh on each call, so granting it
 * hides the notice the next time it is asked.
 */
package notice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import settings.KeyboardSettings;

/**
 * The strip's important notice ("suggest contact names"): it is due while the keyboard has
 * settings and the contacts permission is not granted.
 */
public final class ImportantNoticeUtils {
    private ImportantNoticeUtils() {
    }

    public static boolean shouldShowImportantNotice(Context context, KeyboardSettings settings) {
        return settings != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED;
    }
}
