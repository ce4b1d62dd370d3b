/*
 * Gives the app one object for every ad request, and each request ends at once with its no-ad
 * result. initAds and initialize only set the initialized flag. Interstitial requests finish by
 * calling the listener straight back, and native loads pass to NativeAdLoader, whose load does
 * nothing. The public fields are shared state that other screens read and write: the force flag,
 * the banner size and the cached native ad holder.
 */
package com.velradex.fancy.keyboard.stylish.photo.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.NativeAdHolder;
import nativeads.NativeAdCallback;

/**
 * The app's ad manager, one per process (FancyKeyboardApplication.instance.adsManager). This
 * build links no ad network (Google Mobile Ads is only a stand-in), so no ad is ever loaded:
 * isAdReady() is false, so the splash never calls showAd(); an interstitial has nothing to show,
 * so showInterstitial calls the listener's onAdClosed() at once and the caller goes on; a native
 * ad request never answers, which leaves its caller on its no-ad path (nothing is shown).
 */
public final class AdsManager {
    /** Ad bookkeeping ("fullScreenAdsShownTime"), in the shared preferences file "AdsPreferences". */
    public final SharedPreferences preferences;
    /** Set on Back from the home screen: the next full-screen ad may ignore the time gap. */
    public boolean forceFullScreenAd;
    /** Banner size worked out by the home screen. */
    public AdSize adSize;
    /** The cached native ad (null: none). */
    public NativeAdHolder nativeAdHolder;
    /** Whether the splash preloads an app-open ad. */
    public boolean preloadEnabled;
    public final NativeAdLoader nativeAdLoader = new NativeAdLoader();
    public boolean initialized;

    public AdsManager(Context context) {
        // MODE_PRIVATE limits the bookkeeping file to this app's own user id, and the platform
        // creates the file when it is first written.
        preferences = context.getSharedPreferences("AdsPreferences", Context.MODE_PRIVATE);
    }

    /** Starts the ad SDK; with no ad network linked this only records that it was asked. */
    public void initialize() {
        initialized = true;
    }

    /** Called once consent first allows ads. */
    public void initAds() {
        initialize();
    }

    /** Asks for an app-open ad; none can be had, so isAdReady() stays false. */
    public void preload() {
    }

    public boolean isAdReady() {
        return false;
    }

    /** Shows the app-open ad when one is ready; there never is one. */
    public void showAd() {
    }

    /** No interstitial can be had, so the caller goes on at once. */
    public void showInterstitial(AdClosedListener listener, int placement) {
        // The listener runs before showInterstitial returns, so the caller's next step runs inside
        // this call rather than later.
        listener.onAdClosed();
    }

    public void loadNativeAd(String adUnitId, NativeAdCallback callback) {
        nativeAdLoader.loadNativeAd(adUnitId, callback);
    }

    public void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView, int kind) {
        // This only attaches the ad to the view; filling the view's headline, media and other
        // child views is not done here.
        nativeAdView.setNativeAd(nativeAd);
    }

    /** Loads native ads for a unit; with no ad network the callback is never called. */
    public static final class NativeAdLoader {
        public void loadNativeAd(String adUnitId, NativeAdCallback callback) {
        }
    }

    public interface AdClosedListener {
        void onAdClosed();
    }
}
