package com.velradex.fancy.keyboard.stylish.photo.activities;

import app.permission.PermissionHelper;

import com.velradex.fancy.keyboard.stylish.photo.ads.AdsManager;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;

/**
 * When the permission helper reports ready, an interstitial ad is shown. FavouriteAdListener then
 * opens the favourites screen after the ad closes.
 */
public final class SettingsCallback implements PermissionHelper.ReadyListener {
    public final MainActivity.FavouritesAnimationListener listener;

    public SettingsCallback(MainActivity.FavouritesAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReady() {
        MainActivity.FavouritesAnimationListener listener = this.listener;
        AdsManager adsManager = FancyKeyboardApplication.instance.adsManager;
        FavouriteAdListener favAdListener = new FavouriteAdListener(listener);
        adsManager.showInterstitial(favAdListener, 1);
    }
}
