/*
 * Implemented by code that receives a loaded NativeAd, as NativeAdLoadListener does for
 * MainActivity.
 */
package nativeads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The app-side callback for a loaded native ad.
 */
public interface NativeAdCallback {
    void onNativeAdLoaded(NativeAd nativeAd);
}
