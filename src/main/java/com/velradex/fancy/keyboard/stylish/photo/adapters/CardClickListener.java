/*
 * Starts the adapter's shared animation on the tapped card, then attaches a
 * GradientAnimationListener for that holder, so the selection or download work runs when the
 * animation ends.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;

public final class CardClickListener implements View.OnClickListener {
    public final GradientsAdapter adapter;
    public final GradientsAdapter.GradientViewHolder holder;

    public CardClickListener(GradientsAdapter adapter, GradientsAdapter.GradientViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.cardItem.startAnimation(adapter.animation);
        adapter.animation.setAnimationListener(new GradientAnimationListener(adapter, holder));
    }
}
