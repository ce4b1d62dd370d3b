/*
 * Wraps BitmapFactory so any decode failure, including OutOfMemoryError, is printed and returned
 * as null instead of thrown; callers must check for null. fromDrawable either copies a drawable's
 * bitmap or renders the drawable, always into a mutable ARGB_8888 bitmap.
 */
package imaging;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding helpers of the app: decodeFile, decodeResource, decodeStream and fromDrawable.
 * Every decoder returns null when the image cannot be read.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap decodeFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeResource(int id, Resources resources) {
        try {
            return BitmapFactory.decodeResource(resources, id);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decodes a downloaded stream (source names its address) and closes the stream. */
    public static Bitmap decodeStream(InputStream stream, String source) {
        try {
            return BitmapFactory.decodeStream(stream);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Draws any drawable (gradients, shapes) into an ARGB_8888 bitmap of its intrinsic size. */
    public static Bitmap fromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The copy is mutable and separate from the drawable's own bitmap, so the caller may
            // edit or recycle it freely.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Shapes without a size (gradients) are drawn at 540x360, the 3:2 of the keyboard images.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 540;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 360;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the bitmap, or the drawable would draw into its default empty bounds
        // and leave the bitmap blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
