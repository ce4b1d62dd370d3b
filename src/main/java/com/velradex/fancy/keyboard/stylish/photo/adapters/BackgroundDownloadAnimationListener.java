/*
 * Starts a download for a background tile once its bounce animation ends. The adapter, item and
 * position are captured when the tile is clicked. Only an item still marked needsDownload, with a
 * listener set on the adapter, triggers a download.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.animation.Animation;

import com.velradex.fancy.keyboard.stylish.photo.fragments.BgsFragment;

import backgroundmodels.BackgroundItem;

/**
 * After the bounce ends, asks the listener to download the item at the position captured at click
 * time. This happens only when the item needs a download.
 */
public final class BackgroundDownloadAnimationListener implements Animation.AnimationListener {
    public final BackgroundsAdapter adapter;
    public final BackgroundItem item;
    /**
     * This is the position at click time; if the list changes during the bounce, it can point to
     * another tile than item.
     */
    public final int position;

    public BackgroundDownloadAnimationListener(BackgroundsAdapter adapter, BackgroundItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            if (item.needsDownload) {
                // The listener is read when the animation ends, so a listener cleared meanwhile
                // means no download happens.
                BackgroundsAdapter.BackgroundListener listener = adapter.listener;
                if (listener != null) {
                    ((BgsFragment) listener).startDownload(position);
                }
            }

        } catch (Exception e) {
            // The listener is cast to BgsFragment; any other listener type throws here and is only
            // logged, with no download.
            e.printStackTrace();
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }


    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

}
