/*
 * Loops a one-shot hand animation by restarting it from the exit screen's handler each time it
 * ends, for as long as the screen's state still calls for it.
 */
package com.velradex.fancy.keyboard.stylish.photo.exitpage_new;

import android.view.View;
import android.view.animation.Animation;

/**
 * Repeats the rate dialog's hand hint: each time it ends it starts again 200 ms later on the exit
 * screen's handHintHandler, until the user rates or the dialog closes (resetRateAnimations clears
 * that handler and hides the hand).
 */
public final class HandAnimationListener implements Animation.AnimationListener {
    public final ExitActivity activity;

    public HandAnimationListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The conditions are checked when the delayed task runs, not when the animation ends, so a
        // rating or a hidden hand during the 200 ms gap ends the loop; exceptions are printed and
        // also end it.
        activity.handHintHandler.postDelayed(() -> {
            try {
                if (activity.handImage != null && activity.handImage.getVisibility() == View.VISIBLE
                        && activity.handAnimation != null && activity.rating == 0) {
                    activity.handImage.startAnimation(activity.handAnimation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
