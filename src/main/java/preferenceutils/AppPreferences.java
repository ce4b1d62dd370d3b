/*
 * Returns the private SharedPreferences named by the string resource; Android returns the same
 * object for the same name, so repeated calls share state.
 */
package preferenceutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file (R.string.app_preferences).
 */
public class AppPreferences {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getString(com.velradex.fancy.keyboard.stylish.photo.R.string.app_preferences),
                Context.MODE_PRIVATE);
    }
}
