/*
 * Routes a row click by the type fixed at construction: type 0 bounces a ButtonGridAdapter row and
 * hands the selection to a CategoryAnimationListener when the animation ends, and every other type
 * toggles a ThemeAdapter row's favourite state. The toggle reads the adapter's items, edits its
 * filteredItems list and persists that list through saveListToPrefs under prefsName. It also
 * updates the item's favourite flag and the row's icon, then redraws the row. The adapter and
 * holder are cast to the classes the type implies, so a pair that doesn't match throws
 * ClassCastException before any try block.
 */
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
 * One instance is created per row and click target; its final fields keep the adapter, holder and
 * branch fixed for the listener's life.
 */
public final class AdapterClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    /**
     * 0 selects the button-grid branch; any other value selects the theme-favourite branch.
     */
    public final int type;

    public AdapterClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                ButtonGridAdapter buttonGridAdapter = (ButtonGridAdapter) this.adapter;
                ButtonGridAdapter.ButtonViewHolder buttonViewHolder = (ButtonGridAdapter.ButtonViewHolder) this.holder;
                buttonViewHolder.backgroundImage.startAnimation(buttonGridAdapter.bounceAnimation);
                // The listener is set on the adapter's single bounceAnimation object, and setting
                // it replaces any earlier listener, so the end callback acts on the holder clicked
                // last.
                buttonGridAdapter.bounceAnimation.setAnimationListener(new CategoryAnimationListener(buttonGridAdapter, buttonViewHolder));
                return;
            default:
                {
                    // Toggles the theme in the saved favourites.
                    ThemeAdapter themeAdapter = (ThemeAdapter) this.adapter;
                    ThemeAdapter.ThemeViewHolder themeViewHolder = (ThemeAdapter.ThemeViewHolder) this.holder;
                    ThemeItem item;
                    try {
                        // getAdapterPosition() returns -1 when the row no longer has a bound
                        // position, so the check below ignores clicks on stale rows.
                        int position = themeViewHolder.getAdapterPosition();
                        if (position > -1) {
                            item = themeAdapter.items.get(position);
                            // Items that still need a download can't be favourited; the click
                            // returns without saving or redrawing.
                            if (item.needsDownload) {
                                return;
                            }
                            String prefsName = themeAdapter.prefsName;
                            ImageView favouriteIcon = themeViewHolder.favouriteIcon;
                            // A null list means no favourites were loaded, for example when
                            // ThemeLoadTask found nothing saved, so a new list is started with
                            // this item and no search is needed.
                            if (themeAdapter.filteredItems == null) {
                                themeAdapter.filteredItems = new ArrayList();
                                FavouriteItem favouriteItem = new FavouriteItem();
                                favouriteItem.position = position;
                                favouriteItem.id = item.previewPath;

                                // When backgroundPath equals the empty string resource, backgroundSource is
                                // stored instead.
                                if (item.backgroundPath.equals(themeAdapter.context.getString(R.string.empty))) {
                                    favouriteItem.background = item.backgroundSource;
                                } else {
                                    favouriteItem.background = item.backgroundPath;
                                }
                                // The code stored comes from the row position, not from the item,
                                // so it depends on the item's place in the list.
                                favouriteItem.code = themeAdapter.remapIconCode(position);
                                themeAdapter.filteredItems.add(favouriteItem);
                                themeAdapter.saveListToPrefs(prefsName, themeAdapter.filteredItems);
                                item.favourite = true;
                                favouriteIcon.setImageResource(R.drawable.ic_favorite);
                            } else {
                                // Linear search by previewPath, which serves as the favourite's
                                // id; only the first match is found, so a later duplicate entry
                                // would stay in the list.
                                int index = 0;
                                boolean found = false;
                                while (index < themeAdapter.filteredItems.size()) {
                                    if (Objects.equals(themeAdapter.filteredItems.get(index).id, item.previewPath)) {
                                        found = true;
                                        break;
                                    }
                                    index++;
                                }
                                // Found means the theme was already a favourite, so this click
                                // removes it; for example a saved list [A, B] clicked on B's row
                                // becomes [A].
                                if (found) {
                                    themeAdapter.filteredItems.remove(index);
                                    favouriteIcon.setImageResource(R.drawable.ic_unfavorite);
                                    themeAdapter.saveListToPrefs(prefsName, themeAdapter.filteredItems);
                                    item.favourite = false;
                                } else {
                                    // Not found: an entry is built exactly as in the null-list
                                    // branch and appended to the end.
                                    FavouriteItem favouriteItem2 = new FavouriteItem();
                                    favouriteItem2.position = position;
                                    favouriteItem2.id = item.previewPath;
                                    if (item.backgroundPath.equals(themeAdapter.context.getString(R.string.empty))) {
                                        favouriteItem2.background = item.backgroundSource;
                                    } else {
                                        favouriteItem2.background = item.backgroundPath;
                                    }
                                    favouriteItem2.code = themeAdapter.remapIconCode(position);
                                    themeAdapter.filteredItems.add(favouriteItem2);
                                    item.favourite = true;
                                    favouriteIcon.setImageResource(R.drawable.ic_favorite);
                                    themeAdapter.saveListToPrefs(prefsName, themeAdapter.filteredItems);
                                }
                            }
                            themeAdapter.notifyItemChanged(position);
                            // notifyItemChanged(position) is called above on both add and remove paths before
                            // returning.
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
        }
    }
}
