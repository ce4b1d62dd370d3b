package backgroundmodels;

/**
 * A favourite background, stored as JSON (Gson) in the preferences under its category's key.
 * The one model for backgroundmodels./e7./favourites.FavouriteItem and backgrounds.FavouriteBackground.
 */
public class FavouriteItem {
    /** Image id: drawable id as text or a local "FANCY" file path (BackgroundItem.bgName). */
    public String bgName;
    /** Position of the background in its category grid (saved as keyboard_bg_position). */
    public int position;
}
