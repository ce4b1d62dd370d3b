package themes;

/**
 * A favourite theme (default, gradient or neon), kept as a JSON list (Gson) in the preferences
 * under "default_themes", "gradient_themes" or "neon_themes".
 */
public class FavouriteItem {
    /** Position of the theme in its list (saved as keyboard_themes_position on apply). */
    public int position;
    /** The theme's preview image (ThemeItem.previewPath); identifies the favourite. */
    public String id;
    /** The theme background: local path or drawable id as text / remote URL. */
    public String background;
    /** Key-style index that goes with the theme (key_styles_position). */
    public int code;
}
