/*
 * Handles a tap on a background tile's download icon by playing the adapter's shared bounce
 * animation on that icon. It then attaches a BackgroundDownloadAnimationListener that carries the
 * adapter, the item and the position read at click time.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;
import android.view.animation.Animation;

import backgroundmodels.BackgroundItem;

/**
 * Bounces the download icon and hands the item and its position to BackgroundDownloadAnimationListener,
 * which acts when the bounce ends.
 */
public final class BackgroundDownloadClickListener implements View.OnClickListener {
    /**
     * The adapter supplies the shared bounceAnimation and is passed on to the listener that runs
     * when the animation ends.
     */
    public final BackgroundsAdapter adapter;
    public final BackgroundsAdapter.BackgroundViewHolder holder;
    public final BackgroundItem item;

    public BackgroundDownloadClickListener(BackgroundsAdapter adapter, BackgroundsAdapter.BackgroundViewHolder holder, BackgroundItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, not when the animation ends.
        int pos = holder.getAdapterPosition();
        Animation bounceAnim = adapter.bounceAnimation;
        // Attaching the listener just after startAnimation is enough, because the animation only
        // advances on later frames after onClick returns.
        holder.downloadIcon.startAnimation(bounceAnim);
        // The adapter shares one animation, so this replaces any listener set by an earlier click.
        bounceAnim.setAnimationListener(new BackgroundDownloadAnimationListener(adapter, item, pos));
    }
}
