/*
 * Runs one of five click behaviours, chosen by the mode given at construction, on the objects
 * passed as first and second. Mode 0 applies the keyboard preview and closes it. Modes 1 and 3
 * toggle a favourite for a background row or a theme row and save the adapter's whole list. Mode 2
 * opens an options dialog for a favourite theme. Any other mode passes a gallery image URI to the
 * controller's listener. The casts run only when a click arrives, so pairing a mode with the wrong
 * objects fails then, with a ClassCastException.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import backgroundmodels.BackgroundItem;
import keyboardstate.KeyboardThemeCache;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.BackgroundsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.CancelDialogListener;
import com.velradex.fancy.keyboard.stylish.photo.adapters.DismissDialogListener;
import com.velradex.fancy.keyboard.stylish.photo.adapters.NeonThemesAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.RemoveFavouriteClickListener;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeGridAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ApplyThemeClickListener;
import com.velradex.fancy.keyboard.stylish.photo.gallery.GalleryController;

import java.util.ArrayList;
import java.util.Objects;

import models.ThemeItem;
import themes.FavouriteItem;

/**
 * Each instance serves one dialog or one row. Its mode and both objects are fixed at construction.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0, 1, 2 or 3, and any other value takes the gallery branch.
     */
    public final int mode;
    /**
     * first is the activity or adapter that owns the state. second is the dialog or view holder
     * for the clicked item.
     */
    public final Object first;
    public final Object second;

    public ActionClickListener(Object first, int mode, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 2 uses this asset path, as the typeface for the dialog message.
        String messageFont = "fonts_new/Montserrat-Regular.ttf";
        // Modes 1 and 3 use this to carry the index of a matching favourite out of the search
        // loop. It starts at 0 on every click.
        int matchIndex = 0;
        switch (this.mode) {
            case 0:
                KeyboardPreviewActivity keyboardPreviewActivity = (KeyboardPreviewActivity) this.first;
                Dialog dialog = (Dialog) this.second;
                try {
                    // Changes are saved before the look is handed to the keyboard. Dismiss, toast and
                    // finish run only if both succeed; an exception leaves the dialog open and the
                    // activity running.
                    keyboardPreviewActivity.saveSettings();
                    // The processed bitmap goes to the keyboard theme cache only for an image
                    // background (colour -1), and a null or recycled bitmap is skipped.
                    if (keyboardPreviewActivity.backgroundColor == -1) {
                        Bitmap bitmap = keyboardPreviewActivity.processedBitmap;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            KeyboardThemeCache.instance.update(keyboardPreviewActivity.processedBitmap,
                                    keyboardPreviewActivity.fontStyle, keyboardPreviewActivity.fontColor);
                        }
                    }
                    dialog.dismiss();
                    Toast.makeText(keyboardPreviewActivity.getApplicationContext(),
                            keyboardPreviewActivity.getString(R.string.keyboard_changes_applied), Toast.LENGTH_SHORT).show();
                    keyboardPreviewActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                // Toggles the favourite state of a background.
                BackgroundsAdapter backgroundsAdapter = (BackgroundsAdapter) this.first;
                BackgroundsAdapter.BackgroundViewHolder backgroundViewHolder = (BackgroundsAdapter.BackgroundViewHolder) this.second;
                int position;
                BackgroundItem backgroundItem;
                ArrayList<backgroundmodels.FavouriteItem> favourites;
                // Reading the position and the item has its own try. An unbound holder gives
                // position -1, and a stale index makes get throw. Either case is logged and the
                // click is dropped before any state changes.
                try {
                    position = backgroundViewHolder.getAdapterPosition();
                    backgroundItem = backgroundsAdapter.backgrounds.get(position);
                    favourites = backgroundsAdapter.favourites;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                String favouritesKey = backgroundsAdapter.favouritesKey;
                ImageView favouriteIcon = backgroundViewHolder.favouriteIcon;
                try {
                    // A null list means the adapter has no favourites list yet. The first toggle
                    // creates the list and can only add to it, so this branch always marks the
                    // item as a favourite.
                    if (favourites == null) {
                        backgroundsAdapter.favourites = new ArrayList<>();
                        backgroundmodels.FavouriteItem favouriteItem = new backgroundmodels.FavouriteItem();
                        favouriteItem.bgName = backgroundItem.bgName;
                        // The adapter position is stored with the entry, but the search below
                        // matches on bgName alone.
                        favouriteItem.position = position;
                        backgroundsAdapter.favourites.add(favouriteItem);
                        backgroundsAdapter.saveList(favouritesKey, backgroundsAdapter.favourites);
                        backgroundItem.isFavourite = true;
                        favouriteIcon.setImageResource(R.drawable.ic_favorite);
                    } else {
                        boolean contains = false;
                        int index = 0;
                        // Linear search for the first entry with the same bgName. For example,
                        // with favourites named a, b and c and a click on b, the loop stops at
                        // index 1, and that entry is removed.
                        while (true) {
                            if (index < backgroundsAdapter.favourites.size()) {
                                if (backgroundsAdapter.favourites.get(index).bgName.equals(backgroundItem.bgName)) {
                                    contains = true;
                                    matchIndex = index;
                                    break;
                                }
                                index++;
                            } else {
                                break;
                            }
                        }
                        // A match removes the entry and a miss appends a new one. Either way the
                        // full list is saved under favouritesKey, so the stored list matches
                        // memory after each successful click.
                        if (contains) {
                            backgroundsAdapter.favourites.remove(matchIndex);
                            favouriteIcon.setImageResource(R.drawable.ic_unfavorite);
                            backgroundsAdapter.saveList(favouritesKey, backgroundsAdapter.favourites);
                            backgroundItem.isFavourite = false;
                        } else {
                            backgroundmodels.FavouriteItem favouriteItem = new backgroundmodels.FavouriteItem();
                            favouriteItem.position = position;
                            favouriteItem.bgName = backgroundItem.bgName;
                            backgroundsAdapter.favourites.add(favouriteItem);
                            backgroundItem.isFavourite = true;
                            favouriteIcon.setImageResource(R.drawable.ic_favorite);
                            backgroundsAdapter.saveList(favouritesKey, backgroundsAdapter.favourites);
                        }
                    }
                    // Rebinds the row so it is redrawn from the updated item, on top of the direct
                    // icon change made above.
                    backgroundsAdapter.notifyItemChanged(position);
                } catch (Exception e2) {
                    // A failure during saving or updating is logged. Steps already taken stay in
                    // memory, so the list, the flag and the icon can disagree.
                    e2.printStackTrace();
                }
                return;
            case 2:
                // Shows a dialog for one favourite theme, with remove, apply, cancel and close
                // controls.
                ThemeGridAdapter themeGridAdapter = (ThemeGridAdapter) this.first;
                ThemeGridAdapter.ThemeViewHolder themeViewHolder = (ThemeGridAdapter.ThemeViewHolder) this.second;
                Context context = themeGridAdapter.context;
                // The position is read once, before the dialog opens. The remove and apply
                // listeners receive it, so they act on the row as it was when tapped.
                int themePosition = themeViewHolder.getAdapterPosition();
                try {
                    View dialogView = themeGridAdapter.inflater.inflate(R.layout.diaolg_in_favouriteactivity, null);
                    Button removeButton = (Button) dialogView.findViewById(R.id.delet_from_favourite_button);
                    Button applyButton = (Button) dialogView.findViewById(R.id.set_as_keyboard_button);
                    Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_dialog_button);
                    ImageView closeButton = (ImageView) dialogView.findViewById(R.id.close_dialog);
                    ((TextView) dialogView.findViewById(R.id.message)).setTypeface(Typeface.createFromAsset(context.getAssets(), messageFont));
                    // These three checks apply only when the context is a FavouriteActivity, and
                    // then the dialog is built only if that activity is not destroyed, finishing
                    // or changing configuration. Any other context always gets the dialog.
                    if (!(context instanceof FavouriteActivity) || !((FavouriteActivity) context).isDestroyed()) {
                        if (!(context instanceof FavouriteActivity) || !((FavouriteActivity) context).isFinishing()) {
                            if (!(context instanceof FavouriteActivity) || !((FavouriteActivity) context).isChangingConfigurations()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setView(dialogView);
                                // The dialog is kept on the adapter, which is the only object the
                                // dismiss and cancel listeners are given.
                                themeGridAdapter.dialog = builder.create();
                                themeGridAdapter.dialog.setCanceledOnTouchOutside(false);
                                themeGridAdapter.dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
                                themeGridAdapter.dialog.show();
                                // The buttons were found in dialogView, which the builder used as
                                // the dialog's content, so the listeners attach to the controls on
                                // screen even though they are set after show.
                                removeButton.setOnClickListener(new RemoveFavouriteClickListener(themeGridAdapter, themePosition, context));
                                closeButton.setOnClickListener(new DismissDialogListener(themeGridAdapter));
                                cancelButton.setOnClickListener(new CancelDialogListener(themeGridAdapter));
                                applyButton.setOnClickListener(new ApplyThemeClickListener(themeGridAdapter, themePosition, context));
                                return;
                            }
                        }
                    }
                    // Reached only when the context is a FavouriteActivity that is going away. No
                    // dialog is created.
                    return;
                } catch (Exception e3) {
                    // In this mode a failure, such as an inflation or font-loading error, is
                    // rethrown as an unchecked exception rather than logged.
                    throw new RuntimeException(e3);
                }
            case 3:
                // Toggles the favourite state of a theme.
                NeonThemesAdapter neonThemesAdapter = (NeonThemesAdapter) this.first;
                NeonThemesAdapter.NeonThemeViewHolder neonThemeViewHolder = (NeonThemesAdapter.NeonThemeViewHolder) this.second;
                int neonPosition;
                ThemeItem themeItem;
                ArrayList<FavouriteItem> neonFavourites;
                try {
                    neonPosition = neonThemeViewHolder.getAdapterPosition();
                    // getAdapterPosition gives -1 when the holder is not bound to a row, so such
                    // clicks are ignored.
                    if (neonPosition <= -1) {
                        return;
                    }
                    themeItem = neonThemesAdapter.themes.get(neonPosition);
                    // Items still to download (needsDownload) cannot be favourited or unfavourited from here.
                    if (themeItem.needsDownload) {
                        return;
                    }
                    neonFavourites = neonThemesAdapter.favourites;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                }
                ImageView neonFavouriteIcon = neonThemeViewHolder.favouriteIcon;
                try {
                    if (neonFavourites == null) {
                        neonThemesAdapter.favourites = new ArrayList<>();
                        FavouriteItem favouriteItem = new FavouriteItem();
                        favouriteItem.position = neonPosition;
                        // The theme's previewPath is the favourite's identity, and the toggle
                        // below matches on it. The category code is taken from the adapter for the
                        // same position.
                        favouriteItem.id = themeItem.previewPath;
                        // When backgroundPath equals the R.string.empty resource, backgroundSource is
                        // stored as the favourite's background instead.
                        if (themeItem.backgroundPath.equals(neonThemesAdapter.context.getString(R.string.empty))) {
                            favouriteItem.background = themeItem.backgroundSource;
                        } else {
                            favouriteItem.background = themeItem.backgroundPath;
                        }
                        favouriteItem.code = neonThemesAdapter.getCategoryCode(neonPosition);
                        neonThemesAdapter.favourites.add(favouriteItem);
                        neonThemesAdapter.saveFavourites(neonThemesAdapter.favourites);
                        themeItem.favourite = true;
                        neonFavouriteIcon.setImageResource(R.drawable.ic_favorite);
                    } else {
                        boolean found = false;
                        int index = 0;
                        while (true) {
                            if (index < neonThemesAdapter.favourites.size()) {
                                // Objects.equals lets a null id match another null instead
                                // of throwing, unlike the bgName comparison in mode 1.
                                if (Objects.equals(neonThemesAdapter.favourites.get(index).id, themeItem.previewPath)) {
                                    found = true;
                                    matchIndex = index;
                                    break;
                                } else {
                                    index++;
                                }
                            } else {
                                break;
                            }
                        }
                        // As in mode 1, a match is removed and a miss is appended, and the whole
                        // list is saved each time. Here saveFavourites takes the list with no key.
                        if (found) {
                            neonThemesAdapter.favourites.remove(matchIndex);
                            neonFavouriteIcon.setImageResource(R.drawable.ic_unfavorite);
                            neonThemesAdapter.saveFavourites(neonThemesAdapter.favourites);
                            themeItem.favourite = false;
                        } else {
                            // Builds the same entry as the null-list branch, including the
                            // fallback to backgroundSource.
                            FavouriteItem favouriteItem = new FavouriteItem();
                            favouriteItem.position = neonPosition;
                            favouriteItem.id = themeItem.previewPath;
                            if (themeItem.backgroundPath.equals(neonThemesAdapter.context.getString(R.string.empty))) {
                                favouriteItem.background = themeItem.backgroundSource;
                            } else {
                                favouriteItem.background = themeItem.backgroundPath;
                            }
                            favouriteItem.code = neonThemesAdapter.getCategoryCode(neonPosition);
                            neonThemesAdapter.favourites.add(favouriteItem);
                            themeItem.favourite = true;
                            neonFavouriteIcon.setImageResource(R.drawable.ic_favorite);
                            neonThemesAdapter.saveFavourites(neonThemesAdapter.favourites);
                        }
                    }
                    // Rebinds the row so it is redrawn from the updated favourite flag.
                    neonThemesAdapter.notifyItemChanged(neonPosition);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                return;
            default:
                // The URI at the clicked grid position is passed as a string to the controller's
                // selection listener. Nothing is sent when no listener is set.
                GalleryController.GridImageAdapter gridImageAdapter = (GalleryController.GridImageAdapter) this.first;
                GalleryController.GridImageAdapter.GridImageViewHolder gridImageViewHolder =
                        (GalleryController.GridImageAdapter.GridImageViewHolder) this.second;
                GalleryController galleryController = gridImageAdapter.controller;
                try {
                    // A holder with no position (-1) or a stale index throws here. The error is
                    // logged and nothing is delivered.
                    Uri uri = gridImageAdapter.imageUris.get(gridImageViewHolder.getAdapterPosition());
                    GalleryController.ImageSelectionListener listener = galleryController.listener;
                    if (listener != null) {
                        listener.onImageSelected(uri.toString());
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                return;
        }
    }
}
