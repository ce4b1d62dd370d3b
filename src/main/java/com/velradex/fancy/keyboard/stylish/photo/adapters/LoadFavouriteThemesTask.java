/*
 * Background task for ThemeGridAdapter. loadInBackground sets the adapter's selectedId and themes
 * from its preferences, and onPostExecute clears adapter.loadTask and redraws the grid. The key
 * chooses which stored favourites list is read.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velradex.fancy.keyboard.stylish.photo.R;

import json.JsonConverter;

import java.util.ArrayList;

import tasks.TaskRunner;
import themes.FavouriteItem;

/**
 * Loads the selected preview id and the favourites stored under key into the adapter.
 */
public final class LoadFavouriteThemesTask extends TaskRunner.BackgroundTask {
    public final ThemeGridAdapter adapter;
    public final Context context;
    /**
     * Preference key of the JSON favourites list, fixed at construction.
     */
    public final String key;

    @Override
    public final Object loadInBackground() {
        try {
            // Falls back to R.string.empty when no preview has been stored.
            adapter.selectedId = adapter.prefs.getString("keyboard_theme_preview_resource", context.getString(R.string.empty));
            // Replaces themes outright with whatever the converter returns, including for a key
            // with no stored value.
            adapter.themes = new JsonConverter().fromJson(adapter.prefs.getString(key, null), new TypeToken<ArrayList<FavouriteItem>>() {}.getType());
            // Success and failure both return null, and onPostExecute does not use the result.
            return null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        try {
            // Clearing loadTask lets the next click build an ApplyThemeTask for its own position.
            adapter.loadTask = null;
            // The list was replaced in the background: redraw the grid with it.
            adapter.notifyDataSetChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The activity is kept only as a Context for the string lookup.
     */
    public LoadFavouriteThemesTask(ThemeGridAdapter adapter, Activity activity, String key) {
        this.adapter = adapter;
        this.context = activity;
        this.key = key;
    }
}
