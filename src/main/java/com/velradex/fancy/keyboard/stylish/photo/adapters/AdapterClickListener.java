package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.R;

import themes.FavouriteItem;
import models.ThemeItem;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Serves two adapters. type 0 expects a ButtonGridAdapter and its holder, any other value a
 * ThemeAdapter. A mismatch throws ClassCastException.
 */
public final class AdapterClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int type;

    public AdapterClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        Object selectPosition;
        switch (this.type) {
            case 0:
                selectPosition = (ButtonGridAdapter) recyclerAdapter;
                ButtonGridAdapter.ButtonViewHolder buttonViewHolder = (ButtonGridAdapter.ButtonViewHolder) viewHolder;
                // The animation object is shared, so setting its listener replaces the one from
                // any earlier click.
                buttonViewHolder.backgroundImage.startAnimation(((ButtonGridAdapter) selectPosition).bounceAnimation);
                ((ButtonGridAdapter) selectPosition).bounceAnimation.setAnimationListener(new CategoryAnimationListener((ButtonGridAdapter) selectPosition, buttonViewHolder));
                return;
            default:
                {
                    // Toggles the theme in the saved favourites.
                    selectPosition =(ThemeAdapter) recyclerAdapter;
                    ThemeAdapter.ThemeViewHolder themeViewHolder = (ThemeAdapter.ThemeViewHolder) viewHolder;
                    ThemeItem item ;
                    try {
                        int position = themeViewHolder.getAdapterPosition();
                        // A negative position does nothing.
                        if (position > -1) {
                            item = ((ThemeAdapter) selectPosition).items.get(position);
                            // Items still to be downloaded cannot be favourited.
                            if (item.needsDownload) {
                                return;
                            }
                            String prefsName = ((ThemeAdapter) selectPosition).prefsName;
                            ImageView favouriteIcon = themeViewHolder.favouriteIcon;
                            int i;
                            // A null list means no favourites are loaded yet. A new list is
                            // created holding just this item and then saved.
                            if (((ThemeAdapter) selectPosition).filteredItems == null) {
                                ((ThemeAdapter) selectPosition).filteredItems = new ArrayList();
                                FavouriteItem favouriteItem = new FavouriteItem();
                                favouriteItem.position = position;
                                favouriteItem.id = item.previewPath;

                                // When backgroundPath equals the empty string resource, backgroundSource is
                                // stored instead.
                                if (item.backgroundPath.equals(((ThemeAdapter) selectPosition).context.getString(R.string.empty))) {
                                    favouriteItem.background = item.backgroundSource;
                                } else {
                                    favouriteItem.background = item.backgroundPath;
                                }
                                favouriteItem.code = ((ThemeAdapter) selectPosition).remapIconCode(position);
                                ((ThemeAdapter) selectPosition).filteredItems.add(favouriteItem);
                                ((ThemeAdapter) selectPosition).saveListToPrefs(prefsName, ((ThemeAdapter) selectPosition).filteredItems);
                                item.favourite = true;
                                favouriteIcon.setImageResource(R.drawable.ic_favorite);
                            } else {
                                int i2 = 0;
                                i = 0;
                                // Linear search by source id. A match is removed, toggling off;
                                // otherwise a new entry is appended, toggling on.
                                while (i2 < ((ThemeAdapter) selectPosition).filteredItems.size()) {
                                    if (Objects.equals(((FavouriteItem) ((ThemeAdapter) selectPosition).filteredItems.get(i2)).id, item.previewPath)) {
                                        i = 1;
                                        break;
                                    }
                                    i2++;
                                }
                                if (i != 0) {
                                    ((ThemeAdapter) selectPosition).filteredItems.remove(i2);
                                    favouriteIcon.setImageResource(R.drawable.ic_unfavorite);
                                    ((ThemeAdapter) selectPosition).saveListToPrefs(prefsName, ((ThemeAdapter) selectPosition).filteredItems);
                                    item.favourite = false;
                                } else {
                                    FavouriteItem favouriteItem2 = new FavouriteItem();
                                    favouriteItem2.position = position;
                                    favouriteItem2.id = item.previewPath;
                                    if (item.backgroundPath.equals(((ThemeAdapter) selectPosition).context.getString(R.string.empty))) {
                                        favouriteItem2.background = item.backgroundSource;
                                    } else {
                                        favouriteItem2.background = item.backgroundPath;
                                    }
                                    favouriteItem2.code = ((ThemeAdapter) selectPosition).remapIconCode(position);
                                    ((ThemeAdapter) selectPosition).filteredItems.add(favouriteItem2);
                                    item.favourite = true;
                                    favouriteIcon.setImageResource(R.drawable.ic_favorite);
                                    ((ThemeAdapter) selectPosition).saveListToPrefs(prefsName, ((ThemeAdapter) selectPosition).filteredItems);
                                }
                            }
                            ((ThemeAdapter) selectPosition).notifyItemChanged(position);
                            // notifyItemChanged(position) is called above on both add and remove paths before
                            // returning.
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        // Changes made before the exception, including a saved list, remain.
                        e.printStackTrace();
                        return;
                    }
                }
        }
    }
}
