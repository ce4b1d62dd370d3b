package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform,
 * not served): only the members the app calls. It answers at once, as the real service does where
 * no consent form is required: before the first update ads may not be requested; after it they
 * may (status kept in the shared preferences file "ump_stand_in"). No form is ever shown.
 */
public final class UserMessagingPlatform {
    static final String PREFS = "ump_stand_in";
    static final String KEY_STATUS = "consent_status";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new ConsentInformation() {
            @Override
            public boolean canRequestAds() {
                return prefs.getInt(KEY_STATUS, ConsentInformation.ConsentStatus.UNKNOWN) != ConsentInformation.ConsentStatus.UNKNOWN;
            }

            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                // Ignores activity and params and never fails; the UMP SDK asks a server
                // asynchronously, while this stores NOT_REQUIRED and succeeds at once.
                prefs.edit().putInt(KEY_STATUS, ConsentInformation.ConsentStatus.NOT_REQUIRED).apply();
                onSuccess.onConsentInfoUpdateSuccess();
            }
        };
    }

    /** No form is required, so the listener is told at once, with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
