/*
 * Builds the 26 neon theme entries for a NeonThemesFragment and attaches them to its list.
 * doInBackground records the fragment's background and preview directories. It then sets up each
 * entry from the files already saved there, falling back to the catalog's remote URLs, and
 * finishes by creating the NeonThemesAdapter. onPostExecute clears loadTask and, a little later on
 * the main looper, sets that adapter on the recycler view.
 */
package app.theme.task;

import android.os.Handler;
import android.os.Looper;

import app.keyboard.themes.ThemeCatalog;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.NeonThemesAdapter;
import com.velradex.fancy.keyboard.stylish.photo.fragments.NeonThemesFragment;

import models.ThemeItem;

import java.io.File;
import java.util.ArrayList;

import tasks.TaskRunner;

import util.Pair;

public final class LoadNeonThemesTask extends TaskRunner.BackgroundTask<Pair<String, String>> {

    public final NeonThemesFragment fragment;

    public LoadNeonThemesTask(NeonThemesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Pair<String, String> doInBackground() {
        try {
            String[] fileNames = fragment.imageNames;
            StringBuilder sb = new StringBuilder();
            sb.append(ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()));
            sb.append("/FANCY KEYBOARD-STYLISH & PHOTO/.");
            sb.append(fragment.getString(R.string.neon_theme_bg));
            sb.append("/");
            // backgroundDir holds the background directory and previewDir the preview directory;
            // DownloadNeonThemeTask writes to the same two paths.
            fragment.backgroundDir = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()));
            sb2.append("/FANCY KEYBOARD-STYLISH & PHOTO/.");
            sb2.append(fragment.getString(R.string.neon_theme_preview_bg));
            sb2.append("/");
            fragment.previewDir = sb2.toString();
            ArrayList<ThemeItem> list = new ArrayList<>();
            // The count is fixed at 26, so imageNames, neonPreviewUrls and neonCategoryUrls each
            // need at least 26 entries; a shorter array throws, the catch returns null, and no new
            // adapter is built.
            for (int i = 0; i < 26; i++) {
                ThemeItem item = new ThemeItem();
                // Both files are looked up by the same name from imageNames, one in the background
                // directory and one in the preview directory.
                File background = new File(fragment.backgroundDir + fileNames[i]);
                // An entry counts as downloaded when its background file exists, and the preview
                // file is then optional. For example, a background that is present with a preview
                // that is missing gives needsDownload false while previewPath still holds the
                // remote URL.
                if (background.exists()) {
                    item.needsDownload = false;
                    item.backgroundPath = background.getAbsolutePath();
                    File preview = new File(fragment.previewDir + fileNames[i]);
                    if (preview.exists()) {
                        item.previewPath = preview.getAbsolutePath();
                    } else {
                        item.previewPath = ThemeCatalog.neonPreviewUrls[i];
                    }
                } else {
                    item.previewPath = ThemeCatalog.neonPreviewUrls[i];
                    item.needsDownload = true;
                    // When the background is missing, backgroundPath becomes the empty-string
                    // resource and needsDownload is true, whether or not a preview file exists.
                    item.backgroundPath = fragment.getString(R.string.empty);
                }
                // backgroundSource always holds the remote background URL, which DownloadNeonThemeTask
                // fetches.
                item.backgroundSource = ThemeCatalog.neonCategoryUrls[i];
                list.add(item);
            }
            fragment.adapter = new NeonThemesAdapter(fragment.recyclerView.getContext().getApplicationContext(),
                    fragment.getLayoutInflater(), list, fragment.savedPosition, fragment.subThemeCategory);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute(Pair<String, String> result) {
        try {
            fragment.loadTask = null;
            // The adapter is attached 30 ms later, on the main looper, with the fragment as its
            // listener.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (fragment.adapter != null) {
                    fragment.adapter.listener = fragment;
                    fragment.recyclerView.setAdapter(fragment.adapter);
                }
            }, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
