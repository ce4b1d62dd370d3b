package androidx.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file (R.string.app_preferences). The merged library members that nothing calls
 * are kept, unchanged, in h0_2.out.java (out of the build).
 */
public class h0_2 {
    public static SharedPreferences o(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(context.getString(com.velradex.fancy.keyboard.stylish.photo.R.string.app_preferences),
                0);
    }
}
