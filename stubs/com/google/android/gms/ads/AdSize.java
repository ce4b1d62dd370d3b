package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms:play-services-ads, not served):
 * only the member the app calls. The adaptive banner size is the given width by 50 dp; no ad is
 * ever shown in it.
 */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed 50 height, context ignored; Google Mobile Ads computes it.
        return new AdSize(width, 50);
    }
}
