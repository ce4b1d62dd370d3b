package counter;

import app.main.MainAdListener;

/**
 * The listener MainActivity gives its house-ads loader; being a MainAdListener, it gets the exit
 * ads flagged as updated once the loader saves them.
 */
public final class HouseAdsListener implements MainAdListener {
}
