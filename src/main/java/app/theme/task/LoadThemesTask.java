/*
 * Builds the themes list on a background thread and attaches it to the fragment's RecyclerView on
 * the main thread. doInBackground stores the two storage folders on the fragment. It then creates
 * four built-in themes from resource ids and sixty downloadable ones, each marked as needing
 * download unless its background file already exists. onPostExecute clears loadTask and, after a
 * 30 ms delay on the main looper, hides the progress bar and sets the adapter if one exists.
 */
package app.theme.task;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.keyboard.themes.ThemeCatalog;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeAdapter;
import com.velradex.fancy.keyboard.stylish.photo.fragments.ThemesFragment;

import models.ThemeItem;
import tasks.TaskRunner;

import java.io.File;
import java.util.ArrayList;

public final class LoadThemesTask extends TaskRunner.BackgroundTask {

    public final ThemesFragment fragment;

    public LoadThemesTask(ThemesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground() {
        try {
            fragment.backgroundDir = ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + fragment.getString(R.string.theme_bg) + "/";
            fragment.previewDir = ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + fragment.getString(R.string.default_theme_preview_bg) + "/";
            ArrayList<ThemeItem> themes = new ArrayList<>();
            // Built-in entries keep resource ids as decimal strings in previewPath and
            // backgroundSource, not paths or URLs, and never need download.
            for (int i = 0; i < 4; i++) {
                int resId = ThemeCatalog.themeIcons[i];
                ThemeItem theme = new ThemeItem();
                theme.needsDownload = false;
                theme.previewPath = String.valueOf(resId);
                theme.backgroundPath = fragment.getString(R.string.empty);
                theme.backgroundSource = String.valueOf(ThemeCatalog.themeImages[i]);
                themes.add(theme);
            }
            // Downloadable entry j ends up at adapter position j + 4, and imageNames,
            // defaultPreviewUrls and defaultMoreUrls must each have at least 60 entries.
            for (int j = 0; j < 60; j++) {
                ThemeItem theme = new ThemeItem();
                File bg = new File(fragment.backgroundDir + fragment.imageNames[j]);
                if (bg.exists()) {
                    theme.needsDownload = false;
                    theme.backgroundPath = bg.getAbsolutePath();
                    File bgPreview = new File(fragment.previewDir + fragment.imageNames[j]);
                    // A saved background with no saved preview keeps the remote preview URL.
                    theme.previewPath = bgPreview.exists() ? bgPreview.getAbsolutePath() : ThemeCatalog.defaultPreviewUrls[j];
                } else {
                    theme.previewPath = ThemeCatalog.defaultPreviewUrls[j];
                    theme.needsDownload = true;
                    theme.backgroundPath = fragment.getString(R.string.empty);
                }
                // backgroundSource always holds the remote URL, which DownloadThemePreviewTask
                // fetches.
                theme.backgroundSource = ThemeCatalog.defaultMoreUrls[j];
                themes.add(theme);
            }
            fragment.adapter = new ThemeAdapter(fragment.recyclerView.getContext().getApplicationContext(), fragment.getLayoutInflater(), themes, fragment.savedPosition,fragment.subThemeCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        try {
            fragment.loadTask = null;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (fragment.progressBar != null) {
                    if (fragment.progressBar.getVisibility() != View.GONE) {
                        fragment.progressBar.setVisibility(View.GONE);
                    }
                }

                if (fragment.adapter != null) {
                    fragment.showTheme = false;
                    // The fragment is set as listener before the adapter is attached to the
                    // RecyclerView.
                    fragment.adapter.listener = fragment;
                    fragment.recyclerView.setAdapter(fragment.adapter);
                }
            }, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
