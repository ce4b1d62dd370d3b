package galleryconfig;

/**
 * Settings of the in-app photo picker: the shared config instance, and the image engine the
 * gallery grids check before loading thumbnails (they load them with Glide).
 */
public class GalleryConfig {
    /** The shared config, created on first use when the gallery is ready. */
    public static GalleryConfig instance;
    /** The image engine of the gallery grids; set again by GalleryConfigFactory when the gallery is ready. */
    public static GalleryConfig galleryState = new GalleryConfig();
}
