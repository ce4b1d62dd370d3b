package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;

import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitActivity;

/**
 * One listener serves two screens. When action is 0, target must be a MainActivity; for any other
 * value it must be an ExitActivity. A mismatched target throws ClassCastException on click.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final AppCompatActivity target;
    public final int action;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AppCompatActivity target = this.target;
        switch (action) {
            case 0:
                MainActivity activity = (MainActivity) target;
                // actionType is set to 1 before the start layout begins its bounce.
                activity.actionType = 1;
                View layout = activity.startLayout;
                Animation bounceAnim = activity.bounceAnimation;
                layout.startAnimation(bounceAnim);
                break;
            default:
                ExitActivity exitActivity = (ExitActivity) target;
                int state = ExitActivity.state;
                try {
                    // handleExit runs before the pending exit runnable is removed. If handleExit
                    // fails, the removal is skipped, and every failure is only logged.
                    exitActivity.handleExit();
                    try {
                        exitActivity.handler.removeCallbacks(exitActivity.exitRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public ActivityClickListener(AppCompatActivity target, int action) {
        this.action = action;
        this.target = target;
    }
}
