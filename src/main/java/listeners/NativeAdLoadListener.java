/*
 * Checks that the home screen is still alive, stores the ad on MainActivity, and posts a kind-2
 * PopupAdRunnable onto the ad slot's queue, which puts the ad on screen.
 */
package listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.fancy.keyboard.stylish.photo.activities.MainActivity;

import nativeads.NativeAdCallback;
import runnables.PopupAdRunnable;

/**
 * Receives a native ad loaded for the home screen and shows it in its popup slot; an ad that
 * arrives after the screen is gone is destroyed.
 */
public final class NativeAdLoadListener implements NativeAdCallback {
    public final MainActivity activity;

    public NativeAdLoadListener(int actionType, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            // Destroying the ad frees it, since no screen will show it.
            nativeAd.destroy();
            return;
        }
        activity.nativeAd = nativeAd;
        // Posting defers the work to the slot's UI-thread queue; PopupAdRunnable checks the
        // activity state again when it runs.
        activity.adPlaceholderLayout.post(new PopupAdRunnable(2, activity));
    }
}
