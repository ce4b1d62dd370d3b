package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;
import android.view.animation.Animation;

import com.velradex.fancy.keyboard.stylish.photo.adapters.FavouriteThemesAdapter;

/**
 * Action 0 expects a MainActivity, and every other value expects a FavouriteThemesAdapter. A
 * mismatched target throws ClassCastException.
 */
public final class RateUsClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.actionType = 3;
                View layout = activity.rateUsLayout;
                // This button bounces with appBounceAnimation, not bounceAnimation.
                Animation bounceAnim = activity.appBounceAnimation;
                layout.startAnimation(bounceAnim);
                break;
            default:
                FavouriteThemesAdapter adapter = (FavouriteThemesAdapter) target;
                try {
                    adapter.dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public RateUsClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
