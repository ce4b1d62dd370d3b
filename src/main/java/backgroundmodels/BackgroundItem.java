package backgroundmodels;

/**
 * One tile of a background category grid (bundled drawable, downloaded file or remote image).
 */
public class BackgroundItem {
    /** Image to show and identity: drawable id as text, a local "FANCY" file path, or the thumbnail URL of a remote image. */
    public String bgName;
    /** Full-size remote URL, or the "empty" string once the image is local. */
    public String url;
    /** The image is still remote: the tile shows the download icon and a tap downloads it. */
    public boolean needsDownload;
    /** Set once the image has been downloaded in this session. */
    public boolean downloaded;
    /** The image is in the category's favourites. */
    public boolean isFavourite;
    /** Shows the corner badge while true. */
    public boolean downloading;
}
