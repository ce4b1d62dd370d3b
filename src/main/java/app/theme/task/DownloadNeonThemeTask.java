/*
 * Downloads the two images of one neon theme entry, a preview and a background, saves each as a
 * JPEG in its own directory and then selects that entry in a NeonThemesFragment. doInBackground
 * runs four guarded stages in order: fetch the preview, write it, fetch the background, write it.
 * Any failure returns null, and a failed write also deletes that stage's file. onPostExecute
 * dismisses the progress dialog and, on success, stores both local paths on the item, passes them
 * to the fragment's callback and moves the adapter's selection to position.
 */
package app.theme.task;

import android.graphics.Bitmap;

import app.keyboard.themes.ThemeCatalog;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.NeonThemesAdapter;
import com.velradex.fancy.keyboard.stylish.photo.fragments.NeonThemesFragment;

import imaging.BitmapUtils;

import models.ThemeItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import net.UrlRewriter;

import tasks.TaskRunner;

import util.Pair;

public final class DownloadNeonThemeTask extends TaskRunner.BackgroundTask<Pair<String, String>> {

    public final NeonThemesFragment fragment;
    public final ThemeItem item;
    public final int position;

    public DownloadNeonThemeTask(NeonThemesFragment fragment, ThemeItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final Pair<String, String> doInBackground() {
        Bitmap previewBitmap;
        Bitmap bgBitmap;
        File previewFile;
        File bgFile;
        try {
            String previewUrl = item.previewPath;
            previewBitmap = BitmapUtils.decodeStream(new URL(UrlRewriter.rewrite(previewUrl)).openStream(), previewUrl);
            File previewDir = new File(ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + fragment.getString(R.string.neon_theme_preview_bg) + "/");
            previewDir.mkdirs();
            // The file takes the last path segment of previewUrl: a url ending in /neon/5.jpg
            // becomes 5.jpg inside the neon preview directory.
            previewFile = new File(previewDir, previewUrl.substring(previewUrl.lastIndexOf("/") + 1));
            if (previewFile.exists()) previewFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        FileOutputStream previewOut = null;
        try {
            // The inner try handles a failed preview write and cleans up after it. The outer catch
            // covers the background fetch and the directory steps that follow, and deletes
            // nothing.
            try {
                previewOut = new FileOutputStream(previewFile);
                previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, previewOut);
            } catch (Exception e) {
                e.printStackTrace();
                // Only the preview file is deleted here, because no background file exists yet at
                // this stage.
                previewFile.delete();
                return null;
            } finally {
                try {
                    if (previewOut != null) previewOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The background is fetched only after the preview has been saved, so a failure from
            // here on returns null while the preview file stays on disk.
            String bgUrl = item.backgroundSource;
            bgBitmap = BitmapUtils.decodeStream(new URL(UrlRewriter.rewrite(bgUrl)).openStream(), bgUrl);
            File bgDir = new File(ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + fragment.getString(R.string.neon_theme_bg) + "/");
            bgDir.mkdirs();
            bgFile = new File(bgDir, bgUrl.substring(bgUrl.lastIndexOf("/") + 1));
            if (bgFile.exists()) bgFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        FileOutputStream bgOut = null;
        try {
            try {
                bgOut = new FileOutputStream(bgFile);
                bgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bgOut);
            } catch (Exception e) {
                e.printStackTrace();
                // Only the background file is deleted; the preview saved earlier remains, and
                // because the result is null the item keeps its needsDownload value.
                bgFile.delete();
                return null;
            } finally {
                try {
                    if (bgOut != null) bgOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // first: preview path, second: background path
            return new Pair<>(previewFile.getAbsolutePath(), bgFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute(Pair<String, String> result) {
        try {
            // This task clears downloadTask, so the next click builds a task for its own item.
            fragment.downloadTask = null;
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
                fragment.progressDialog.dismiss();
            if (result != null && fragment.adapter != null) {
                // The callback below takes the background path before the preview path, which is
                // the reverse of the order in the pair.
                String backgroundPath = result.second;
                String previewPath = result.first;
                item.downloaded = true;
                // previewPath now names the local preview file instead of the remote URL, and
                // backgroundPath names the local background file.
                item.previewPath = previewPath;
                item.backgroundPath = backgroundPath;
                item.needsDownload = false;
                fragment.adapter.notifyItemChanged(position);
                NeonThemesFragment.NeonThemesCallback callback = fragment.callback;
                if (callback != null) {
                    callback.onNeonThemeFileSelected(position, backgroundPath, previewPath);
                }
                NeonThemesAdapter adapter = fragment.adapter;
                // The old selection is saved first so that notifyItemChanged is called for both the old and the
                // new position. viewMode is 2 here, against 1 for gradients.
                adapter.previousPosition = adapter.selectedPosition;
                adapter.selectedPosition = position;
                adapter.viewMode = 2;
                adapter.notifyItemChanged(adapter.previousPosition);
                adapter.notifyItemChanged(adapter.selectedPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
