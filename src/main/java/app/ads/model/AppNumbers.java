/*
 * Mutable holder whose numbers field starts as an empty string rather than null.
 */
package app.ads.model;

/**
 * The comma-separated app ids picked for one ad list (e.g. "7,4,9"); empty when none was read.
 */
public final class AppNumbers {
    public String numbers = "";
}
