/*
 * Applies a favourite background as the keyboard background in two phases. loadInBackground moves
 * the adapter's selection to the chosen favourite and writes the matching values to the shared
 * preferences. onPostExecute clears adapter.loadTask, dismisses the dialog, shows a toast,
 * refreshes the previous and new rows, and hands the background name to the fragment. The second
 * phase reads previousPosition, selectedPosition and selectedId as set by the first.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.fragments.FavouriteBgsFragment;

import appsettings.AppState;

import tasks.TaskRunner;

public final class SetBackgroundTask extends TaskRunner.BackgroundTask<String> {
    public final FavouriteBackgroundsAdapter adapter;
    public final int position;
    public final Context context;

    public SetBackgroundTask(FavouriteBackgroundsAdapter adapter, int position, Context context) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public final String loadInBackground() {
        int lastSelected;
        try {
            lastSelected = this.adapter.selectedPosition;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        SharedPreferences preferences = this.adapter.prefs;
        try {
            // -1 means nothing was selected before. In that case previousPosition keeps its
            // earlier value instead of being overwritten.
            if (lastSelected > -1) {
                this.adapter.previousPosition = lastSelected;
            }
            this.adapter.selectedPosition = this.position;
            // If position is out of range, get throws here after selectedPosition has already
            // changed, and none of the preference writes below happen.
            this.adapter.selectedId = this.adapter.favourites.get(this.position).bgName;
            this.adapter.currentCategory = this.adapter.keyPrefix;
            // The theme and theme icon are overwritten with the R.string.empty text, as is the
            // gallery path below.
            AppState.saveTheme(preferences, this.context.getString(R.string.empty));
            AppState.saveThemeIcon(preferences, this.context.getString(R.string.empty));
            // Each value gets its own editor and apply(), so a failure partway leaves the earlier
            // keys written.
            preferences.edit().putString("gallery_image_path", this.context.getString(R.string.empty)).apply();
            preferences.edit().putString("selected_background_category", this.adapter.currentCategory).apply();
            preferences.edit().putString("bg_image", this.adapter.selectedId).apply();
            preferences.edit().putInt("keyboard_bg_position", this.adapter.favourites.get(this.position).position).apply();
            preferences.edit().putInt("keyboard_background_color", -1).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public final void onPostExecute(String result) {
        try {
            // Clearing the task lets the next set-as-keyboard click build a new task for its own
            // position.
            this.adapter.loadTask = null;
            this.adapter.dialog.dismiss();
            Toast.makeText(this.context.getApplicationContext(), this.context.getString(R.string.bg_changed_successfully), Toast.LENGTH_SHORT).show();
            // notifyItemChanged() gets the previous position only when it is valid, then always gets the new one.
            if (this.adapter.previousPosition > -1) {
                this.adapter.notifyItemChanged(this.adapter.previousPosition);
            }
            this.adapter.notifyItemChanged(this.adapter.selectedPosition);
            if (this.adapter.listener != null) {
                ((FavouriteBgsFragment) this.adapter.listener).applyBackground(this.adapter.selectedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
