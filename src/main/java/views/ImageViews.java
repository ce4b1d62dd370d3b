/*
 * Clears an ImageView's drawable, ignoring a null view, so the view no longer references a bitmap
 * that is about to be recycled.
 */
package views;

import android.widget.ImageView;

/**
 * Image view helper of the keyboard: clearImage drops the shown bitmap, so a bitmap that is
 * recycled next is no longer drawn.
 */
public final class ImageViews {
    private ImageViews() {
    }

    public static void clearImage(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
