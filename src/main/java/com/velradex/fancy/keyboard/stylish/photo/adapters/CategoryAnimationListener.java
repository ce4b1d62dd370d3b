/*
 * Waits for a ButtonGridAdapter row's bounce animation to end, then selects that row through the
 * adapter's selectPosition, passing false; the start and repeat callbacks do nothing.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.animation.Animation;

public final class CategoryAnimationListener implements Animation.AnimationListener {
    public final ButtonGridAdapter.ButtonViewHolder holder;
    public final ButtonGridAdapter adapter;

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    public CategoryAnimationListener(ButtonGridAdapter adapter, ButtonGridAdapter.ButtonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The position is read when the animation ends, so it reflects the row's position at that
        // moment, not at the tap.
        this.adapter.selectPosition(this.holder.getAdapterPosition(), false);
    }
}
