package com.google.android.ump;

/**
 * Stand-in for UMP's ConsentForm (user-messaging-platform, not served): only the dismissal
 * listener the app passes; no form is ever shown.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
