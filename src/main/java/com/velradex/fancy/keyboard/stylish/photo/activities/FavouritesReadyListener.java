/*
 * Starts an interstitial once the permission helper is ready. The MainActivity listener is wrapped
 * in a FavouriteAdListener, so the favourites screen opens only after the ad.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import app.permission.PermissionHelper;

import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;

/**
 * When the permission helper reports ready, an interstitial ad is shown. FavouriteAdListener then
 * opens the favourites screen after the ad closes.
 */
public final class FavouritesReadyListener implements PermissionHelper.ReadyListener {
    public final MainActivity.FavouritesAnimationListener listener;

    public FavouritesReadyListener(MainActivity.FavouritesAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReady() {
        // The ad is shown through the application-wide ads manager, so it does not depend on this
        // activity's lifetime.
        FancyKeyboardApplication.instance.adsManager.showInterstitial(new FavouriteAdListener(listener), 1);
    }
}
