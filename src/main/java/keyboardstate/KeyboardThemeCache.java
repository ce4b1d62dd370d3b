/*
 * Holds one shared instance whose fields are replaced together under a lock by update. Readers
 * compare version with the one they last saw to tell when to reload.
 */
package keyboardstate;

import android.graphics.Bitmap;

/**
 * The look last applied in the editor, kept in memory for the keyboard: a copy of the processed
 * background and the font style and colour. The saved settings file holds the same look.
 */
public final class KeyboardThemeCache {
    public static final KeyboardThemeCache instance = new KeyboardThemeCache();

    public Bitmap bitmap;
    public int fontStyle;
    public int fontColor;
    /** Grows by one on each update, so a reader can tell that the look changed. */
    public int version;

    private KeyboardThemeCache() {
    }

    /** Keeps a copy of processed, since the editor recycles its own bitmap later. */
    public synchronized void update(Bitmap processed, int fontStyle, int fontColor) {
        Bitmap old = bitmap;
        // processed must not be null; the kept copy is immutable.
        bitmap = processed.copy(Bitmap.Config.ARGB_8888, false);
        if (old != null && old != bitmap) {
            // The previous bitmap is recycled, so code still holding it must not draw it after an
            // update.
            old.recycle();
        }
        this.fontStyle = fontStyle;
        this.fontColor = fontColor;
        version++;
    }
}
