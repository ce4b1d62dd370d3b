package com.google.android.ump;

/**
 * Stand-in for UMP's FormError (user-messaging-platform, not served): the stand-in never reports
 * one.
 */
public final class FormError {
    private FormError() {
    }
}
