/*
 * Builds the process-wide ad and consent objects once, when the process starts, and exposes them
 * through a static instance field.
 */
package com.velradex.fancy.keyboard.stylish.photo.application;

import android.app.Application;

import com.velradex.fancy.keyboard.stylish.photo.ads.AdsManager;

import appsettings.AppState;
import consent.ConsentManager;

/**
 * The app's Application (the manifest's android:name). It holds the process-wide ad objects,
 * reached as FancyKeyboardApplication.instance: adConfig, adsManager (never null) and
 * consentManager. onCreate stays cheap, since the keyboard service runs in the same process.
 * Ads are off unless the Java system property fancy.adsEnabled is "true" (read on each call of
 * adConfig.isAdsEnabled()).
 */
public class FancyKeyboardApplication extends Application {
    public static FancyKeyboardApplication instance;

    public AdConfig adConfig;
    public AdsManager adsManager;
    public ConsentManager consentManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the other objects are built, so anything their constructors run can
        // already reach the instance.
        instance = this;
        AppState.init(this);
        adConfig = new AdConfig();
        adsManager = new AdsManager(this);
        consentManager = new ConsentManager(this);
    }

    /** Whether ads are wanted at all: system property fancy.adsEnabled, off by default. */
    public static final class AdConfig {
        public boolean isAdsEnabled() {
            // Boolean.getBoolean is true only when the property exists and equals "true", ignoring
            // case; an unset property or any other value gives false.
            return Boolean.getBoolean("fancy.adsEnabled");
        }
    }
}
