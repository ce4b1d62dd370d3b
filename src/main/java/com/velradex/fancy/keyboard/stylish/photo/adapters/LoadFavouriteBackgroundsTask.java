/*
 * Runs through TaskRunner. loadInBackground writes the stored category, selected id and favourites
 * list straight into the FavouriteBackgroundsAdapter fields. onPostExecute then clears the
 * adapter's loadTask and calls notifyDataSetChanged, so the bind code compares the new values and
 * the matching row shows its check.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.velradex.fancy.keyboard.stylish.photo.R;

import tasks.TaskRunner;

import json.JsonConverter;

import java.util.ArrayList;

import backgroundmodels.FavouriteItem;

/**
 * Reads the saved category, selected id and favourites list from adapter.prefs into the adapter.
 */
public final class LoadFavouriteBackgroundsTask extends TaskRunner.BackgroundTask<String> {
    /**
     * Used only to read R.string.empty for the preference defaults.
     */
    public final Context context;
    public final FavouriteBackgroundsAdapter adapter;


    /**
     * The activity is kept only as a Context.
     */
    public LoadFavouriteBackgroundsTask(FavouriteBackgroundsAdapter adapter, androidx.fragment.app.FragmentActivity activity) {
        this.adapter = adapter;
        this.context = activity;
    }

    @Override
    public final String loadInBackground() {
        try {
            // The adapter's preferences instance is reused rather than fetched again.
            SharedPreferences preferences = this.adapter.prefs;
            // Both keys fall back to the R.string.empty string when absent.
            this.adapter.currentCategory = preferences.getString("selected_background_category", this.context.getString(R.string.empty));
            this.adapter.selectedId = preferences.getString("bg_image", this.context.getString(R.string.empty));
            // Read under adapter.keyPrefix. If deserialize throws, category and selectedId are
            // already set while favourites keeps its old value.
            this.adapter.favourites = new JsonConverter().fromJson(preferences.getString(this.adapter.keyPrefix, null), new TypeToken<ArrayList<FavouriteItem>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is unused and always null.
        return null;
    }

    @Override
    public final void onPostExecute(String result) {
        // An exception from the notify call is caught and printed, and by then loadTask is already
        // null.
        try {
            // Clearing loadTask lets the next SetAsKeyboardListener click build a fresh task.
            this.adapter.loadTask = null;
            // The list was replaced in the background: redraw the grid with it.
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
