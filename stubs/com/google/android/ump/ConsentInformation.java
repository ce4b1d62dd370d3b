/*
 * Declares only part of UMP's ConsentInformation; its ConsentStatus holds UNKNOWN and NOT_REQUIRED
 * but lacks UMP's REQUIRED and OBTAINED.
 */
package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for UMP's ConsentInformation (user-messaging-platform, not served): only the members the
 * app calls; see UserMessagingPlatform.
 */
public interface ConsentInformation {
    boolean canRequestAds();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;

        private ConsentStatus() {
        }
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
