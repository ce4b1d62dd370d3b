package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;

import com.velradex.fancy.keyboard.stylish.photo.adapters.FavouriteBackgroundsAdapter;

/**
 * Action 0 expects a MainActivity, and every other value expects a FavouriteBackgroundsAdapter. A
 * mismatched target throws ClassCastException.
 */
public final class RateUsClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.actionType = 3;
                // This button bounces with appBounceAnimation (as the favourites tile does), not
                // secondBounceAnimation.
                activity.rateUsLayout.startAnimation(activity.appBounceAnimation);
                break;
            default:
                FavouriteBackgroundsAdapter adapter = (FavouriteBackgroundsAdapter) target;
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
