/*
 * Reports the end, cancellation or repetition of an animation to the given rating bar's change
 * listener, passing the bar's current rating and false. The start of an animation reports nothing.
 */
package com.velradex.fancy.keyboard.stylish.photo.ratingbar;

import android.animation.Animator;

public final class RatingBarAnimatorListener implements Animator.AnimatorListener {
    public final SimpleRatingBar ratingBar;

    public RatingBarAnimatorListener(SimpleRatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override public void onAnimationStart(Animator animator) {
    }

    @Override public void onAnimationCancel(Animator animator) {
        // The change listener is optional, so each callback checks for null before it reports.
        if (ratingBar.changeListener != null) {
            ratingBar.changeListener.onRatingChanged(ratingBar, ratingBar.currentRating, false);
        }
    }

    @Override public void onAnimationRepeat(Animator animator) {
        if (ratingBar.changeListener != null) {
            ratingBar.changeListener.onRatingChanged(ratingBar, ratingBar.currentRating, false);
        }
    }

    @Override public void onAnimationEnd(Animator animator) {
        if (ratingBar.changeListener != null) {
            ratingBar.changeListener.onRatingChanged(ratingBar, ratingBar.currentRating, false);
        }
    }
}
