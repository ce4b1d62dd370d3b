/*
 * Deletes one favourite from the ThemeGridAdapter. It removes the item at the position fixed when
 * the listener was made and tells the RecyclerView about the removal. It then saves the remaining
 * list as JSON under the adapter's category key, shows a toast and closes the dialog.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.velradex.fancy.keyboard.stylish.photo.R;

import json.JsonConverter;

public final class RemoveFavouriteClickListener implements View.OnClickListener {
    public final ThemeGridAdapter adapter;
    public final int position;
    public final Context context;

    public RemoveFavouriteClickListener(ThemeGridAdapter adapter, int position, Context context) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            adapter.themes.remove(position);
            adapter.notifyItemRemoved(position);
            // Example: with 5 items and position 1, the list drops to 4 and rows 1 to 3 are
            // rebound so their positions update.
            adapter.notifyItemRangeChanged(position, adapter.themes.size() - position);
            String json = new JsonConverter().toJson(adapter.themes);
            SharedPreferences.Editor editor = adapter.prefsEditor;
            editor.putString(adapter.category, json);
            editor.apply();
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.item_removed_from_favourites), Toast.LENGTH_SHORT).show();
            adapter.dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
