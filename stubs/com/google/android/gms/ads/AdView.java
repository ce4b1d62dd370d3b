package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' banner AdView (play-services-ads, not served): an empty view;
 * no banner is ever loaded or shown.
 */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
