package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.fancy.keyboard.stylish.photo.ads.AdsManager;

import ads.NativeAdHolder;

/**
 * The owner field is used in two roles. onAdClosed needs a
 * MainActivity.FavouritesAnimationListener, and onNativeAdLoaded needs an AdsManager. The wrong
 * type throws ClassCastException.
 */
public final class FavouriteAdListener implements AdsManager.AdClosedListener, NativeAd.OnNativeAdLoadedListener {
    public final Object owner;

    public FavouriteAdListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdClosed() {
        MainActivity.FavouritesAnimationListener listener = (MainActivity.FavouritesAnimationListener) owner;
        Context context = listener.context;
        try {
            // The intent is built from the application context, and the listener's own context
            // starts it.
            Intent intent = new Intent(context.getApplicationContext(), FavouriteActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        AdsManager adsManager = (AdsManager) owner;
        try {
            // Release the previously loaded ad before keeping the new one
            NativeAdHolder holder = adsManager.nativeAdHolder;
            if (holder != null) {
                ((NativeAd) holder.ad).destroy();
            } else {
                // The first load creates the holder. Later loads reuse it after destroying the ad
                // it held.
                adsManager.nativeAdHolder = new NativeAdHolder(21);
            }
            adsManager.nativeAdHolder.ad = ad;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
