/*
 * Loads the saved default-theme favourites in the background and flags the matching ThemeAdapter
 * items. doInBackground replaces the adapter's filteredItems with the list parsed from the
 * preference "default_themes". For each entry it marks the first item whose previewPath equals the
 * entry's id. onPostExecute then clears the adapter's loadTask reference.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import json.JsonConverter;
import tasks.TaskRunner;
import themes.FavouriteItem;
import models.ThemeItem;

public final class ThemeLoadTask extends TaskRunner.BackgroundTask<String> {
    public final ThemeAdapter adapter;

    public ThemeLoadTask(ThemeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final String doInBackground() {
        try {
            adapter.filteredItems = new JsonConverter().fromJson(adapter.prefs
                    .getString("default_themes", null), new TypeToken<ArrayList<FavouriteItem>>() {}.getType());
            if (adapter.filteredItems != null && adapter.filteredItems.size() > 0) {
                // Entries with no matching item are skipped; each match costs a scan over items up
                // to the first equal previewPath.
                for (FavouriteItem favourite : adapter.filteredItems) {
                    String id = favourite.id;
                    for (int i = 0; i < adapter.items.size(); i++) {
                        ThemeItem item = adapter.items.get(i);
                        if (item.previewPath.equals(id)) {
                            item.favourite = true;
                            break;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(String result) {
        try {
            // Clearing the reference lets code that checks loadTask for null create and run a new
            // task.
            this.adapter.loadTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
