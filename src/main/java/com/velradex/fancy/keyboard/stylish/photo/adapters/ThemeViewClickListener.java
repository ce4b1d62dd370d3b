/*
 * Routes a card tap by action: action 0 looks up the tapped BackgroundItem in BackgroundsAdapter
 * and bounces the card with a BackgroundSelectAnimationListener, and any other action bounces a
 * ThemeAdapter card with a DefaultThemeAnimationListener. The parent and holder must be of the
 * types each branch casts to.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import backgroundmodels.BackgroundItem;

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
        switch (this.action) {
            case 0:
                BackgroundsAdapter adapter = (BackgroundsAdapter) this.parent;
                BackgroundsAdapter.BackgroundViewHolder viewHolder = (BackgroundsAdapter.BackgroundViewHolder) this.holder;
                // Position and item are read at click time rather than bind time, so the listener
                // gets the row's current data; a removed row yields -1 and backgrounds.get throws.
                int pos = viewHolder.getAdapterPosition();
                BackgroundItem item = adapter.backgrounds.get(pos);
                Animation bounceAnim = adapter.bounceAnimation;
                viewHolder.cardView.startAnimation(bounceAnim);
                // As in the other branch, the shared animation's listener is replaced on every
                // tap, after the animation has started.
                bounceAnim.setAnimationListener(new BackgroundSelectAnimationListener(adapter, item, pos, viewHolder));
                break;
            default:
                ThemeAdapter themeAdapter = (ThemeAdapter) this.parent;
                ThemeAdapter.ThemeViewHolder themeHolder = (ThemeAdapter.ThemeViewHolder) this.holder;
                Animation themeBounceAnim = themeAdapter.bounceAnimation;
                themeHolder.cardView.startAnimation(themeBounceAnim);
                themeBounceAnim.setAnimationListener(new DefaultThemeAnimationListener(themeAdapter, themeHolder));
        }
    }
}
