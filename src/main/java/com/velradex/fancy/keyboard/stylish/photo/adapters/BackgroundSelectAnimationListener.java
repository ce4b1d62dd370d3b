/*
 * Handles the end of a background tile's bounce. An item marked needsDownload is passed by
 * position to the BgsFragment held in adapter.listener, and a ready item becomes the adapter's
 * selection. Selecting updates previousPosition, selectedPosition, selectedCategory and
 * inCurrentTab on the shared adapter, reports the choice to the fragment's
 * BackgroundSelectListener, and refreshes the old and new rows. Any exception is caught and
 * printed, so a failure keeps whatever adapter state was already written before it.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;
import android.view.animation.Animation;

import com.velradex.fancy.keyboard.stylish.photo.fragments.BgsFragment;

import backgroundmodels.BackgroundItem;

/**
 * Runs after the bounce animation on a background tile. It either starts a download or makes this
 * tile the selection.
 */
public final class BackgroundSelectAnimationListener implements Animation.AnimationListener {
    public final BackgroundsAdapter adapter;
    public final BackgroundsAdapter.BackgroundViewHolder holder;
    public final BackgroundItem item;
    /**
     * Fixed when the listener is built; the holder's current adapter position is never re-read
     * here.
     */
    public final int position;

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    public BackgroundSelectAnimationListener(BackgroundsAdapter adapter, BackgroundItem item, int position, BackgroundsAdapter.BackgroundViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // listener must be a BgsFragment. Any other type throws ClassCastException, which is
        // caught below and only printed.
        try {
            // An item still to download goes to startDownload. Nothing happens when listener is null.
            if (this.item.needsDownload) {
                if (this.adapter.listener != null) {
                    ((BgsFragment) this.adapter.listener).startDownload(this.position);
                }
            } else if (this.adapter.listener != null) {
                this.item.downloading = false;
                // The old selection is saved before it is overwritten, so both the old and the new
                // row are passed to notifyItemChanged() below.
                this.adapter.previousPosition = this.adapter.selectedPosition;
                this.adapter.selectedPosition = this.position;
                // Recording the category lets other category adapters tell that this index does
                // not belong to them.
                this.adapter.selectedCategory = this.adapter.category;
                this.adapter.inCurrentTab = true;
                // The badge is hidden at once on the held view, before notifyItemChanged rebinds
                // the row.
                this.holder.cornerBadge.setVisibility(View.GONE);
                BgsFragment.BackgroundSelectListener selectListener = ((BgsFragment) this.adapter.listener).listener;
                // The callback is optional; without it the adapter state still changes and both
                // rows are still refreshed.
                if (selectListener != null) {
                    selectListener.onBackgroundSelected(this.position, this.item.bgName, this.adapter.category);
                }
                this.adapter.notifyItemChanged(this.adapter.previousPosition);
                this.adapter.notifyItemChanged(this.adapter.selectedPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
