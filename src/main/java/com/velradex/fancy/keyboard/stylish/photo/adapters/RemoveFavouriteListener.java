/*
 * Deletes one favourite from the adapter's list when the dialog's delete button is clicked. It
 * updates the RecyclerView, saves the whole remaining list as JSON, shows a toast and dismisses
 * the adapter's dialog.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.velradex.fancy.keyboard.stylish.photo.R;

import json.JsonConverter;

public final class RemoveFavouriteListener implements View.OnClickListener {
    public final FavouriteBackgroundsAdapter adapter;
    public final int position;
    public final Context context;

    public RemoveFavouriteListener(FavouriteBackgroundsAdapter adapter, int position, Context context) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The position was captured when the dialog opened. If it is now out of range, remove
            // throws and none of the later steps run.
            adapter.favourites.remove(position);
            adapter.notifyItemRemoved(position);
            // This rebinds every row after the removed one so their positions are current. For
            // example, removing position 1 from 5 items leaves 4, so the range is (1, 3).
            adapter.notifyItemRangeChanged(position, adapter.favourites.size() - position);
            String json = new JsonConverter().toJson(adapter.favourites);
            SharedPreferences.Editor editor = adapter.prefsEditor;
            // The whole list is rewritten as JSON under keyPrefix, the same key
            // LoadFavouriteBackgroundsTask reads.
            editor.putString(adapter.keyPrefix, json);
            editor.apply();
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.item_removed_from_favourites), Toast.LENGTH_SHORT).show();
            adapter.dialog.dismiss();
        } catch (Exception e) {
            // A failure at any step skips the rest. For example, the list can change while the
            // dialog stays open.
            e.printStackTrace();
        }
    }


}
