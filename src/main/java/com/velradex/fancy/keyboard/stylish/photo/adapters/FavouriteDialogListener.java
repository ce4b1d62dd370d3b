/*
 * Handles a click on a favourite row by showing a custom dialog built from an inflated layout. The
 * dialog is stored in adapter.dialog so the handlers it wires can dismiss it. Delete goes to
 * RemoveFavouriteListener and set-as-keyboard goes to SetAsKeyboardListener, both given the row
 * position read when the row is clicked. The close and cancel views get MoreAppsClickListener and
 * RateUsClickListener, each built with 1 and the adapter. No dialog appears when the host
 * FavouriteActivity is destroyed, finishing or changing configuration.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.FavouriteActivity;
import com.velradex.fancy.keyboard.stylish.photo.activities.MoreAppsClickListener;
import com.velradex.fancy.keyboard.stylish.photo.activities.RateUsClickListener;

public final class FavouriteDialogListener implements View.OnClickListener {
    public final FavouriteBackgroundsAdapter adapter;
    public final FavouriteBackgroundsAdapter.FavouriteViewHolder holder;


    public FavouriteDialogListener(FavouriteBackgroundsAdapter adapter, FavouriteBackgroundsAdapter.FavouriteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        FavouriteBackgroundsAdapter adapter = this.adapter;
        Context context = adapter.context;
        // This position is read once here. The delete and set-as-keyboard handlers keep using it
        // even if the list changes while the dialog is open.
        int position = this.holder.getAdapterPosition();
        try {
            View dialogView = adapter.inflater.inflate(R.layout.diaolg_in_favouriteactivity, null);
            Button deleteButton = dialogView.findViewById(R.id.delet_from_favourite_button);
            Button setAsKeyboardButton = dialogView.findViewById(R.id.set_as_keyboard_button);
            Button cancelButton = dialogView.findViewById(R.id.cancel_dialog_button);
            ImageView closeButton = dialogView.findViewById(R.id.close_dialog);
            ((TextView) dialogView.findViewById(R.id.message)).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts_new/Montserrat-Regular.ttf"));
            // When the context is not a FavouriteActivity, the lifecycle check is skipped and the
            // dialog is shown anyway.
            if (context instanceof FavouriteActivity) {
                FavouriteActivity favouriteActivity = (FavouriteActivity) context;
                if (favouriteActivity.isDestroyed() || favouriteActivity.isFinishing() || favouriteActivity.isChangingConfigurations()) {

                    // The inflated view and the loaded typeface are dropped, and adapter.dialog
                    // keeps whatever it held before.
                    return;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            // Each click replaces the adapter's dialog reference. RemoveFavouriteListener and
            // SetBackgroundTask dismiss whichever dialog was stored last.
            adapter.dialog = builder.create();
            // Touches outside the dialog are ignored, so it closes only through its own views or
            // Back.
            adapter.dialog.setCanceledOnTouchOutside(false);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            adapter.dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
            adapter.dialog.show();
            deleteButton.setOnClickListener(new RemoveFavouriteListener(adapter, position, context));
            closeButton.setOnClickListener(new MoreAppsClickListener(1, adapter));
            cancelButton.setOnClickListener(new RateUsClickListener(1, adapter));
            setAsKeyboardButton.setOnClickListener(new SetAsKeyboardListener(adapter, position, context));
        } catch (Exception e) {
            // Any failure while building or showing the dialog is rethrown unchecked, so it
            // propagates out of onClick.
            throw new RuntimeException(e);
        }
    }
}
