/*
 * Adapts one target object to four callback interfaces and casts it to a different type in each: a
 * GalleryController for album loading, a FavouriteActivity for tab switching, a NativeAdCallback
 * for native ads and a SplashActivity for ad close. Only the method that matches the target's real
 * type may be called, because the casts sit outside the try blocks.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;

import io.reactivex.functions.Function;
import nativeads.NativeAdCallback;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.ads.AdsManager;
import com.velradex.fancy.keyboard.stylish.photo.gallery.GalleryController;
import com.velradex.fancy.keyboard.stylish.photo.tricore_text_files.TabSelectListener;

import java.util.ArrayList;

public final class CallbackForwarder implements NativeAd.OnNativeAdLoadedListener, TabSelectListener, AdsManager.AdClosedListener, Function<Object, Object> {
    public final Object target;

    @Override
    public final Object apply(final Object argument) {
        final GalleryController galleryController = (GalleryController) target;
        ArrayList<GalleryController.AlbumInfo> albums = null;
        try {
            albums = new ArrayList<>();
            // If queryAlbums throws, the empty list made just before is returned, so the caller
            // gets an empty list rather than null. A null from queryAlbums itself is passed on as
            // it is.
            albums = galleryController.queryAlbums();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albums;
    }

    @Override
    public final void onTabSelected(int tabId) {
        final FavouriteActivity activity = (FavouriteActivity) target;
        // Tab ids map to 44 for themes and 33 for backgrounds. Any other id keeps 0, which falls
        // into the themes branch just like 44.
        int mode = 0;
        if (tabId == R.id.tab_theme) {
            mode = 44;
        } else if (tabId == R.id.tab_bg) {
            mode = 33;
        }
        try {
            if (mode == 33) {
                activity.toggleCards(activity.bgsCardView);
                // emptyView is shared by both tabs, so each switch resets its visibility from the
                // chosen tab's flag.
                if (activity.hasBackgrounds) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                activity.toggleCards(activity.themesCardView);
                if (activity.hasThemes) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        NativeAdCallback callback = (NativeAdCallback) target;
        try {
            callback.onNativeAdLoaded(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CallbackForwarder(Object owner) {
        this.target = owner;
    }

    @Override
    public final void onAdClosed() {
        SplashActivity activity = (SplashActivity) target;
        // There is no try block here; openMainActivity catches its own exceptions.
        activity.openMainActivity();
    }
}
