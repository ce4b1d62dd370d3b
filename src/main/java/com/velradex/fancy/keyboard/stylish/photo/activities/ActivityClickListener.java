/*
 * A click handler that, for action 0, sets actionType to 1 on the target MainActivity and bounces
 * its start layout with secondBounceAnimation; any other action value does nothing.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen's Start tile (action 0; target a MainActivity). A mismatched target throws
 * ClassCastException on click.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final AppCompatActivity target;
    public final int action;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The cast happens only inside case 0, so a target of another type paired with a
                // different action value never fails.
                MainActivity activity = (MainActivity) target;
                activity.actionType = 1;
                activity.startLayout.startAnimation(activity.secondBounceAnimation);
                break;
            default:
                break;
        }
    }

    public ActivityClickListener(AppCompatActivity target, int action) {
        this.action = action;
        this.target = target;
    }
}
