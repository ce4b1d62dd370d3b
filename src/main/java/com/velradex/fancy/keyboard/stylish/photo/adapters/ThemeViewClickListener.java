package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import backgroundmodels.BackgroundItem;

/**
 * Action 0 expects a BackgroundsAdapter with a BackgroundViewHolder. Any other value expects a
 * ThemeAdapter with a ThemeViewHolder.
 */
public final class ThemeViewClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter parent;
    public final int action;
    public final RecyclerView.ViewHolder holder;

    public ThemeViewClickListener(RecyclerView.Adapter parent, RecyclerView.ViewHolder holder, int action) {
        this.action = action;
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        RecyclerView.ViewHolder holder = this.holder;
        RecyclerView.Adapter parent_ = this.parent;
        switch (action) {
            case 0:
                BackgroundsAdapter adapter = (BackgroundsAdapter) parent_;
                BackgroundsAdapter.BackgroundViewHolder viewHolder = (BackgroundsAdapter.BackgroundViewHolder) holder;
                int pos = viewHolder.getAdapterPosition();
                // The item and position are captured at click time. The end-of-bounce listener
                // uses these values, not whatever the list holds when the animation ends.
                BackgroundItem theme = adapter.backgrounds.get(pos);
                View cardView = viewHolder.cardView;
                Animation bounceAnim = adapter.bounceAnimation;
                cardView.startAnimation(bounceAnim);

                BackgroundSelectAnimationListener animListener = new BackgroundSelectAnimationListener(adapter, theme, pos, viewHolder);
                bounceAnim.setAnimationListener(animListener);
                break;
            default:
                ThemeAdapter themeAdapter = (ThemeAdapter) parent_;
                ThemeAdapter.ThemeViewHolder viewHolder_ = (ThemeAdapter.ThemeViewHolder) holder;
                View cardView_ = viewHolder_.cardView;
                Animation bounceAnim_ = themeAdapter.bounceAnimation;
                cardView_.startAnimation(bounceAnim_);

                DefaultThemeAnimationListener animationListener = new DefaultThemeAnimationListener(themeAdapter, viewHolder_);
                // Both adapters share one animation per adapter, so this replaces the listener set
                // by any earlier click.
                bounceAnim_.setAnimationListener(animationListener);
        }
    }
};
