package models;

/**
 * One tile of a theme list (default, gradient or neon themes).
 */
public class ThemeItem {
    /** Preview image: drawable id as text, local file path, or remote preview URL. */
    public String previewPath;
    /** Local path of the downloaded theme background, or R.string.empty. */
    public String backgroundPath;
    /** Theme background source: bundled drawable id as text, or remote URL. */
    public String backgroundSource;
    /** True while the theme is still remote and must be downloaded before use. */
    public boolean needsDownload;
    /** Set once a download has finished. */
    public boolean downloaded;
    /** Shows the "new" badge until the item is first picked. */
    public boolean isNew;
    /** True when the theme is in the favourites list. */
    public boolean favourite;
}
