/*
 * Any exception, for example an unknown resource id, is printed and turned into null, so callers
 * must check the result.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Loads a drawable resource (gradient themes are drawables, not bitmaps). Null when it cannot load.
 */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable load(Context context, int id) {
        try {
            return ContextCompat.getDrawable(context, id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
