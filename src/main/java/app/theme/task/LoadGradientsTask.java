/*
 * Builds the 18 gradient entries for a GradientsFragment and attaches them to its list.
 * doInBackground sets the fragment's previewDir. For each index it uses the saved preview file if
 * one exists there, and otherwise the catalog's remote preview URL. It pairs each entry with its
 * background value from the catalog and then creates the GradientsAdapter. onPostExecute clears
 * pendingDownload and, a little later on the main looper, sets that adapter on the recycler view.
 */
package app.theme.task;

import android.os.Handler;
import android.os.Looper;

import app.keyboard.themes.ThemeCatalog;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.GradientsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.fragments.GradientsFragment;

import models.ThemeItem;

import java.io.File;
import java.util.ArrayList;

import tasks.TaskRunner;

public final class LoadGradientsTask extends TaskRunner.BackgroundTask<String> {

    public final GradientsFragment fragment;

    public LoadGradientsTask(GradientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String doInBackground() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()));
            sb.append("/FANCY KEYBOARD-STYLISH & PHOTO/.");
            sb.append(fragment.getString(R.string.gradient_theme_preview_bg));
            sb.append("/");
            fragment.previewDir = sb.toString();
            ArrayList<ThemeItem> list = new ArrayList<>();
            // The count is fixed at 18, so gradientFileNames, gradientPreviewUrls and
            // gradientBackgrounds each need at least 18 entries; a shorter array throws, the catch
            // returns null, and no new adapter is built.
            for (int i = 0; i < 18; i++) {
                ThemeItem item = new ThemeItem();
                File preview = new File(fragment.previewDir + fragment.gradientFileNames[i]);
                if (preview.exists()) {
                    item.needsDownload = false;
                    item.previewPath = preview.getAbsolutePath();
                } else {
                    item.previewPath = ThemeCatalog.gradientPreviewUrls[i];
                    item.needsDownload = true;
                }
                // The background value is stored as its decimal string, and DownloadGradientTask
                // turns it back into a number with Integer.parseInt.
                item.backgroundSource = String.valueOf(ThemeCatalog.gradientBackgrounds[i]);
                list.add(item);
            }
            fragment.gradientsAdapter = new GradientsAdapter(fragment.recyclerView.getContext().getApplicationContext(),
                    fragment.getLayoutInflater(), list, fragment.savedPosition, fragment.subThemeCategory);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute(String value) {
        try {
            fragment.pendingDownload = null;
            // The adapter is attached 30 ms later, on the main looper, with the fragment as its
            // listener.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (fragment.gradientsAdapter != null) {
                    fragment.gradientsAdapter.listener = fragment;
                    fragment.recyclerView.setAdapter(fragment.gradientsAdapter);
                }
            }, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
