/*
 * Gathers the favourites screen's lookup arrays in a holder that can't be instantiated. The fields
 * hold ThemeCatalog's own arrays, not copies, so a change to an element through either class shows
 * in both.
 */
package com.velradex.fancy.keyboard.stylish.photo.constants;

import app.keyboard.themes.ThemeCatalog;

/**
 * Constants of the favourites screen: the background categories (their preference keys), their
 * tab titles and the bundled theme images, taken from ThemeCatalog.
 */
public final class AppConstants {
    /** Background categories; each is the preference key of its favourites list. */
    public static final String[] categories = ThemeCatalog.categoryNames;
    /** String resource ids of the category tab titles, in the order of categories. */
    public static final int[] categoryTitles = ThemeCatalog.demoTabTitles;
    /** The bundled theme images (drawable ids). */
    public static final Integer[] themeImages = ThemeCatalog.themeImages;

    private AppConstants() {
    }
}
