/*
 * Downloads a theme's preview and background images on a background thread and saves both as JPEG
 * files in two storage folders. It then marks the item as downloaded and selects it in the themes
 * list. doInBackground saves the preview first, then the background, and returns both absolute
 * paths as a pair, or null at the first failure. onPostExecute receives that pair, clears the
 * fragment's loadTask and dismisses any showing progress dialog. It updates the item and the
 * adapter's selection only when both the pair and the adapter are non-null.
 */
package app.theme.task;

import android.graphics.Bitmap;

import app.keyboard.themes.ThemeCatalog;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.fragments.ThemesFragment;

import models.ThemeItem;
import imaging.BitmapUtils;
import net.UrlRewriter;
import tasks.TaskRunner;
import util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public final class DownloadThemePreviewTask extends TaskRunner.BackgroundTask<Pair<String, String>> {

    public final ThemesFragment fragment;

    public final ThemeItem item;

    /**
     * Adapter index of the item; used to refresh its row and to become the new selection.
     */
    public final int position;

    public DownloadThemePreviewTask(ThemesFragment fragment, ThemeItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final Pair<String, String> doInBackground() {
        Bitmap previewBitmap;
        File previewFile;
        try {
            String previewUrl = item.previewPath;
            // previewPath must be a URL here. If it holds a local path, the URL constructor
            // throws and the task returns null.
            previewBitmap = BitmapUtils.decodeStream(new URL(UrlRewriter.rewrite(previewUrl)).openStream(), previewUrl);
            // LoadThemesTask builds the same folder paths to detect files that are already saved,
            // so both places must change together.
            File previewDir = new File(ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + fragment.getString(R.string.default_theme_preview_bg) + "/");
            previewDir.mkdirs();
            // The file name is the text after the last slash, e.g. "a/b/12.jpg" gives "12.jpg";
            // with no slash, lastIndexOf is -1 and the whole string is used.
            previewFile = new File(previewDir, previewUrl.substring(previewUrl.lastIndexOf("/") + 1));
            // An older copy is deleted so the new write replaces it.
            if (previewFile.exists()) {
                previewFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Bitmap backgroundBitmap;
        File backgroundFile;
        try {
            FileOutputStream previewOut = null;
            // A failed preview write removes the partial file and returns null, so the item stays
            // undownloaded.
            try {
                previewOut = new FileOutputStream(previewFile);
                // Output is always JPEG at quality 100, whatever format was downloaded.
                previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, previewOut);
            } catch (Exception e) {
                e.printStackTrace();
                previewFile.delete();
                return null;
            } finally {
                // The stream is closed on both success and failure; a close error is only logged
                // and does not change the result.
                if (previewOut != null) {
                    try {
                        previewOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            String backgroundUrl = item.backgroundSource;
            // The background is fetched only after the preview is saved; if this step fails, the
            // saved preview file stays on disk but the result is null.
            backgroundBitmap = BitmapUtils.decodeStream(new URL(UrlRewriter.rewrite(backgroundUrl)).openStream(), backgroundUrl);
            File backgroundDir = new File(ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + fragment.getString(R.string.theme_bg) + "/");
            backgroundDir.mkdirs();
            backgroundFile = new File(backgroundDir, backgroundUrl.substring(backgroundUrl.lastIndexOf("/") + 1));
            if (backgroundFile.exists()) {
                backgroundFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            FileOutputStream backgroundOut = null;
            try {
                backgroundOut = new FileOutputStream(backgroundFile);
                backgroundBitmap.compress(Bitmap.CompressFormat.JPEG, 100, backgroundOut);
            } catch (Exception e) {
                e.printStackTrace();
                backgroundFile.delete();
                return null;
            } finally {
                if (backgroundOut != null) {
                    try {
                        backgroundOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The result is a pair of preview path and background path. It is null if any step
            // failed.
            return new Pair<>(previewFile.getAbsolutePath(), backgroundFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute(Pair<String, String> paths) {
        try {
            // Cleared first so a new task can start even if a later step throws.
            fragment.loadTask = null;
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            if (paths != null) {
                String backgroundPath = paths.second;
                String previewPath = paths.first;
                if (fragment.adapter != null) {
                    item.downloaded = true;
                    item.previewPath = previewPath;
                    item.backgroundPath = backgroundPath;
                    item.needsDownload = false;


                    fragment.adapter.notifyItemChanged(position);
                    fragment.onThemeFileSelected(position, backgroundPath, previewPath);

                    // The chained assignment copies the old selectedPosition into both
                    // previousPosition and preSelected before it is replaced; e.g. old 3 and
                    // position 7 refresh rows 3 and 7.
                    int preSelected = fragment.adapter.previousPosition = fragment.adapter.selectedPosition;
                    fragment.adapter.selectedPosition = position;
                    fragment.adapter.selectedBgPosition = 0;

                    fragment.adapter.notifyItemChanged(preSelected);
                    fragment.adapter.notifyItemChanged(fragment.adapter.selectedPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
