/*
 * Returns a new GalleryConfig on every call; nothing is cached here.
 */
package galleryconfig;

/**
 * Creates the image engine of the photo picker (see GalleryConfig.galleryState).
 */
public final class GalleryConfigFactory {
    public static GalleryConfig create() {
        return new GalleryConfig();
    }
}
