/*
 * Bundles four main-thread jobs behind one Runnable, with kind choosing the job and the cast of
 * target: finishing a MotionLayout transition, handling one splash timer tick, forwarding an
 * ad-closed event, or running an ExitAction after a delay. The splash tick reads and clears
 * SplashActivity's timer and elapsedSeconds, which SplashActivity's timer task advances once a
 * second.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.os.Handler;
import android.os.Looper;

import androidx.constraintlayout.motion.widget.MotionLayout;

import network.NetworkUtils;

import com.velradex.fancy.keyboard.stylish.photo.ads.AdsManager;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;
import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitAction;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((MotionLayout) target).transitionToEnd();
                return;
            case 1:
                SplashActivity activity = (SplashActivity) target;
                // With ads enabled and a connection, wait for the ad; otherwise
                // open MainActivity after two ticks.
                if (FancyKeyboardApplication.instance.adConfig.isAdsEnabled()
                        && NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    // Readiness is checked on every tick, so an ad that is ready by tick 3 shows
                    // at tick 3. Cancelling the timer stops any further ticks.
                    if (FancyKeyboardApplication.instance.adsManager.isAdReady()) {
                        FancyKeyboardApplication.instance.adsManager.showAd();
                        try {
                            if (activity.timer != null) {
                                activity.timer.cancel();
                                activity.timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (activity.elapsedSeconds >= 6 && activity.timer != null) {
                        try {
                            if (activity.timer != null) {
                                activity.timer.cancel();
                                activity.timer = null;
                            }
                            FancyKeyboardApplication.instance.adsManager.showInterstitial(new CallbackForwarder(activity), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    } else {
                        // Before tick 6 with no ad ready, nothing happens until the next tick.
                        return;
                    }
                }
                try {
                    // With ads off or no connection, tick 1 returns. Tick 2, at about 1000 ms,
                    // stops the timer and opens MainActivity; ticks queued behind it find no timer.
                    if (activity.elapsedSeconds < 2 || activity.timer == null) {
                        return;
                    } else if (activity.timer != null) {
                        activity.timer.cancel();
                        activity.timer = null;
                    }
                    activity.openMainActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                ((AdsManager.AdClosedListener) target).onAdClosed();
                return;
            default:
                ExitAction action = (ExitAction) target;
                // perform runs on the main looper 500 ms after this runnable, not inside it.
                new Handler(Looper.getMainLooper()).postDelayed(action::perform, 500L);
        }
    }

    public MultiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
