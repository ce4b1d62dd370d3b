package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;

public final class CardClickListener implements View.OnClickListener {
    public final GradientsAdapter adapter;
    public final GradientsAdapter.GradientViewHolder holder;

    public CardClickListener(GradientsAdapter gradientsAdapter, GradientsAdapter.GradientViewHolder gradientViewHolder) {
        this.adapter = gradientsAdapter;
        this.holder = gradientViewHolder;
    }

    @Override
    public final void onClick(View view) {
        GradientsAdapter gradientsAdapter = this.adapter;
        gradientsAdapter.getClass();
        GradientsAdapter.GradientViewHolder gradientViewHolder = this.holder;
        // One Animation instance is shared by the whole adapter. Each click replaces its listener,
        // so only the most recently clicked holder handles onAnimationEnd.
        gradientViewHolder.cardItem.startAnimation(gradientsAdapter.animation);
        gradientsAdapter.animation.setAnimationListener(new GradientAnimationListener(gradientsAdapter, gradientViewHolder));
    }
}
