/*
 * Both branches follow the same steps: return if the activity has ended, hide the slot if there is
 * no ad, otherwise inflate R.layout.ad_unified, find its NativeAdView (R.id.ad) and store both on
 * the activity, then show fills the view and puts it in the slot. It is posted, so it runs on the
 * UI thread.
 */
package runnables;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.KeyboardPreviewActivity;
import com.velradex.fancy.keyboard.stylish.photo.activities.MainActivity;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;

/**
 * Shows a screen's native ad (R.layout.ad_unified) in its ad slot, or hides the slot when there is
 * no ad. Kind 2: MainActivity (nativeAd into adPlaceholderLayout); kind 1: the look editor through
 * its PreviewSetupObserver (nativeAd into nativeAdContainer).
 */
public final class PopupAdRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PopupAdRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            if (kind == 2) {
                MainActivity activity = (MainActivity) target;
                // The activity may have ended between the post and this run.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (activity.nativeAd == null) {
                    activity.adPlaceholderLayout.setVisibility(View.GONE);
                    return;
                }
                // Inflated with no parent, so the layout's root params are dropped and the slot's
                // defaults apply when it is added.
                activity.placeholderView = activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                activity.nativeAdView = activity.placeholderView.findViewById(R.id.ad);
                show(activity.nativeAd, activity.nativeAdView, activity.placeholderView, activity.adPlaceholderLayout);
            } else {
                // Any kind other than 2 reaches the activity through the observer's field.
                KeyboardPreviewActivity activity = ((KeyboardPreviewActivity.PreviewSetupObserver) target).activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (activity.nativeAd == null) {
                    activity.nativeAdContainer.setVisibility(View.GONE);
                    return;
                }
                activity.adNativeView = activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                activity.nativeAdView = activity.adNativeView.findViewById(R.id.ad);
                show(activity.nativeAd, activity.nativeAdView, activity.adNativeView, activity.nativeAdContainer);
            }
        } catch (Exception e) {
            // Any failure while inflating or filling the ad is printed and leaves the slot as it
            // was.
            e.printStackTrace();
        }
    }

    private void show(NativeAd ad, NativeAdView adView, View adLayout, FrameLayout slot) {
        // kind is passed on to the ads manager unchanged along with the ad and its view.
        FancyKeyboardApplication.instance.adsManager.populateNativeAdView(ad, adView, kind);
        // Old children are removed first, so a repeat run replaces the ad instead of stacking a
        // second one.
        slot.removeAllViews();
        slot.addView(adLayout);
        slot.setVisibility(View.VISIBLE);
    }
}
