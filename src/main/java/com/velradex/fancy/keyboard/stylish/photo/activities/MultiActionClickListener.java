/*
 * Routes clicks from three kinds of views through one listener class, with kind choosing how owner
 * and payload are cast. Kinds 0 and 1 act on the keyboard preview screen. The default branch edits
 * the gradient adapter's favourites list, saves it and redraws the clicked row, so the heart icon
 * and the favourite flag match the list.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import themes.FavouriteItem;
import models.ThemeItem;
import runnables.DialogDismissRunnable;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.GradientsAdapter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * kind 0 dismisses a KeyboardPreviewActivity dialog after 200 ms, and kind 1 plays the bounce
 * animation on a TextView. Any other kind toggles the favourite state of a gradient item.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * The types of owner and payload depend on kind. Every cast sits outside any try, so a
     * mismatch throws ClassCastException to the caller in each branch.
     */
    public final Object payload;

    @Override
    public final void onClick(View view) {
        ImageView heart;
        switch (kind) {
            case 0:
                KeyboardPreviewActivity activity = (KeyboardPreviewActivity) owner;
                Dialog dialog = (Dialog) payload;
                // A new Handler is made on each click, so repeated clicks each post their own
                // DialogDismissRunnable.
                new Handler(Looper.getMainLooper()).postDelayed(new DialogDismissRunnable(activity, 1, dialog), 200L);
                return;
            case 1:
                KeyboardPreviewActivity.PreviewSetupObserver setupObserver = (KeyboardPreviewActivity.PreviewSetupObserver) this.owner;
                ((TextView) payload).startAnimation(setupObserver.activity.textBounceAnimation);
                return;
            default:
                GradientsAdapter adapter = (GradientsAdapter) this.owner;
                GradientsAdapter.GradientViewHolder viewHolder = (GradientsAdapter.GradientViewHolder) payload;
                int position;
                try {
                    // getAdapterPosition gives -1 when the holder is no longer bound to a
                    // position, and the check below rejects that value.
                    position = viewHolder.getAdapterPosition();
                    // Clicks with a negative position, or on an item still to download, change nothing.
                    if (position > -1) {
                        // position indexes items directly, so items must match what the adapter
                        // currently shows.
                        ThemeItem item = adapter.items.get(position);
                        if (!item.needsDownload) {
                            heart = viewHolder.favouriteIcon;
                            // Favourites are matched by background, not by position. Only the first
                            // entry with a matching background is removed.
                            int matchIndex = -1;
                            boolean found = false;
                            if (adapter.favourites != null) {
                                int i = 0;
                                while (true) {
                                    if (i >= adapter.favourites.size()) {
                                        break;
                                    } else if (Objects.equals(adapter.favourites.get(i).background, item.backgroundSource)) {
                                        matchIndex = i;
                                        found = true;
                                        break;
                                    } else {
                                        i++;
                                    }
                                }
                                if (found) {
                                    // Removing by index rather than by object takes out exactly
                                    // the matched entry.
                                    adapter.favourites.remove(matchIndex);
                                    heart.setImageResource(R.drawable.ic_unfavorite);
                                    adapter.saveFavourites(adapter.favourites);
                                    item.favourite = false;
                                } else {
                                    FavouriteItem favourite = new FavouriteItem();
                                    favourite.position = position;
                                    favourite.background = item.backgroundSource;
                                    favourite.id = item.previewPath;
                                    // code is the position plus 33, so position 5 stores 38.
                                    favourite.code = position + 33;
                                    adapter.favourites.add(favourite);
                                    item.favourite = true;
                                    heart.setImageResource(R.drawable.ic_favorite);
                                    adapter.saveFavourites(adapter.favourites);
                                }
                            } else {
                                // With no list yet, one is created and the first favourite is
                                // added, the same as in the not-found branch.
                                adapter.favourites = new ArrayList<>();
                                FavouriteItem favourite = new FavouriteItem();
                                favourite.position = position;
                                favourite.background = item.backgroundSource;
                                favourite.id = item.previewPath;
                                favourite.code = position + 33;
                                adapter.favourites.add(favourite);
                                // Each change saves the whole list through saveFavourites, and
                                // item.favourite mirrors whether the item is in the list.
                                adapter.saveFavourites(adapter.favourites);
                                item.favourite = true;
                                heart.setImageResource(R.drawable.ic_favorite);
                            }
                            // Rebinding the row makes the adapter redraw it from the updated item
                            // and heart icon state.
                            adapter.notifyItemChanged(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public MultiActionClickListener(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }
}
