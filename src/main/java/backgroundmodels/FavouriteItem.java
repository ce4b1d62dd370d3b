package backgroundmodels;

/**
 * A favourite background, stored as JSON (Gson) in the preferences under its category's key.
 */
public class FavouriteItem {
    /** Image id: drawable id as text or a local "FANCY" file path (BackgroundItem.bgName). */
    public String bgName;
    /** Position of the background in its category grid (saved as keyboard_bg_position). */
    public int position;
}
