/*
 * Maps a font-style index to a Typeface. A few indexes map to built-in system faces, others to
 * font files in the app's assets, and every remaining index falls back to the default face.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The font table of the look editor: font style index 0..20 to its typeface (the same table as
 * KeyboardPreviewActivity.applyFontStyle). Other indexes give the default typeface.
 */
public final class FontStyles {
    /**
     * Indexed by font style. A null slot means no asset: indexes 1 and 3 to 5 are handled by the
     * switch, and index 0 falls to the default face.
     */
    private static final String[] ASSET_FONTS = {null, null, "fonts_new/f6.ttf", null, null, null, "fonts_new/f9.ttf",
            "fonts_new/f12.ttf", "fonts_new/f15.ttf", "fonts_new/f19.ttf", "fonts_new/f20.ttf", "fonts_new/f21.ttf",
            "fonts_new/f22.ttf", "fonts_new/f23.ttf", "fonts_new/f25.ttf", "fonts_new/f3.ttf", "fonts_new/f2.ttf",
            "fonts_new/f24.ttf", "fonts_new/f18.ttf", "fonts_new/f29.ttf", "fonts_new/f30.ttf"};

    private FontStyles() {
    }

    public static Typeface getFont(Context context, int index) {
        // Worked examples: index 4 gives SERIF, index 7 loads fonts_new/f12.ttf, and indexes 0, -1
        // and 21 give Typeface.DEFAULT.
        switch (index) {
            case 1:
                return Typeface.DEFAULT_BOLD;
            case 3:
                return Typeface.SANS_SERIF;
            case 4:
                return Typeface.SERIF;
            case 5:
                return Typeface.MONOSPACE;
            default:
                if (index < 0 || index >= ASSET_FONTS.length || ASSET_FONTS[index] == null) {
                    return Typeface.DEFAULT;
                }
                // Asset fonts are loaded through the context's AssetManager on every call, which
                // is why a Context is required.
                return Typeface.createFromAsset(context.getAssets(), ASSET_FONTS[index]);
        }
    }
}
