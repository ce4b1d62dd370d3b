package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.velradex.fancy.keyboard.stylish.photo.adapters.FontAnimationListener;
import com.velradex.fancy.keyboard.stylish.photo.adapters.FontsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.gallery.GalleryController;

import java.util.ArrayList;

/**
 * Mode 0 takes a KeyboardPreviewActivity and a Dialog, 1 a FontsAdapter and FontViewHolder, and
 * any other value a SelectedImagesAdapter and SelectedImageViewHolder.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final int mode;
    public final Object first;
    public final Object second;

    public DialogClickListener(Object obj, int i, Object obj2) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                KeyboardPreviewActivity keyboardPreviewActivity = (KeyboardPreviewActivity) this.first;
                Dialog dialog = (Dialog) this.second;
                int i = KeyboardPreviewActivity.initialFlag;
                try {
                    // Closes the dialog and leaves the screen; this branch applies and saves
                    // nothing first, unlike mode 0 of ActionClickListener.
                    dialog.dismiss();
                    keyboardPreviewActivity.finish();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                FontsAdapter fontsAdapter = (FontsAdapter) this.first;
                FontsAdapter.FontViewHolder fontViewHolder = (FontsAdapter.FontViewHolder) this.second;
                fontViewHolder.card.startAnimation(fontsAdapter.bounceAnimation);
                // bounceAnimation belongs to the adapter, so each click replaces the listener set
                // by the previous one.
                fontsAdapter.bounceAnimation.setAnimationListener(new FontAnimationListener(fontsAdapter, fontViewHolder));
                return;
            default:
                GalleryController.SelectedImagesAdapter selectedImagesAdapter = (GalleryController.SelectedImagesAdapter) this.first;
                GalleryController.SelectedImagesAdapter.SelectedImageViewHolder selectedImageViewHolder =
                        (GalleryController.SelectedImagesAdapter.SelectedImageViewHolder) this.second;
                int c2 = selectedImageViewHolder.getAdapterPosition();
                ArrayList<Uri> arrayList = selectedImagesAdapter.selectedUris;
                try {
                    // The URI is removed before the notifications, so the rows from c2 to the end
                    // of the shortened list are the ones that moved. A stale index throws and is
                    // logged, and nothing is notified.
                    arrayList.remove(c2);
                    selectedImagesAdapter.notifyItemRemoved(c2);
                    selectedImagesAdapter.notifyItemRangeChanged(c2, arrayList.size() - c2);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
