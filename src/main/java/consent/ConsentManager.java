/*
 * Wraps the ConsentInformation obtained once in the constructor. requestConsent asks for a consent
 * information update, then loads and shows the form if one is needed. The callback fires after the
 * form step, or when the update fails, so the caller always gets to continue. canRequestAds reads
 * whatever state the information holds at the time.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The app's consent gate over the User Messaging Platform (a stand-in in this build, which answers
 * at once with no form). requestConsent updates the consent information, shows the form if one is
 * required, and then tells the callback, whatever the outcome.
 */
public final class ConsentManager {
    private final ConsentInformation consentInformation;

    public ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void requestConsent(final Activity activity, final ConsentCallback callback) {
        // Default parameters, with no extra options set on the builder.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // The success and failure paths both end in onConsentResult; any form or update error is
        // dropped.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> callback.onConsentResult()),
                formError -> callback.onConsentResult());
    }

    public interface ConsentCallback {
        void onConsentResult();
    }
}
