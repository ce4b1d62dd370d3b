package com.google.android.ump;

/**
 * Stand-in for UMP's ConsentRequestParameters (user-messaging-platform, not served): built with
 * no settings, as the app builds it.
 */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
