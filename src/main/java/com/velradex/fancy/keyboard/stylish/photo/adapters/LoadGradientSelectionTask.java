/*
 * Marks gradient items as favourites from the JSON list stored under gradient_themes.
 * loadInBackground parses that list into the adapter's favourites field and, for each entry, flags
 * the first item whose previewPath equals the entry's id. onPostExecute then clears the adapter's
 * loadTask.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import themes.FavouriteItem;
import models.ThemeItem;
import tasks.TaskRunner;
import json.JsonConverter;

public final class LoadGradientSelectionTask extends TaskRunner.BackgroundTask {
    public final GradientsAdapter adapter;

    public LoadGradientSelectionTask(GradientsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object loadInBackground() {
        GradientsAdapter gradientsAdapter = this.adapter;
        try {
            try {
                gradientsAdapter.favourites = new JsonConverter().fromJson(gradientsAdapter.prefs.getString("gradient_themes", null), new TypeToken<ArrayList<FavouriteItem>>() {}.getType());
                // A missing or empty list leaves every favourite flag as it was; this task only
                // sets flags to true and never clears them.
                if (gradientsAdapter.favourites != null && gradientsAdapter.favourites.size() > 0) {
                    for (FavouriteItem favouriteItem : gradientsAdapter.favourites) {
                        for (int i = 0; i < gradientsAdapter.items.size(); i++) {
                            ThemeItem themeItem = gradientsAdapter.items.get(i);
                            if (themeItem.previewPath.equals(favouriteItem.id)) {
                                themeItem.favourite = true;
                                // The break stops at the first matching item, so duplicate preview
                                // paths get only one flag per favourite entry.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        try {
            adapter.loadTask = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
