package com.velradex.fancy.keyboard.stylish.photo.adapters;

import java.util.ArrayList;

import f8.FavouriteItem;
import f8.ThemeItem;
import g8.TaskRunner;
import t6.JsonConverter;

/**
 * Marks gradients as favourites when their resource matches an id saved under "gradient_themes".
 */
public final class LoadGradientSelectionTask extends TaskRunner.BackgroundTask {
    public final GradientsAdapter adapter;

    public LoadGradientSelectionTask(GradientsAdapter gradientsAdapter) {
        this.adapter = gradientsAdapter;
    }

    @Override
    public final Object loadInBackground() {
        GradientsAdapter gradientsAdapter = this.adapter;
        try {
            gradientsAdapter.getClass();
            try {
                gradientsAdapter.savedGradients = (ArrayList) new JsonConverter().fromJson(gradientsAdapter.prefs.getString("gradient_themes", null), new GradientsAdapter$3().type);
                // A null or empty saved list leaves every flag as it was. Flags are only ever set
                // to true here, never cleared.
                if (gradientsAdapter.savedGradients != null && gradientsAdapter.savedGradients.size() > 0) {
                    for (FavouriteItem favouriteItem : gradientsAdapter.savedGradients) {
                        for (int i = 0; i < gradientsAdapter.gradients.size(); i++) {
                            ThemeItem themeItem = gradientsAdapter.gradients.get(i);
                            // break stops at the first matching gradient. Later gradients with the
                            // same resource stay unmarked for that saved item.
                            if (themeItem.resource.equals(favouriteItem.a)) {
                                themeItem.isFavourite = true;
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
            // Clearing loadTask lets a later load create a fresh task.
            adapter.loadTask = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
