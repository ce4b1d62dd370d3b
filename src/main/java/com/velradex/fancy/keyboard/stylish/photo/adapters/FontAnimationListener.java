/*
 * Completes a font pick once a FontsAdapter row's bounce animation ends. It moves the adapter's
 * selection to the tapped row, redraws both the old and the new row, and reports the new index to
 * the adapter's listener.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.animation.Animation;

public final class FontAnimationListener implements Animation.AnimationListener {
    public final FontsAdapter.FontViewHolder holder;
    public final FontsAdapter adapter;

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    public FontAnimationListener(FontsAdapter adapter, FontsAdapter.FontViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            if (this.adapter.listener != null) {
                // The previous index is kept so both rows go to notifyItemChanged(). On the first pick it may
                // still be -1. Without a listener nothing changes.
                this.adapter.previousPosition = this.adapter.selectedPosition;
                // Read when the animation ends; if the row was unbound during the animation, -1
                // becomes the selection and is reported to the listener.
                this.adapter.selectedPosition = this.holder.getAdapterPosition();
                this.adapter.notifyItemChanged(this.adapter.previousPosition);
                this.adapter.notifyItemChanged(this.adapter.selectedPosition);
                this.adapter.listener.onSelected(this.adapter.selectedPosition);
            }
        } catch (Exception e) {
            // Errors, including any thrown by the listener, are logged so the animation callback
            // doesn't propagate them.
            e.printStackTrace();
        }
    }
}
