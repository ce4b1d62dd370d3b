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
import views.AppConstants;

/**
 * Runnable whose behaviour is selected by {@code kind}; {@code first} and
 * {@code second} hold the values the selected task works on.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Argument order is first, kind, second. The casts in run only succeed when kind matches the
     * types passed here.
     */
    public MultiTaskRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Each case casts first and second to the types its kind expects. A mismatch throws
        // ClassCastException out of run.
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            default:
                LatinIME service = (LatinIME) this.first;
                MainKeyboardView mainKeyboardView = (MainKeyboardView) this.second;
                KeyboardImageCache keyboardImageCache = service.keyboardImageCache;
                // Both sizes are read before the try, so the size task below still gets them if
                // loading fails.
                int measuredHeight = mainKeyboardView.getMeasuredHeight();
                int dimensionPixelSize = service.getResources().getDimensionPixelSize(R.dimen.config_suggestions_strip_height);
                // Every path leaves this block before the size task is posted below.
                loadBackground:
                try {
                    KeyboardSettings ksConfig = service.themeManager.settings;
                    boolean keysTransparent = ksConfig.keysTransparent;
                    String str = ksConfig.galleryImagePath;
                    String str2 = ksConfig.backgroundName;
                    String str3 = ksConfig.themeImage;
                    Bitmap bitmap = null;
                    if (keysTransparent) {
                        bitmap = service.backgroundBitmap;
                        if (bitmap == null) {
                            // Loading is handed to a background task, and the image view keeps
                            // showing whatever it shows now.
                            TaskRunner.execute(new BackgroundLoadTask(service));
                            break loadBackground;
                        }
                    } else {
                        int i = ksConfig.backgroundOption;
                        // "empty" marks an unset value. A null string throws here, is caught
                        // below, and leaves only the size task to run.
                        if (str3.equals("empty")) {
                            if (!str.equals("empty")) {
                                bitmap = service.backgroundBitmap;
                                if (bitmap == null) {
                                    // A freshly loaded bitmap is shown through applyBackground,
                                    // not through setImageBitmap at the end of the block. A cached
                                    // bitmap falls through to setImageBitmap instead.
                                    service.backgroundBitmap = BitmapUtils.decodeFile(str);
                                    if (service.backgroundBitmap != null) {
                                        service.applyBackground(i);
                                    }
                                    break loadBackground;
                                }
                            } else if (!str2.equals("empty")) {
                                bitmap = service.backgroundBitmap;
                                if (bitmap == null) {
                                    // Names containing "FANCY" are read as file paths. Any other
                                    // name must parse as a resource id; a NumberFormatException is
                                    // caught below and leaves the bitmap null.
                                    service.backgroundBitmap = str2.contains("FANCY") ? BitmapUtils.decodeFile(str2) : BitmapUtils.decodeResource(Integer.parseInt(str2), service.getResources());
                                    if (service.backgroundBitmap != null) {
                                        service.applyBackground(i);
                                    }
                                    break loadBackground;
                                }
                            } else {
                                // With no theme image, photo or background set, the cached bitmap
                                // is recycled and cleared so a later run reloads it. A plain color
                                // is then shown.
                                AppConstants.clearImage(keyboardImageCache.backgroundImage);
                                Bitmap bitmap2 = service.backgroundBitmap;
                                if (bitmap2 != null) {
                                    bitmap2.recycle();
                                    service.backgroundBitmap = null;
                                }
                                keyboardImageCache.backgroundImage.setBackgroundColor(ksConfig.backgroundColor);
                                break loadBackground;
                            }
                        } else {
                            bitmap = service.backgroundBitmap;
                            if (bitmap == null) {
                                int imageType = ksConfig.imageType;
                                Bitmap bitmap3 = null;
                                if (str3.contains("FANCY")) {
                                    bitmap3 = BitmapUtils.decodeFile(str3);
                                } else if (imageType != 0 && imageType != 2) {
                                    if (imageType == 1) {
                                        Drawable drawable = DrawableLoader.load(service.getApplicationContext(), Integer.parseInt(str3));
                                        if (drawable != null) {
                                            bitmap3 = BitmapUtils.fromDrawable(drawable);
                                        }
                                    }
                                } else {
                                    bitmap3 = BitmapUtils.decodeResource(Integer.parseInt(str3), service.getResources());
                                }
                                if (bitmap3 == null) {
                                    break loadBackground;
                                }
                                // The stored bitmap is a mutable ARGB_8888 copy. The decoded
                                // original is recycled at once and must not be used afterwards.
                                service.backgroundBitmap = bitmap3.copy(Bitmap.Config.ARGB_8888, true);
                                bitmap3.recycle();
                                if (imageType == 0 || imageType == 2) {
                                    if (service.backgroundBitmap != null) {
                                        service.applyBackground(i);
                                    }
                                    break loadBackground;
                                }
                                if (imageType != 1) {
                                    break loadBackground;
                                }
                                // For imageType 1 the copy is shown directly by setImageBitmap
                                // rather than through applyBackground.
                                bitmap = service.backgroundBitmap;
                                if (bitmap == null) {
                                    break loadBackground;
                                }
                            }
                        }
                    }
                    keyboardImageCache.backgroundImage.setImageBitmap(bitmap);
                } catch (final OutOfMemoryError | Exception e2) {
                    e2.printStackTrace();
                }
                // This is posted to the image view's queue, so it runs after the work here. It is
                // posted on every path, including failures.
                keyboardImageCache.backgroundImage.post(new BackgroundSizeTask(service, measuredHeight, dimensionPixelSize));
                return;
        }
    }
}
