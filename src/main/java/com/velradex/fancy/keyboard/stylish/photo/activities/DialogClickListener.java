/*
 * Runs one of three click behaviours chosen by mode, casting first and second inside the branch.
 * Mode 0 closes a preview dialog together with its activity. Mode 1 bounces a font card and sets a
 * listener on the shared animation. Any other mode removes an image from the gallery's selected
 * list and tells the adapter which rows changed.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.velradex.fancy.keyboard.stylish.photo.adapters.FontAnimationListener;
import com.velradex.fancy.keyboard.stylish.photo.adapters.FontsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.gallery.GalleryController;

import java.util.ArrayList;

public final class DialogClickListener implements View.OnClickListener {

    public final int mode;
    public final Object first;
    public final Object second;

    public DialogClickListener(Object first, int mode, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                KeyboardPreviewActivity keyboardPreviewActivity = (KeyboardPreviewActivity) this.first;
                Dialog dialog = (Dialog) this.second;
                try {
                    // dismiss runs before finish. If dismiss throws, the activity stays open and
                    // the error is logged.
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
                // The position is read outside the try. An unbound holder gives -1, which reaches
                // remove and throws there.
                int position = selectedImageViewHolder.getAdapterPosition();
                ArrayList<Uri> selectedUris = selectedImagesAdapter.selectedUris;
                try {
                    // The URI is removed before the notifications, so the rows from position to the end
                    // of the shortened list are the ones that moved. A stale index throws and is
                    // logged, and nothing is notified.
                    selectedUris.remove(position);
                    selectedImagesAdapter.notifyItemRemoved(position);
                    // For example, removing index 1 from four URIs leaves three, so rows 1 and 2
                    // are marked as changed: a count of 3 - 1 = 2.
                    selectedImagesAdapter.notifyItemRangeChanged(position, selectedUris.size() - position);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
