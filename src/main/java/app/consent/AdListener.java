package app.consent;

/**
 * Marks the listener a house-ads loader (app.ads.AdLoader) reports to.
 */
public interface AdListener {
}
