/*
 * Loads the keyboard's background bitmap off the main thread, then hands it to the input method
 * service. doInBackground picks a source, decodes it, and returns a mutable copy, or null on no
 * source or any failure. onPostExecute runs afterwards on the main thread. It replaces and
 * recycles the service's previous bitmap and calls applyBackground with the blur to use. When
 * nothing is set, it paints the plain colour instead. Both steps read the shared settings object
 * at the moment they run.
 */
package background;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;

import imaging.BitmapUtils;
import resources.DrawableLoader;
import settings.KeyboardSettings;
import tasks.TaskRunner;

/**
 * Loads the keyboard's background off the main thread (MultiTaskRunnable, keys see-through): the
 * theme image, else the gallery photo, else the background image ("empty" = unset; "FANCY" names
 * are files, others resource ids), then shows it with the saved blur; with none of them set, the
 * saved background colour.
 */
public final class BackgroundLoadTask extends TaskRunner.BackgroundTask<Bitmap> {
    public final LatinIME service;
    public final KeyboardSettings settings;

    public BackgroundLoadTask(LatinIME service) {
        this.service = service;
        // The settings object is shared and reloaded in place, so each step reads the values
        // current when it runs, not those at construction.
        this.settings = service.appState.settings;
    }

    @Override
    public Bitmap doInBackground() {
        try {
            String theme = settings.themeImage;
            Bitmap bitmap;
            // Sources are tried in order: theme, then gallery photo, then background. The first
            // that is not "empty" is the only one tried, even if it fails.
            if (!theme.equals("empty")) {
                if (theme.contains("FANCY")) {
                    bitmap = BitmapUtils.decodeFile(theme);
                } else if (settings.imageType == 1) {
                    Drawable drawable = DrawableLoader.load(service.getApplicationContext(), Integer.parseInt(theme));
                    bitmap = drawable == null ? null : BitmapUtils.fromDrawable(drawable);
                } else {
                    bitmap = BitmapUtils.decodeResource(Integer.parseInt(theme), service.getResources());
                }
            } else if (!settings.galleryImagePath.equals("empty")) {
                bitmap = BitmapUtils.decodeFile(settings.galleryImagePath);
            } else if (!settings.backgroundName.equals("empty")) {
                String name = settings.backgroundName;
                bitmap = name.contains("FANCY") ? BitmapUtils.decodeFile(name) : BitmapUtils.decodeResource(Integer.parseInt(name), service.getResources());
            } else {
                // Nothing set: null makes onPostExecute paint backgroundColor.
                return null;
            }
            if (bitmap == null) {
                return null;
            }
            // A mutable ARGB_8888 copy is returned so that applyBackground can work on it. The
            // decoded original is recycled at once to free its memory.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            return copy;
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(Bitmap result) {
        // The input view may have been torn down while the task ran.
        if (service.inputViews == null) {
            return;
        }
        if (result == null) {
            // A null result with some source set means the decode failed. In that case the current
            // image and colour are left as they are.
            if (settings.themeImage.equals("empty") && settings.galleryImagePath.equals("empty")
                    && settings.backgroundName.equals("empty")) {
                service.inputViews.backgroundImage.setBackgroundColor(settings.backgroundColor);
            }
            return;
        }
        // The old bitmap is recycled only when it is a different object, so the bitmap just set is
        // never freed.
        if (service.backgroundBitmap != null && service.backgroundBitmap != result) {
            service.backgroundBitmap.recycle();
        }
        service.backgroundBitmap = result;
        // Gradients are shown without blur, like the editor's preview.
        service.applyBackground(!settings.themeImage.equals("empty") && settings.imageType == 1 ? 0 : settings.blurRadius);
    }
}
