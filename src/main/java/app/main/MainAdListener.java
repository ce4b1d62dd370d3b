package app.main;

import app.consent.AdListener;

/**
 * The home screen's house-ads listener: when the loader reports it, the exit ads are flagged as
 * updated (MainActivity.exitAdsUpdated).
 */
public interface MainAdListener extends AdListener {
}
