/*
 * Receives a loaded native ad for the keyboard preview screen and puts it into the activity's ad
 * container. If the activity is going away, the ad is destroyed at once. Otherwise the ad is
 * stored on the activity, a new ad_unified layout is inflated, the application's ads manager fills
 * it for the given position, and it replaces whatever the container held.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;

import nativeads.NativeAdCallback;

public final class NativeAdLoadListener implements NativeAdCallback {
    public final KeyboardPreviewActivity activity;
    public final int position;

    public NativeAdLoadListener(KeyboardPreviewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                nativeAd.destroy();
                return;
            }

            activity.pendingNativeAd = nativeAd;
            activity.adNativeView = activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
            activity.nativeAdView = (NativeAdView) activity.adNativeView.findViewById(R.id.ad);

            View view = activity.adNativeView;
            FrameLayout frameLayout = activity.nativeAdContainer;

            try {
                // The ad view is filled before the container is cleared, so a failure here leaves
                // any earlier ad view in place. The new ad stays in pendingNativeAd either way.
                FancyKeyboardApplication.instance.adsManager.populateNativeAdView(activity.pendingNativeAd, activity.nativeAdView, position);
                frameLayout.removeAllViews();
                frameLayout.addView(view);
                frameLayout.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
