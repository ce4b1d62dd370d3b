/*
 * Runs one of two actions chosen by kind: kind 0 passes a retrieved Typeface to a FontCallback,
 * and every other kind loads or restores the keyboard background for a LatinIME and its
 * MainKeyboardView. The background path reads the service settings, reuses
 * service.backgroundBitmap when one is cached, and otherwise decodes a gallery file, a named
 * background or a theme image into that shared field. Once the load step ends, for any reason, a
 * BackgroundSizeTask is posted on the background image view with the heights captured beforehand.
 */
package app.ui.support;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import background.BackgroundLoadTask;
import background.BackgroundSizeTask;
import binding.KeyboardImageCache;
import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.keyboard.MainKeyboardView;
import imaging.BitmapUtils;
import resources.DrawableLoader;
import settings.KeyboardSettings;
import tasks.TaskRunner;
import views.ImageViews;

/**
 * Runnable whose behaviour is selected by {@code kind}; {@code first} and
 * {@code second} hold the values the selected task works on.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            default:
                // Any kind other than 0 expects first to be the LatinIME service and second its
                // MainKeyboardView.
                LatinIME service = (LatinIME) this.first;
                MainKeyboardView mainKeyboardView = (MainKeyboardView) this.second;
                KeyboardImageCache keyboardImageCache = service.inputViews;
                // Both heights are read before any loading, so the size task below gets the same
                // values even if loading fails.
                int measuredHeight = mainKeyboardView.getMeasuredHeight();
                int stripHeight = service.getResources().getDimensionPixelSize(R.dimen.config_suggestions_strip_height);
                // Every path leaves this block before the size task is posted below.
                loadBackground:
                try {
                    KeyboardSettings settings = service.appState.settings;
                    boolean keysTransparent = settings.keysTransparent;
                    String galleryImagePath = settings.galleryImagePath;
                    String backgroundName = settings.backgroundName;
                    String themeImage = settings.themeImage;
                    Bitmap bitmap = null;
                    // With transparent keys a cached bitmap is shown directly; without one,
                    // loading is handed to BackgroundLoadTask and nothing is set here.
                    if (keysTransparent) {
                        bitmap = service.backgroundBitmap;
                        if (bitmap == null) {
                            TaskRunner.execute(new BackgroundLoadTask(service));
                            break loadBackground;
                        }
                    } else {
                        int blurRadius = settings.blurRadius;
                        // The string "empty" marks an unset setting; priority is theme image, then
                        // gallery image, then named background, then a plain color.
                        if (themeImage.equals("empty")) {
                            if (!galleryImagePath.equals("empty")) {
                                bitmap = service.backgroundBitmap;
                                if (bitmap == null) {
                                    // A freshly decoded bitmap goes through applyBackground with
                                    // the blur radius rather than the setImageBitmap call below; a
                                    // cached one falls through to that call.
                                    service.backgroundBitmap = BitmapUtils.decodeFile(galleryImagePath);
                                    if (service.backgroundBitmap != null) {
                                        service.applyBackground(blurRadius);
                                    }
                                    break loadBackground;
                                }
                            } else if (!backgroundName.equals("empty")) {
                                bitmap = service.backgroundBitmap;
                                if (bitmap == null) {
                                    // A name containing "FANCY" is decoded as a file path; any
                                    // other name must parse as an integer resource id, and a
                                    // NumberFormatException is caught below.
                                    service.backgroundBitmap = backgroundName.contains("FANCY") ? BitmapUtils.decodeFile(backgroundName) : BitmapUtils.decodeResource(Integer.parseInt(backgroundName), service.getResources());
                                    if (service.backgroundBitmap != null) {
                                        service.applyBackground(blurRadius);
                                    }
                                    break loadBackground;
                                }
                            } else {
                                // With no image configured the view is cleared and any cached
                                // bitmap is recycled and dropped before the solid color is
                                // applied.
                                ImageViews.clearImage(keyboardImageCache.backgroundImage);
                                if (service.backgroundBitmap != null) {
                                    service.backgroundBitmap.recycle();
                                    service.backgroundBitmap = null;
                                }
                                keyboardImageCache.backgroundImage.setBackgroundColor(settings.backgroundColor);
                                break loadBackground;
                            }
                        } else {
                            bitmap = service.backgroundBitmap;
                            if (bitmap == null) {
                                // imageType 0 or 2 decodes themeImage as a resource id, 1 loads it
                                // as a Drawable and converts it, and any other value leaves
                                // decoded null, so nothing is shown.
                                int imageType = settings.imageType;
                                Bitmap decoded = null;
                                if (themeImage.contains("FANCY")) {
                                    decoded = BitmapUtils.decodeFile(themeImage);
                                } else if (imageType != 0 && imageType != 2) {
                                    if (imageType == 1) {
                                        Drawable drawable = DrawableLoader.load(service.getApplicationContext(), Integer.parseInt(themeImage));
                                        if (drawable != null) {
                                            decoded = BitmapUtils.fromDrawable(drawable);
                                        }
                                    }
                                } else {
                                    decoded = BitmapUtils.decodeResource(Integer.parseInt(themeImage), service.getResources());
                                }
                                if (decoded == null) {
                                    break loadBackground;
                                }
                                // The decoded bitmap is replaced by a mutable ARGB_8888 copy and
                                // the original is recycled, so only the copy stays referenced.
                                service.backgroundBitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
                                decoded.recycle();
                                if (imageType == 0 || imageType == 2) {
                                    if (service.backgroundBitmap != null) {
                                        service.applyBackground(blurRadius);
                                    }
                                    break loadBackground;
                                }
                                // Only imageType 1 continues past here, showing its copy directly
                                // through setImageBitmap without applyBackground.
                                if (imageType != 1) {
                                    break loadBackground;
                                }
                                bitmap = service.backgroundBitmap;
                                if (bitmap == null) {
                                    break loadBackground;
                                }
                            }
                        }
                    }
                    // Reached only with a non-null bitmap: a cached one from any branch, or the
                    // fresh imageType 1 copy.
                    keyboardImageCache.backgroundImage.setImageBitmap(bitmap);
                } catch (final OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
                keyboardImageCache.backgroundImage.post(new BackgroundSizeTask(service, measuredHeight, stripHeight));
                return;
        }
    }
}
