package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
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
        NeonThemesAdapter adapter = this.adapter;
        try {
            SharedPreferences prefs = adapter.preferences;
            String fetch = prefs.getString("neon_themes", null);
            JsonConverter jsonConverter = new JsonConverter();
            Type type = new TypeToken<ArrayList<FavouriteItem>>() {}.getType();
            ArrayList<FavouriteItem> favourites = jsonConverter.fromJson(fetch, type);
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
