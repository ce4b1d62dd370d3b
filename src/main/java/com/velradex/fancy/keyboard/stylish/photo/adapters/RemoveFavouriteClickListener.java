package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.velradex.fancy.keyboard.stylish.photo.R;

import themes.FavouriteItem;
import json.JsonConverter;

import java.util.ArrayList;

/**
 * Removes the favourite at a position captured when the listener was built. It then rewrites the
 * whole list under the adapter's category key and closes the dialog.
 */
public final class RemoveFavouriteClickListener implements View.OnClickListener {
    public final ThemeGridAdapter adapter;
    public final int position;
    public final Context context;

    public RemoveFavouriteClickListener(ThemeGridAdapter themeGridAdapter, int i, Context context) {
        this.adapter = themeGridAdapter;
        this.position = i;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        Context context = this.context;
        ThemeGridAdapter adapter = this.adapter;
        adapter.getClass();
        try {
            // If the list has changed since binding, this removes another item or throws
            // IndexOutOfBounds, which is only logged.
            adapter.themes.remove(i);
            adapter.notifyItemRemoved(i);
            adapter.notifyItemRangeChanged(i, adapter.themes.size() - i);
            ArrayList<FavouriteItem> arrayList = adapter.themes;
            String str = adapter.category;
            String json = new JsonConverter().toJson(arrayList);
            SharedPreferences.Editor editor = adapter.prefsEditor;
            // The remaining list replaces the stored value. An empty list is still written; the
            // key is not removed.
            editor.putString(str, json);
            editor.apply();
            String message = context.getString(R.string.item_removed_from_favourites);
            Context applicationContext = context.getApplicationContext();
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
            // Dismissal comes last, so any earlier exception leaves the dialog open.
            adapter.dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
