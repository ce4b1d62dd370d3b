/*
 * Reacts to the end of a theme tile's animation in ThemeAdapter by reading the holder's current
 * position. It then either asks adapter.listener to download that item or makes it the selected
 * theme. Selecting moves selectedPosition into previousPosition and resets selectedBgPosition to
 * 0. It reports either a bundled resource id or a file path, together with the preview path, and
 * refreshes both affected rows.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.animation.Animation;

import com.velradex.fancy.keyboard.stylish.photo.R;

/**
 * Starts the theme selection once a tile's animation ends. Only onAnimationEnd does anything;
 * start and repeat are ignored.
 */
public final class DefaultThemeAnimationListener implements Animation.AnimationListener {
    public final ThemeAdapter adapter;
    public final ThemeAdapter.ThemeViewHolder holder;


    public DefaultThemeAnimationListener(ThemeAdapter adapter, ThemeAdapter.ThemeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only mode 3 indexes into items, so in any other mode the finished animation selects
        // nothing.
        if (adapter.mode != 3) {
            return;
        }
        // Read when the animation ends rather than at click time, so it reflects any moves made
        // during the animation.
        int position = this.holder.getAdapterPosition();
        // A negative value from getAdapterPosition() gives no usable index, so items is never read with it.
        if (position <= -1) {
            return;
        }
        // A theme that still needs downloading goes to onDownloadRequested and leaves the current
        // selection unchanged.
        if (adapter.items.get(position).needsDownload) {
            ThemeAdapter.ThemeItemListener listener = adapter.listener;
            if (listener != null) {
                listener.onDownloadRequested(position, adapter.items.get(position));
                return;
            }
            // With no listener the download request is dropped and nothing else changes.
            return;
        }
        // The old selection is kept before it is overwritten, so both positions can be passed to
        // notifyItemChanged() at the end.
        adapter.previousPosition = adapter.selectedPosition;
        // The selection moves even when listener is null; only selectedBgPosition and the
        // callbacks depend on the listener.
        adapter.selectedPosition = position;
        // An empty backgroundPath marks a bundled theme, whose backgroundSource must parse as an int or parseInt
        // throws. Any other path is a downloaded theme file.
        if (adapter.items.get(position).backgroundPath.equals(adapter.context.getString(R.string.empty))) {
            ThemeAdapter.ThemeItemListener listener = adapter.listener;
            if (listener != null) {
                adapter.selectedBgPosition = 0;
                // Unlike the file branch, a bundled theme keeps its isNew flag.
                listener.onThemeResourceSelected(position, Integer.parseInt(adapter.items.get(position).backgroundSource), adapter.items.get(position).previewPath);
            }
        } else if (adapter.listener != null) {
            adapter.selectedBgPosition = 0;
            // Clearing isNew hides the corner badge the next time ThemeAdapter binds this tile.
            if (adapter.items.get(position).isNew) {
                adapter.items.get(position).isNew = false;
            }
            adapter.listener.onThemeFileSelected(position, adapter.items.get(position).backgroundPath, adapter.items.get(position).previewPath);
        }
        // If the same tile is chosen again, both calls refresh that one row.
        adapter.notifyItemChanged(adapter.previousPosition);
        adapter.notifyItemChanged(adapter.selectedPosition);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
