/*
 * Dispatches one click by action code: action 0 sets MainActivity.actionType to 5 and bounces its
 * more-apps layout, action 1 dismisses the adapter's dialog, and any other code finishes the
 * ExitActivity.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;

import com.velradex.fancy.keyboard.stylish.photo.adapters.FavouriteBackgroundsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitActivity;

/**
 * Action 0 expects a MainActivity and action 1 a FavouriteBackgroundsAdapter. Any other value expects
 * an ExitActivity, and a mismatched target throws ClassCastException.
 */
public final class MoreAppsClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.actionType = 5;
                activity.moreAppsLayout.startAnimation(activity.secondBounceAnimation);
                break;
            case 1:
                FavouriteBackgroundsAdapter themesAdapter = (FavouriteBackgroundsAdapter) target;
                try {
                    // The dismiss is wrapped so that a failure, such as a null dialog, is only
                    // logged.
                    themesAdapter.dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Default has no break but is the last branch, so the switch ends right after
            // finish().
            default:
                ((ExitActivity) target).finish();
        }
    }

    public MoreAppsClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
