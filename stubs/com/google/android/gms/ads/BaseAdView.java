package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' BaseAdView (play-services-ads, not served): an empty view that
 * never loads or shows an ad. destroy() drops its children.
 */
public abstract class BaseAdView extends FrameLayout {
    public BaseAdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
