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
    // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        ThemeAdapter adapter = this.adapter;
        // Only mode 3 indexes into items, so in any other mode the finished animation selects
        // nothing.
        if (adapter.mode != 3) {
            return;
        }
        int i = this.holder.getAdapterPosition();
        // A negative value from getAdapterPosition() gives no usable index, so items is never read with it.
        if (i <= -1) {
            return;
        }
        // A theme that still needs downloading goes to onDownloadRequested and leaves the current
        // selection unchanged.
        if (adapter.items.get(i).needsDownload) {
            ThemeAdapter.ThemeItemListener listener = adapter.listener;
            if (listener != null) {
                listener.onDownloadRequested(i, adapter.items.get(i));
                return;
            }
            return;
        }
        // The old selection is kept before it is overwritten, so both positions can be passed to
        // notifyItemChanged() at the end.
        adapter.previousPosition = adapter.selectedPosition;
        adapter.selectedPosition = i;
        // An empty backgroundPath marks a bundled theme, whose backgroundSource must parse as an int or parseInt
        // throws. Any other path is a downloaded theme file.
        if (adapter.items.get(i).backgroundPath.equals(adapter.context.getString(R.string.empty))) {
            ThemeAdapter.ThemeItemListener listener2 = adapter.listener;
            if (listener2 != null) {
                adapter.selectedBgPosition = 0;
                listener2.onThemeResourceSelected(i, Integer.parseInt(adapter.items.get(i).backgroundSource), adapter.items.get(i).previewPath);
            }
        } else if (adapter.listener != null) {
            adapter.selectedBgPosition = 0;
            // Clearing isNew hides the corner badge the next time ThemeAdapter binds this tile.
            if (adapter.items.get(i).isNew) {
                adapter.items.get(i).isNew = false;
            }
            adapter.listener.onThemeFileSelected(i, adapter.items.get(i).backgroundPath, adapter.items.get(i).previewPath);
        }
        adapter.notifyItemChanged(adapter.previousPosition);
        adapter.notifyItemChanged(adapter.selectedPosition);
    }

    @Override
    // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
