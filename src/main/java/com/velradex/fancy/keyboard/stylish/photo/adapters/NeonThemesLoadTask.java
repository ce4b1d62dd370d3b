package com.velradex.fancy.keyboard.stylish.photo.adapters;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

import json.JsonConverter;
import tasks.TaskRunner;
import themes.FavouriteItem;
import models.ThemeItem;

/**
 * Reads the saved neon favourites from preferences and flags each matching entry in
 * adapter.themes.
 */
public final class NeonThemesLoadTask extends TaskRunner.BackgroundTask {
    public final NeonThemesAdapter adapter;

    public NeonThemesLoadTask(NeonThemesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object doInBackground() {
        try {
            ArrayList<FavouriteItem> favourites = new JsonConverter().fromJson(adapter.preferences.getString("neon_themes", null), new TypeToken<ArrayList<FavouriteItem>>() {}.getType());
            // favourites is assigned before the size check, so a null or empty result still
            // replaces the earlier list.
            adapter.favourites = favourites;
            if (favourites == null || favourites.size() <= 0) {
                return null;
            }
            // Mark every theme whose preview is among the saved favourites
            Iterator<FavouriteItem> favItr = adapter.favourites.iterator();
            while (favItr.hasNext()) {
                FavouriteItem favItem = favItr.next();
                String favourId = favItem.id;
                // Matching is by preview, and only the first theme with an equal preview is flagged.
                // Themes are only ever set to favourite here, never cleared.
                int i = 0;
                while (true) {
                    ArrayList<ThemeItem> themes = adapter.themes;
                    if (i < themes.size()) {
                        ThemeItem theme = themes.get(i);
                        if (theme.previewPath.equals(favourId)) {
                            theme.favourite = true;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        try {
            // loadTask is cleared even if doInBackground failed, because its exceptions are caught
            // inside it.
            adapter.loadTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
