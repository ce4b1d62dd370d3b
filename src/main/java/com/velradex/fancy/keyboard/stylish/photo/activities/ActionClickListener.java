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
 * Shared click handler whose mode picks the branch and fixes the runtime types of first and
 * second. Mode 0 takes a KeyboardPreviewActivity and a Dialog, 1 a BackgroundsAdapter and its
 * BackgroundViewHolder, 2 a ThemeGridAdapter and ThemeViewHolder, 3 a NeonThemesAdapter and
 * NeonThemeViewHolder, and any other value a GridImageAdapter and GridImageViewHolder. The casts
 * sit outside the try blocks, so a mismatched pair throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object first;
    public final Object second;

    public ActionClickListener(Object o, int i, Object obj) {
        this.mode = i;
        this.first = o;
        this.second = obj;
    }

    @Override
    public final void onClick(View view) {
        // Font asset for the dialog message in mode 2; the other modes ignore it.
        String str = "fonts_new/Montserrat-Regular.ttf";
        // Index of a matched favourite, shared by modes 1 and 3 and read only after a match has
        // set it.
        int i = 0;
        switch (this.mode) {
            case 0:
                KeyboardPreviewActivity keyboardPreviewActivity = (KeyboardPreviewActivity) this.first;
                Dialog dialog = (Dialog) this.second;
                int i2 = KeyboardPreviewActivity.initialFlag;
                try {
                    // Changes are saved before the look is handed to the keyboard. Dismiss, toast and
                    // finish run only if both succeed; an exception leaves the dialog open and the
                    // activity running.
                    keyboardPreviewActivity.saveSettings();
                    // The processed bitmap goes to the keyboard theme cache only for an image
                    // background (colour -1), and a null or recycled bitmap is skipped.
                    if (keyboardPreviewActivity.backgroundColor == -1) {
                        KeyboardThemeCache bitmapSaver = KeyboardThemeCache.instance;
                        Bitmap bitmap = keyboardPreviewActivity.processedBitmap;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmapSaver.update(keyboardPreviewActivity.processedBitmap,
                                    keyboardPreviewActivity.fontStyle, keyboardPreviewActivity.fontColor);
                        }
                    }
                    // The dialog is dismissed before finish() so it is not left showing on an
                    // activity that is going away.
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
                int c;
                BackgroundItem backgroundItem;
                ArrayList<backgroundmodels.FavouriteItem> list;
                try {
                    // An out-of-range index, including a negative one, throws here and the click
                    // is dropped before any favourite state changes.
                    c = backgroundViewHolder.getAdapterPosition();
                    backgroundItem = backgroundsAdapter.backgrounds.get(c);
                    list = backgroundsAdapter.favourites;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                String str2 = backgroundsAdapter.favouritesKey;
                ImageView imageView = backgroundViewHolder.favouriteIcon;
                try {
                    // A null list is created on first use, so the first click can only add.
                    if (list == null) {
                        backgroundsAdapter.favourites = new ArrayList<>();
                        backgroundmodels.FavouriteItem favouriteItem = new backgroundmodels.FavouriteItem();
                        favouriteItem.bgName = backgroundItem.bgName;
                        favouriteItem.position = c;
                        backgroundsAdapter.favourites.add(favouriteItem);
                        backgroundsAdapter.saveList(str2, backgroundsAdapter.favourites);
                        backgroundItem.isFavourite = true;
                        imageView.setImageResource(R.drawable.ic_favorite);
                    } else {
                        // Matching is by bgName, not by stored position, and only the first entry
                        // with that name is found and removed.
                        boolean contains = false;
                        int i3 = 0;
                        while (true) {
                            if (i3 < backgroundsAdapter.favourites.size()) {
                                if (backgroundsAdapter.favourites.get(i3).bgName.equals(backgroundItem.bgName)) {
                                    contains = true;
                                    i = i3;
                                    break;
                                }
                                i3++;
                            } else {
                                break;
                            }
                        }
                        // Each branch updates the in-memory list, the copy saved under
                        // favouritesKey, the item's flag and the icon together, so they stay in
                        // step.
                        if (contains) {
                            backgroundsAdapter.favourites.remove(i);
                            imageView.setImageResource(R.drawable.ic_unfavorite);
                            backgroundsAdapter.saveList(str2, backgroundsAdapter.favourites);
                            backgroundItem.isFavourite = false;
                        } else {
                            backgroundmodels.FavouriteItem favouriteItem2 = new backgroundmodels.FavouriteItem();
                            favouriteItem2.position = c;
                            favouriteItem2.bgName = backgroundItem.bgName;
                            backgroundsAdapter.favourites.add(favouriteItem2);
                            backgroundItem.isFavourite = true;
                            imageView.setImageResource(R.drawable.ic_favorite);
                            backgroundsAdapter.saveList(str2, backgroundsAdapter.favourites);
                        }
                    }
                    backgroundsAdapter.notifyItemChanged(c);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            case 2:
                ThemeGridAdapter themeGridAdapter = (ThemeGridAdapter) this.first;
                ThemeGridAdapter.ThemeViewHolder themeViewHolder = (ThemeGridAdapter.ThemeViewHolder) this.second;
                Context context = themeGridAdapter.context;
                int c2 = themeViewHolder.getAdapterPosition();
                try {
                    // Inflated with no parent, so the dialog supplies the window for this view.
                    View inflate = themeGridAdapter.inflater.inflate(R.layout.diaolg_in_favouriteactivity, null);
                    Button button = (Button) inflate.findViewById(R.id.delet_from_favourite_button);
                    Button button2 = (Button) inflate.findViewById(R.id.set_as_keyboard_button);
                    Button button3 = (Button) inflate.findViewById(R.id.cancel_dialog_button);
                    ImageView imageView2 = (ImageView) inflate.findViewById(R.id.close_dialog);
                    ((TextView) inflate.findViewById(R.id.message)).setTypeface(Typeface.createFromAsset(context.getAssets(), str));
                    // Shows the dialog unless the context is a FavouriteActivity that is
                    // destroyed, finishing or changing configuration. Any other context type
                    // passes all three checks; otherwise nothing is shown.
                    if (!(context instanceof FavouriteActivity) || !((FavouriteActivity) context).isDestroyed()) {
                        if (!(context instanceof FavouriteActivity) || !((FavouriteActivity) context).isFinishing()) {
                            if (!(context instanceof FavouriteActivity) || !((FavouriteActivity) context).isChangingConfigurations()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setView(inflate);
                                // Stored on the adapter, which is the object the dialog's button
                                // listeners receive.
                                themeGridAdapter.dialog = builder.create();
                                // Touches outside the dialog do not close it.
                                themeGridAdapter.dialog.setCanceledOnTouchOutside(false);
                                themeGridAdapter.dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
                                themeGridAdapter.dialog.show();
                                // Every listener gets the index read before the dialog opened, so
                                // all of them act on the same item.
                                button.setOnClickListener(new RemoveFavouriteClickListener(themeGridAdapter, c2, context));
                                imageView2.setOnClickListener(new DismissDialogListener(themeGridAdapter));
                                button3.setOnClickListener(new CancelDialogListener(themeGridAdapter));
                                button2.setOnClickListener(new ApplyThemeClickListener(themeGridAdapter, c2, context));
                                return;
                            }
                        }
                    }
                    return;
                } catch (Exception e3) {
                    throw new RuntimeException(e3);
                }
            case 3:
                // Toggles the favourite state of a theme.
                NeonThemesAdapter neonThemesAdapter = (NeonThemesAdapter) this.first;
                NeonThemesAdapter.NeonThemeViewHolder neonThemeViewHolder = (NeonThemesAdapter.NeonThemeViewHolder) this.second;
                int c3;
                ThemeItem themeItem;
                ArrayList<FavouriteItem> list2;
                try {
                    c3 = neonThemeViewHolder.getAdapterPosition();
                    // Negative indices are rejected before the lookup.
                    if (c3 <= -1) {
                        return;
                    }
                    themeItem = neonThemesAdapter.themes.get(c3);
                    // Items still to download (needsDownload) cannot be favourited or unfavourited from here.
                    if (themeItem.needsDownload) {
                        return;
                    }
                    list2 = neonThemesAdapter.favourites;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                }
                ImageView imageView3 = neonThemeViewHolder.favouriteIcon;
                try {
                    if (list2 == null) {
                        neonThemesAdapter.favourites = new ArrayList<>();
                        FavouriteItem favouriteItem3 = new FavouriteItem();
                        favouriteItem3.position = c3;
                        favouriteItem3.id = themeItem.previewPath;
                        // When backgroundPath equals the R.string.empty resource, backgroundSource is
                        // stored as the favourite's background instead.
                        if (themeItem.backgroundPath.equals(neonThemesAdapter.context.getString(R.string.empty))) {
                            favouriteItem3.background = themeItem.backgroundSource;
                        } else {
                            favouriteItem3.background = themeItem.backgroundPath;
                        }
                        favouriteItem3.code = neonThemesAdapter.getCategoryCode(c3);
                        neonThemesAdapter.favourites.add(favouriteItem3);
                        neonThemesAdapter.saveFavourites(neonThemesAdapter.favourites);
                        themeItem.favourite = true;
                        imageView3.setImageResource(R.drawable.ic_favorite);
                    } else {
                        boolean contains2 = false;
                        int i4 = 0;
                        while (true) {
                            if (i4 < neonThemesAdapter.favourites.size()) {
                                // Objects.equals lets a null id match another null instead
                                // of throwing, unlike the bgName comparison in mode 1.
                                if (Objects.equals(neonThemesAdapter.favourites.get(i4).id, themeItem.previewPath)) {
                                    contains2 = true;
                                    i = i4;
                                    break;
                                } else {
                                    i4++;
                                }
                            } else {
                                break;
                            }
                        }
                        // As in mode 1, the list, its saved copy, the item's flag and the icon
                        // change together.
                        if (contains2) {
                            neonThemesAdapter.favourites.remove(i);
                            imageView3.setImageResource(R.drawable.ic_unfavorite);
                            neonThemesAdapter.saveFavourites(neonThemesAdapter.favourites);
                            themeItem.favourite = false;
                        } else {
                            FavouriteItem favouriteItem4 = new FavouriteItem();
                            favouriteItem4.position = c3;
                            favouriteItem4.id = themeItem.previewPath;
                            if (themeItem.backgroundPath.equals(neonThemesAdapter.context.getString(R.string.empty))) {
                                favouriteItem4.background = themeItem.backgroundSource;
                            } else {
                                favouriteItem4.background = themeItem.backgroundPath;
                            }
                            favouriteItem4.code = neonThemesAdapter.getCategoryCode(c3);
                            neonThemesAdapter.favourites.add(favouriteItem4);
                            themeItem.favourite = true;
                            imageView3.setImageResource(R.drawable.ic_favorite);
                            neonThemesAdapter.saveFavourites(neonThemesAdapter.favourites);
                        }
                    }
                    neonThemesAdapter.notifyItemChanged(c3);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                return;
            default:
                GalleryController.GridImageAdapter gridImageAdapter = (GalleryController.GridImageAdapter) this.first;
                GalleryController.GridImageAdapter.GridImageViewHolder gridImageViewHolder =
                        (GalleryController.GridImageAdapter.GridImageViewHolder) this.second;
                GalleryController galleryController = gridImageAdapter.controller;
                try {
                    // A stale or out-of-range index throws and is logged, and the listener is not
                    // told; with no listener set, the click does nothing.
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
