package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;
import android.view.animation.Animation;

import backgroundmodels.BackgroundItem;

/**
 * Bounces the download icon and hands the item and its position to BackgroundDownloadAnimationListener,
 * which acts when the bounce ends.
 */
public final class BackgroundDownloadClickListener implements View.OnClickListener {
    public final BackgroundsAdapter adapter;
    public final BackgroundsAdapter.BackgroundViewHolder holder;
    public final BackgroundItem theme;

    public BackgroundDownloadClickListener(BackgroundsAdapter adapter, BackgroundsAdapter.BackgroundViewHolder holder, BackgroundItem theme) {
        this.adapter = adapter;
        this.holder = holder;
        this.theme = theme;
    }

    @Override
    public final void onClick(View view) {
        BackgroundsAdapter adapter = this.adapter;
        BackgroundsAdapter.BackgroundViewHolder holder = this.holder;
        // The position is read at click time, not when the animation ends.
        int pos = holder.getAdapterPosition();
        View iv = holder.downloadIcon;
        Animation bounceAnim = adapter.bounceAnimation;
        iv.startAnimation(bounceAnim);

        BackgroundDownloadAnimationListener animListener = new BackgroundDownloadAnimationListener(adapter, theme, pos);
        // The adapter shares one animation, so this replaces any listener set by an earlier click.
        bounceAnim.setAnimationListener(animListener);
    }
};
