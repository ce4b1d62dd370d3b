/*
 * Static lookup tables for a keyboard theming screen. They hold display labels, bundled drawable
 * resource ids, and HTTPS image addresses for theme previews, key styles and background
 * categories, plus one method that picks and caches a base directory for saved files. Nothing in
 * the class links the tables to each other. Related arrays line up by position, so one index
 * chosen by a caller selects the matching entry in each sibling, such as the five 90-entry key
 * tables or the paired 8-entry image and thumbnail lists. The only state that changes is
 * storagePath, which is filled on the first getStoragePath call and reused afterward.
 */
package app.keyboard.themes;

import android.content.Context;
import android.os.Environment;

import com.velradex.fancy.keyboard.stylish.photo.R;

import java.io.File;

/**
 * Final and made up solely of static members, so it is used through the class name and cannot be
 * subclassed. The arrays are final references, but Java does not freeze their elements: writing
 * themeNames[0] = "x" anywhere would change what every later reader of that slot sees. The tables
 * therefore stay correct only if all code treats them as read-only.
 */
public final class ThemeCatalog {
    /**
     * Cached result of getStoragePath: null until that method's first call, then an absolute
     * directory path. Because it is public and not final, any code can assign it. A non-null value
     * set before the first call makes getStoragePath skip its storage checks and return that value
     * unchanged, and setting it back to null makes the next call resolve the path again.
     */
    public static String storagePath;

    /**
     * Three tab labels, read by index together with themeFolders: index 0 "Default" goes with
     * "default_themes", and index 2 "Neon" goes with "neon_themes". Their order also follows the
     * declaration order of defaultThemeNames, gradientThemeNames and neonThemeNames, though only
     * wording ties them. Reordering this array without themeFolders breaks the label-to-folder
     * pairing.
     */
    public static final String[] themeNames = {"Default", "Gradient", "Neon"};

    /**
     * Relative folder names with no path separators, the same length (3) and order as themeNames.
     * Nothing in this class joins them to getStoragePath's result, so building a full path is left
     * to the code that reads them. For example, the gradient folder would be base plus a separator
     * plus themeFolders[1].
     */
    public static final String[] themeFolders = {"default_themes", "gradient_themes", "neon_themes"};

    /**
     * Thirteen category labels, from Allah at index 0 through Night at index 12. The per-category
     * address, thumbnail and label arrays further down are declared in this same order. There is
     * no array of arrays tying an index to its list, so a caller has to map, say, index 3
     * ("Animal") to animalsUrls itself. The count equals the 13 entries of demoTabTitles.
     */
    public static final String[] categoryNames = {"Allah", "Hindu", "Jesus", "Animal", "Skull", "Pink", "Glitter", "Nature", "Flower", "Fruits", "Birds", "Car", "Night"};

    /**
     * Four bundled preview drawables, ordered crackers, sunset beach, pink, yellow. Because they
     * are boxed Integer rather than int, Arrays.asList(themeImages) produces a List<Integer> of
     * four elements; the same call on an int[] would yield a single-element List<int[]>. Ids from
     * R are assigned at build time and can shift when resources change, so an index into this
     * array is the value that keeps its meaning.
     */
    public static final Integer[] themeImages = {R.drawable.crackers_theme, R.drawable.sunset_beach_theme, R.drawable.pink_theme, R.drawable.yellow_theme};

    /**
     * Sixty-four labels. Indices 0 to 43 are descriptive names, and 44 to 63 read "default theme
     * keyboard 1" through "20", so number n sits at index 43 + n. Labels are not unique: "neon
     * blue digital theme keyboard" sits at 23, 24 and 26, and indexOf on that text returns 23 for
     * all three. Identify an entry by its index, not by its text.
     */
    public static final String[] defaultThemeNames = {"crackers theme keyboard",
            "beach sunset theme keyboard", "pink theme keyboard", "yellow theme keyboard",
            "blacksoil flower theme keyboard", "gun theme keyboard", "glitter theme keyboard",
            "diamond theme keyboard", "nature theme keyboard", "green theme keyboard",
            "love theme keyboard", "violet theme keyboard", "water fish theme keyboard",
            "gold theme keyboard", "black theme keyboard", "colorfull theme keyboard",
            "sky theme keyboard", "silver theme keyboard", "rainbow theme keyboard",
            "green theme keyboard", "jeans theme keyboard", "neon yellow lighting theme keyboard",
            "neon blue theme keyboard", "neon blue digital theme keyboard",
            "neon blue digital theme keyboard", "neon blue galaxy theme keyboard",
            "neon blue digital theme keyboard", "neon blue car theme keyboard",
            "neon blue theme keyboard", "red pearl yellow stars theme keyboard",
            "neon oval theme keyboard", "neon oval galaxy theme keyboard",
            "neon blue ship theme keyboard", "neon blue space theme keyboard",
            "neon oval binary theme keyboard", "neon yellow leaves theme keyboard",
            "neon blue cubic theme keyboard", "neon oval ship theme keyboard",
            "neon blue water drops theme keyboard", "neon blue scenery theme keyboard",
            "neon yellow bike ship theme keyboard", "blue pearl theme keyboard",
            "neon yellow blue color theme keyboard", "red pearl sky theme keyboard",
            "default theme keyboard 1", "default theme keyboard 2",
            "default theme keyboard 3", "default theme keyboard 4", "default theme keyboard 5",
            "default theme keyboard 6", "default theme keyboard 7", "default theme keyboard 8",
            "default theme keyboard 9", "default theme keyboard 10", "default theme keyboard 11",
            "default theme keyboard 12", "default theme keyboard 13",
            "default theme keyboard 14", "default theme keyboard 15",
            "default theme keyboard 16", "default theme keyboard 17",
            "default theme keyboard 18", "default theme keyboard 19",
            "default theme keyboard 20"
    };

    /**
     * Eighteen labels where index i reads "gradient theme (i+1) keyboard", so index 0 is "gradient
     * theme 1 keyboard". Its length matches gradientPreviewUrls, gradientBackgrounds, gradientKeys
     * and gradientKeysPressed, all 18, so one index from 0 to 17 is valid across the whole
     * gradient group. An index of 18 or more throws ArrayIndexOutOfBoundsException on any of them.
     */
    public static final String[] gradientThemeNames = {"gradient theme 1 keyboard",
            "gradient theme 2 keyboard", "gradient theme 3 keyboard", "gradient theme 4 keyboard",
            "gradient theme 5 keyboard", "gradient theme 6 keyboard", "gradient theme 7 keyboard",
            "gradient theme 8 keyboard", "gradient theme 9 keyboard", "gradient theme 10 keyboard",
            "gradient theme 11 keyboard", "gradient theme 12 keyboard",
            "gradient theme 13 keyboard", "gradient theme 14 keyboard",
            "gradient theme 15 keyboard", "gradient theme 16 keyboard",
            "gradient theme 17 keyboard", "gradient theme 18 keyboard"
    };

    /**
     * Twenty-six labels, with index i reading "neon theme (i+1) keyboard". The length equals
     * neonPreviewUrls and neonCategoryUrls, so an index valid here is valid in both address lists.
     * This list is separate from the neon run inside keyButtons and keyNames (indices 51 to 59),
     * which has its own offsets.
     */
    public static final String[] neonThemeNames = {"neon theme 1 keyboard", "neon theme 2 keyboard",
            "neon theme 3 keyboard", "neon theme 4 keyboard", "neon theme 5 keyboard",
            "neon theme 6 keyboard", "neon theme 7 keyboard", "neon theme 8 keyboard",
            "neon theme 9 keyboard", "neon theme 10 keyboard", "neon theme 11 keyboard",
            "neon theme 12 keyboard", "neon theme 13 keyboard", "neon theme 14 keyboard",
            "neon theme 15 keyboard", "neon theme 16 keyboard", "neon theme 17 keyboard",
            "neon theme 18 keyboard", "neon theme 19 keyboard", "neon theme 20 keyboard",
            "neon theme 21 keyboard", "neon theme 22 keyboard", "neon theme 23 keyboard",
            "neon theme 24 keyboard", "neon theme 25 keyboard", "neon theme 26 keyboard"
    };

    /**
     * Remote JPEG preview addresses for the gradient group, with the file number equal to the
     * index plus one: index 4 ends in gradient_5.jpg and index 17 in gradient_18.jpg. These are
     * plain strings. Any download, caching, or handling of an unreachable host happens in whatever
     * loads them, not here.
     */
    public static final String[] gradientPreviewUrls = {
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_1.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_2.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_3.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_4.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_5.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_6.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_7.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_8.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_9.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_10.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_11.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_12.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_13.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_14.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_15.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_16.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_17.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/gradients/gradient_18.jpg"
    };

    /**
     * Bundled drawables for the same eighteen gradients, with gradientBackgrounds[i] named
     * gradient_bg_(i+1). Unlike gradientPreviewUrls, these ids resolve from the app package with
     * no network, so one index gives a remote image and a local image for the same gradient
     * number.
     */
    public static final int[] gradientBackgrounds = {
            R.drawable.gradient_bg_1,
            R.drawable.gradient_bg_2,
            R.drawable.gradient_bg_3,
            R.drawable.gradient_bg_4,
            R.drawable.gradient_bg_5,
            R.drawable.gradient_bg_6,
            R.drawable.gradient_bg_7,
            R.drawable.gradient_bg_8,
            R.drawable.gradient_bg_9,
            R.drawable.gradient_bg_10,
            R.drawable.gradient_bg_11,
            R.drawable.gradient_bg_12,
            R.drawable.gradient_bg_13,
            R.drawable.gradient_bg_14,
            R.drawable.gradient_bg_15,
            R.drawable.gradient_bg_16,
            R.drawable.gradient_bg_17,
            R.drawable.gradient_bg_18
    };

    /**
     * Plain int ids for the same four themes as themeImages, in the same order. Index 2 is
     * pink in both.
     */
    public static final int[] themeIcons = {R.drawable.crackers_theme_icon, R.drawable.sunset_beach_theme_icon, R.drawable.pink_theme_icon, R.drawable.yellow_theme_icon};

    /**
     * Sixty remote preview addresses whose file numbers do not follow the index. Indices 0 to 13
     * hold more49 to more62, index 14 holds more21, index 15 more13, index 34 more3, and 35 to 59
     * run from more24 to more48. No formula turns an index into a file number, so inserting or
     * moving an entry here needs the same edit at the same index in defaultMoreUrls.
     */
    public static final String[] defaultPreviewUrls = {
            "https://storage.googleapis.com/fancykeyboard/previews/default/more49.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more50.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more51.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more52.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more53.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more54.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more55.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more56.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more57.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more58.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more59.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more60.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more61.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more62.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more21.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more13.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more4.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more5.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more6.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more7.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more8.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more9.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more10.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more11.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more12.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more23.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more14.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more15.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more16.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more17.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more18.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more19.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more20.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more22.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more3.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more24.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more25.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more26.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more27.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more28.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more29.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more30.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more31.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more32.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more33.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more34.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more35.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more36.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more37.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more38.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more39.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more40.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more41.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more42.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more43.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more44.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more45.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more46.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more47.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/default/more48.jpg"
    };

    /**
     * The same sixty file names, in the same order, as defaultPreviewUrls, but under a different
     * remote folder. So defaultPreviewUrls[i] and defaultMoreUrls[i] name the same file, for
     * example more49.jpg at index 0 and more3.jpg at index 34. The shared order is the only link
     * between the two lists.
     */
    public static final String[] defaultMoreUrls = {
            "https://storage.googleapis.com/fancykeyboard/more/more49.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more50.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more51.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more52.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more53.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more54.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more55.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more56.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more57.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more58.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more59.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more60.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more61.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more62.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more21.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more13.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more4.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more5.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more6.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more7.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more8.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more9.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more10.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more11.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more12.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more23.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more14.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more15.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more16.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more17.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more18.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more19.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more20.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more22.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more3.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more24.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more25.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more26.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more27.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more28.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more29.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more30.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more31.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more32.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more33.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more34.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more35.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more36.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more37.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more38.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more39.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more40.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more41.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more42.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more43.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more44.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more45.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more46.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more47.jpg",
            "https://storage.googleapis.com/fancykeyboard/more/more48.jpg"
    };

    /**
     * Twenty-six neon preview addresses, where index i ends in neon_theme_(i+1).jpg: index 0 is
     * neon_theme_1.jpg and index 25 is neon_theme_26.jpg. The length equals that of
     * neonThemeNames.
     */
    public static final String[] neonPreviewUrls = {
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_1.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_2.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_3.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_4.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_5.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_6.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_7.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_8.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_9.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_10.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_11.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_12.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_13.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_14.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_15.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_16.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_17.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_18.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_19.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_20.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_21.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_22.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_23.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_24.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_25.jpg",
            "https://storage.googleapis.com/fancykeyboard/previews/neon/neon_theme_26.jpg"
    };

    /**
     * The same twenty-six file names as neonPreviewUrls, in the same order, under a separate
     * remote folder. neonPreviewUrls[7] and neonCategoryUrls[7] both end in neon_theme_8.jpg, so
     * one index reaches two remote paths with one file name. A change to either list needs the
     * matching change to the other.
     */
    public static final String[] neonCategoryUrls = {
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_1.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_2.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_3.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_4.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_5.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_6.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_7.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_8.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_9.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_10.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_11.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_12.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_13.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_14.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_15.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_16.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_17.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_18.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_19.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_20.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_21.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_22.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_23.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_24.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_25.jpg",
            "https://storage.googleapis.com/fancykeyboard/neoncategory/neon_theme_26.jpg"
    };

    /**
     * Twenty addresses numbered in index order, with allahUrls[i] ending in allah(i+1).jpg; index
     * 9 gives allah10.jpg. The list is as long as allahBackgroundNames, so any label index from 0
     * to 19 is also valid here. No bundled drawable array for this category exists in this class.
     */
    public static final String[] allahUrls = {
            "https://storage.googleapis.com/fancykeyboard/allah/allah1.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah2.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah3.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah4.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah5.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah6.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah7.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah8.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah9.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah10.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah11.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah12.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah13.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah14.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah15.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah16.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah17.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah18.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah19.jpg",
            "https://storage.googleapis.com/fancykeyboard/allah/allah20.jpg"
    };

    /**
     * Twenty display labels, matching allahUrls in length. Index 3 reads "allah letters
     * background" and index 4 is the same text with a trailing " 2", the one numbered label in the
     * list.
     */
    public static final String[] allahBackgroundNames = {
            "masjid and lamps background", "prayer masjid background",
            "masjid with moon background", "allah letters background",
            "allah letters background 2", "allah letters with lamps background",
            "kid doing namaz background", "many masjids background",
            "kid namaz praying background", "masjid moon background",
            "man praying background",
            "quran reading background", "allah background", "allah with scenery background",
            "allah with masjid moon background", "masjid quran background",
            "in masjid background", "flag with moon background",
            "masjid sky background", "masjid moon stars background"
    };

    /**
     * Ten addresses, with hinduUrls[i] ending in hindu(i+1).jpg. The comma after the last element
     * is legal Java and adds no element, so the length is 10, matching hinduBackgroundNames.
     */
    public static final String[] hinduUrls = {
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu1.jpg",
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu2.jpg",
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu3.jpg",
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu4.jpg",
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu5.jpg",
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu6.jpg",
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu7.jpg",
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu8.jpg",
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu9.jpg",
            "https://storage.googleapis.com/fancykeyboard/hindu/hindu10.jpg",
    };

    /**
     * Ten labels, as many as hinduUrls, so indices 0 to 9 are valid in both. Labels 0 and 9 both
     * begin "lord vinayaka" and differ only by the " with leaves" suffix, so a prefix match would
     * find both.
     */
    public static final String[] hinduBackgroundNames = {
            "lord vinayaka background", "lord sri krishna  background",
            "lord shiva background", "lord vigneswara background",
            "lord shiva lingam in kailasam background", "lord sri krishna radha background",
            "goddess durga background", "lord sri venkateswara background",
            "lord sri venkateswara padmavathi lakshmi goddess background",
            "lord vinayaka with leaves background"
    };

    /**
     * Ten addresses in index order, with jesusUrls[i] ending in jesus(i+1).jpg. Its label list,
     * jesusBackgroundNames, is declared further down after the night arrays and has the same
     * length.
     */
    public static final String[] jesusUrls = {
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus1.jpg",
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus2.jpg",
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus3.jpg",
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus4.jpg",
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus5.jpg",
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus6.jpg",
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus7.jpg",
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus8.jpg",
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus9.jpg",
            "https://storage.googleapis.com/fancykeyboard/jesus/jesus10.jpg"
    };

    /**
     * Eight addresses whose file numbers start at 3 and are out of order: index 0 is animalsbg3,
     * index 3 animalsbg9, index 5 animalsbg10, index 7 animalsbg7. No rule leads from index to
     * number, so animalsIconUrls must be edited in step. The trailing comma adds no element.
     */
    public static final String[] animalsUrls = {
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg5.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg9.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg8.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg10.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg6.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg7.jpg",
    };

    /**
     * Thumbnail addresses in the same order as animalsUrls: entry i is animalsUrls[i] with "_icon"
     * inserted before ".jpg". So index 5 pairs animalsbg10.jpg with animalsbg10_icon.jpg. Both
     * lists hold eight entries.
     */
    public static final String[] animalsIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg5_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg9_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg8_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg10_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg6_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/animals/animalsbg7_icon.jpg",
    };

    /**
     * Eight full-size skull addresses with file order 3, 4, 6, 7, 9, 10, 5, 8 by index, so
     * skullUrls[6] is skullbg5.jpg. Like the other category lists, its first file number is 3, not
     * 1.
     */
    public static final String[] skullUrls = {
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg6.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg7.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg9.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg10.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg5.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg8.jpg",
    };

    /**
     * Skull thumbnails aligned with skullUrls by index, each being the full-size name plus
     * "_icon"; index 2 gives skullbg6_icon.jpg next to skullbg6.jpg. Reordering one list without
     * the other would show a thumbnail whose full image is a different file.
     */
    public static final String[] skullIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg6_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg7_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg9_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg10_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg5_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/skulls/skullbg8_icon.jpg",
    };

    /**
     * Eight pink-category addresses with file order 3, 4, 7, 8, 9, 5, 6, 10. Index 2 is
     * pinkbg7.jpg, and index and file number coincide at index 5 alone, so the number cannot be
     * computed from the position.
     */
    public static final String[] pinkUrls = {
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg7.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg8.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg9.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg5.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg6.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg10.jpg",
    };

    /**
     * Pink thumbnails with the same order and count as pinkUrls. Entry i appends "_icon" to the
     * file name of pinkUrls[i], so index 7 is pinkbg10_icon.jpg.
     */
    public static final String[] pinkIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg7_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg8_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg9_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg5_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg6_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/pink/pinkbg10_icon.jpg",
    };

    /**
     * Eight glitter addresses with file order 3, 4, 7, 5, 8, 10, 6, 9, so index 3 is
     * glitterbg5.jpg. The folder segment is "glitters", plural, unlike the file prefix.
     */
    public static final String[] glitterUrls = {
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg7.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg5.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg8.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg10.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg6.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg9.jpg",
    };

    /**
     * Glitter thumbnails matched by index to glitterUrls, using the same eight file numbers in the
     * same order with "_icon" added. Index 6 holds glitterbg6_icon.jpg for glitterbg6.jpg.
     */
    public static final String[] glitterIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg7_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg5_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg8_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg10_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg6_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/glitters/glitterbg9_icon.jpg",
    };

    /**
     * Eight nature addresses with file order 3, 4, 5, 6, 10, 8, 7, 9. The first four follow index
     * plus three, and index 4 breaks that with naturebg10.
     */
    public static final String[] natureUrls = {
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg5.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg6.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg10.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg8.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg7.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg9.jpg",
    };

    /**
     * Nature thumbnails aligned with natureUrls, each adding "_icon" to the same file name. Index
     * 4 yields naturebg10_icon.jpg opposite naturebg10.jpg.
     */
    public static final String[] natureIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg5_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg6_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg10_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg8_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg7_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/nature/naturebg9_icon.jpg",
    };

    /**
     * Eight flower addresses with file order 3, 4, 9, 7, 6, 8, 5, 10, so index 2 is flowerbg9.jpg
     * and the last index, 7, is flowerbg10.jpg.
     */
    public static final String[] flowerUrls = {
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg9.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg7.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg6.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg8.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg5.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg10.jpg",
    };

    /**
     * Flower thumbnails aligned with flowerUrls by index, naming the same file plus "_icon". Index
     * 6 pairs flowerbg5.jpg with flowerbg5_icon.jpg.
     */
    public static final String[] flowerIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg9_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg7_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg6_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg8_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg5_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/flowers/flowerbg10_icon.jpg",
    };

    /**
     * Eight fruit addresses with file order 3, 4, 5, 9, 7, 10, 8, 6, so index 7 is fruitbg6.jpg.
     * The remote folder is "fruits" while the file prefix is "fruitbg".
     */
    public static final String[] fruitUrls = {
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg5.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg9.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg7.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg10.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg8.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg6.jpg",
    };

    /**
     * Fruit thumbnails aligned with fruitUrls, each adding "_icon" to the same file name. Index 3
     * holds fruitbg9_icon.jpg beside fruitbg9.jpg.
     */
    public static final String[] fruitIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg5_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg9_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg7_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg10_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg8_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/fruits/fruitbg6_icon.jpg",
    };

    /**
     * Eight bird addresses with file order 3, 4, 6, 8, 9, 10, 5, 7, so index 6 is birdsbg5.jpg.
     */
    public static final String[] birdsUrls = {
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg6.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg8.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg9.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg10.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg5.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg7.jpg",
    };

    /**
     * Bird thumbnails in the same order as birdsUrls, so birdsIconUrls[6] is birdsbg5_icon.jpg.
     * Both lists have eight entries.
     */
    public static final String[] birdsIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg6_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg8_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg9_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg10_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg5_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/birds/birdsbg7_icon.jpg",
    };

    /**
     * Eight car addresses with file order 3, 4, 10, 5, 7, 6, 9, 8, so index 2 is carbg10.jpg. The
     * folder is "cars" and the prefix is "carbg".
     */
    public static final String[] carUrls = {
            "https://storage.googleapis.com/fancykeyboard/cars/carbg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg10.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg5.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg7.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg6.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg9.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg8.jpg",
    };

    /**
     * Car thumbnails aligned with carUrls, each adding "_icon" to the same file name. Index 2 is
     * carbg10_icon.jpg.
     */
    public static final String[] carIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/cars/carbg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg10_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg5_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg7_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg6_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg9_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/cars/carbg8_icon.jpg",
    };

    /**
     * Eight night addresses with file order 3, 4, 10, 9, 8, 6, 7, 5, so index 7 is nightbg5.jpg.
     */
    public static final String[] nightUrls = {
            "https://storage.googleapis.com/fancykeyboard/night/nightbg3.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg4.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg10.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg9.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg8.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg6.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg7.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg5.jpg",
    };

    /**
     * Night thumbnails aligned with nightUrls, each adding "_icon" to the same file name. Index 7
     * gives nightbg5_icon.jpg, and index 2 gives nightbg10_icon.jpg.
     */
    public static final String[] nightIconUrls = {
            "https://storage.googleapis.com/fancykeyboard/night/nightbg3_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg4_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg10_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg9_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg8_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg6_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg7_icon.jpg",
            "https://storage.googleapis.com/fancykeyboard/night/nightbg5_icon.jpg",
    };

    /**
     * Ten labels for the Jesus category, as long as jesusUrls though declared apart from it.
     * "jesus with sunset background" appears at both index 1 and index 5, so the label alone
     * cannot tell which image was chosen. Keep the index.
     */
    public static final String[] jesusBackgroundNames = {
            "jesus background", "jesus with sunset background",
            "jesus with lady and her son background", "jesus with clouds background",
            "jesus with boy girl moon background", "jesus with sunset background",
            "jesus with flowers background", "jesus with candles background",
            "jesus with clouds sky background", "jesus with flowers trees background"
    };

    /**
     * Two bundled animal drawables whose resource names match the first two labels of
     * animalsBackgroundNames (elephant, lion). Two plus the eight animalsUrls gives ten, the
     * length of that label list. If a label index is to choose between bundled and remote images,
     * that choice is made outside this class.
     */
    public static final int[] animalsBackgrounds = {
            R.drawable.elephant_animals_bg,
            R.drawable.lion_animals_bg,
    };

    /**
     * Ten labels, indices 0 to 9. The list is longer than both animalsBackgrounds (2) and
     * animalsUrls (8), so an index valid here can be out of range for either of them. For example,
     * index 8 throws on animalsUrls.
     */
    public static final String[] animalsBackgroundNames = {
            "elephant_animals background", "lion animals background",
            "tiger animals background", "deer_animals background",
            "monkey animals background", "fox animals background",
            "jaguar animals background", "giraffe animals background",
            "mammal animals background", "lemur animals background"
    };

    /**
     * Two bundled skull drawables declared on one line with a trailing comma, which Java ignores,
     * so the length is 2. Their names match skullBackgroundNames[0] and [1].
     */
    public static final int[] skullBackgrounds = {R.drawable.skull_in_indigo_bg, R.drawable.skull_with_longchin_bg,};

    /**
     * Ten skull labels. Entries at indices 4 to 8 end in a space ("blue skull background "), so
     * equals() against a trimmed string fails for those, while index 9 has no trailing space.
     */
    public static final String[] skullBackgroundNames = {
            "skull in indigo background", "skull with longchin background",
            "skulls in soil background", "golden nerves skull background",
            "blue skull background ", "skull and crossbones background ", "skull with teeth background ",
            "skull with thunder background ", "galaxy skull background ", "skull mirror image background"
    };

    /**
     * Two bundled pink drawables, painting and desert, whose names match the first two
     * pinkBackgroundNames labels.
     */
    public static final int[] pinkBackgrounds = {
            R.drawable.painting_pink_bg,
            R.drawable.desert_pink_bg,
    };

    /**
     * Ten pink labels. With 2 bundled ids and 8 addresses in this category, index 2 ("hearts pink
     * background") is the first label past the bundled pair.
     */
    public static final String[] pinkBackgroundNames = {
            "painting pink background", "desert pink background",
            "hearts pink background", "smiley pink background",
            "pink creambiscuits background", "pink pig background",
            "baby shoes pink background", "coffee pink background",
            "jellyfish pink background", "steps pink background"
    };

    /**
     * Two bundled glitter drawables, love and gold, named like glitterBackgroundNames[0] and [1].
     */
    public static final int[] glitterBackgrounds = {
            R.drawable.love_glitter_bg,
            R.drawable.gold_glitter_bg,
    };

    /**
     * Ten glitter labels. Index 7 and index 9 differ only in the angle, "45degree" versus
     * "90degree", so the two cannot be told apart by a short prefix.
     */
    public static final String[] glitterBackgroundNames = {"love glitter background", "gold glitter background",
            "violet glitter background", "pink glitter background",
            "glitter lineflow background", "green glitter background", "blue glitter background",
            "multicolor 45degree glitter background", "upside glod glitter background",
            "multicolor 90degree glitter background"
    };

    /**
     * Two bundled nature drawables, boat in river and green grass, matching the first two nature
     * labels.
     */
    public static final int[] natureBackgrounds = {
            R.drawable.boat_in_river_nature_bg,
            R.drawable.green_grass_nature_bg,
    };

    /**
     * Ten nature labels. "boat in river nature background" occurs at index 0 and again at index 9,
     * so a lookup by text returns 0. Labels at indices 4 to 8 end with a space.
     */
    public static final String[] natureBackgroundNames = {
            "boat in river nature background",
            "green grass nature background",
            "sunset nature background",
            "trees in tropicalarea nature background",
            "ice nature background ", "rain nature background ",
            "waterfalls nature background ", "beach nature background ",
            "waterfall nature background ", "boat in river nature background"};

    /**
     * Two bundled flower drawables, butterfly and easter lily, matching the first two flower
     * labels.
     */
    public static final int[] flowerBackgrounds = {
            R.drawable.butterfly_flower_bg,
            R.drawable.easter_lily_flower_bg,
    };

    /**
     * Ten flower labels, where each entry from index 4 through 9 ends in a trailing space. Exact
     * string comparison has to include it.
     */
    public static final String[] flowerBackgroundNames = {
            "butterfly flower background", "easter lily flower background",
            "hyacinth flower background", "water lilies flower background",
            "daisies flower background ", "indigocolor daisy flower background ", "red rose flower background ",
            "roses flower in basket background ", "lotus flower background ",
            "adenium obesum flower background "
    };

    /**
     * Two bundled fruit drawables, avacado and lemon, whose names match fruitBackgroundNames[0]
     * and [1].
     */
    public static final int[] fruitBackgrounds = {
            R.drawable.avacado_fruit_bg,
            R.drawable.lemon_bg,
    };

    /**
     * Ten fruit labels, where indices 4 to 9 end in a space. The list length equals the 2 bundled
     * ids plus the 8 fruit addresses.
     */
    public static final String[] fruitBackgroundNames = {
            "avacado fruit background", "lemon background",
            "bananas fruit background", "strawberry fruit background",
            "fruits in basket background ", "apricots fruit background ",
            "cherries fruit background ", "grapes fruit background ", "oranges fruit background ",
            "kashmir apples fruit background "
    };

    /**
     * Two bundled bird drawables, peacock and gees, named like the first two bird labels.
     */
    public static final int[] birdsBackgrounds = {
            R.drawable.peacock_birds_bg,
            R.drawable.gees_birds_bg,
    };

    /**
     * Ten bird labels, where indices 4 to 9 end with a space. So equals() against user-typed or
     * trimmed text matches only indices 0 to 3.
     */
    public static final String[] birdsBackgroundNames = {
            "peacock birds background", "gees birds background",
            "flamingo birds background", "kingfisher birds background",
            "ara birds background ", "dove birds background ",
            "barn owl birds background ", "eagle birds background ", "seagull birds background ",
            "hammingbird birds background "
    };

    /**
     * Two bundled car drawables, cuba car and car near building, matching the first two car
     * labels.
     */
    public static final int[] carBackgrounds = {
            R.drawable.cuba_car_bg,
            R.drawable.car_near_building_bg,
    };

    /**
     * Ten car labels. Indices 4 to 8 end with two spaces and index 9 with one, so trimming changes
     * six of the ten strings.
     */
    public static final String[] carBackgroundNames = {
            "cuba car background",
            "car near building background",
            "nbk car background",
            "vintage gold car steering background",
            "ford car background  ", "jaguar car background  ",
            "mercedes car background  ", "police car background  ", "vintage skyblue car background  ",
            "vintage top opened car background "
    };

    /**
     * Two bundled night drawables, greenish sky and river and hills peak, matching
     * nightBackgroundNames[0] and [1].
     */
    public static final int[] nightBackgrounds = {
            R.drawable.greenish_sky_and_river_night_bg,
            R.drawable.hills_peak_night_bg,
    };

    /**
     * Ten night labels, equal to the 2 bundled ids plus the 8 night addresses. Indices 0 and 1
     * repeat the drawables' names.
     */
    public static final String[] nightBackgroundNames = {
            "greenish sky and river night background",
            "hills peak night background",
            "single hill night background",
            "snow beachghat night background",
            "beachghat night background icon",
            "milky way and rockhills night background icon",
            "milky way snowhills night background icon",
            "moonlight night background icon",
            "violet skyway night background icon",
            "snowhill and snowsea night background icon"
    };

    /**
     * Ninety key background drawables in five runs: 0 to 32 are individually named styles, 33 to
     * 50 are gradient_1a to gradient_18a, 51 to 59 are neon_key_1 to neon_key_9, 60 to 77 are
     * default_key_1 to default_key_18, and 78 to 89 run from corner_radius_button to wood_button.
     * keyButtonsPressed, spacebarKeys, spacebarKeysPressed and keyNames repeat this layout at the
     * same length, so an insertion must go at the same position in all five. Gradient n sits at 32
     * + n, so gradient 5 is index 37.
     */
    public static final int[] keyButtons = {R.drawable.crackerkey_button,
            R.drawable.square_light_pink_key,
            R.drawable.pinkkey_button, R.drawable.yellow_key,
            R.drawable.bubblekey_button,
            R.drawable.bulletkey_button,
            R.drawable.glitterkey_button,
            R.drawable.diamondkey_button,
            R.drawable.naturekey_button,
            R.drawable.micky_button,
            R.drawable.lovekey_button,
            R.drawable.violetkey_button,
            R.drawable.waterkey_button,
            R.drawable.goldkey_button,
            R.drawable.yashkey_button,
            R.drawable.colorfulkey_button,
            R.drawable.bluekey_button,
            R.drawable.silverkey_button,
            R.drawable.rainbow_key,
            R.drawable.green_circle,
            R.drawable.jeans_key,
            R.drawable.neon_yellow_2,
            R.drawable.neon_light_blue,
            R.drawable.rectangle_key_blue,
            R.drawable.pearl_key_red,
            R.drawable.neon_key_pink,
            R.drawable.rectangle_key_grey,
            R.drawable.pearl_key_blue,
            R.drawable.neon_pink,
            R.drawable.neon_key_blue,
            R.drawable.neon_yellow,
            R.drawable.neon,
            R.drawable.key_strips,
            R.drawable.gradient_1a,
            R.drawable.gradient_2a,
            R.drawable.gradient_3a,
            R.drawable.gradient_4a,
            R.drawable.gradient_5a,
            R.drawable.gradient_6a,
            R.drawable.gradient_7a,
            R.drawable.gradient_8a,
            R.drawable.gradient_9a,
            R.drawable.gradient_10a,
            R.drawable.gradient_11a,
            R.drawable.gradient_12a,
            R.drawable.gradient_13a,
            R.drawable.gradient_14a,
            R.drawable.gradient_15a,
            R.drawable.gradient_16a,
            R.drawable.gradient_17a,
            R.drawable.gradient_18a,
            R.drawable.neon_key_1, R.drawable.neon_key_2, R.drawable.neon_key_3,
            R.drawable.neon_key_4, R.drawable.neon_key_5, R.drawable.neon_key_6,
            R.drawable.neon_key_7, R.drawable.neon_key_8, R.drawable.neon_key_9,

            R.drawable.default_key_1,
            R.drawable.default_key_2,
            R.drawable.default_key_3,
            R.drawable.default_key_4,
            R.drawable.default_key_5,
            R.drawable.default_key_6,
            R.drawable.default_key_7,
            R.drawable.default_key_8,
            R.drawable.default_key_9,
            R.drawable.default_key_10,
            R.drawable.default_key_11,
            R.drawable.default_key_12,
            R.drawable.default_key_13,
            R.drawable.default_key_14,
            R.drawable.default_key_15,
            R.drawable.default_key_16,
            R.drawable.default_key_17,
            R.drawable.default_key_18,

            R.drawable.corner_radius_button,
            R.drawable.diamond_waterbubble_button
            , R.drawable.light_yellow_button,
            R.drawable.mangocolor_button,
            R.drawable.pink_centered_round_button,
            R.drawable.blackcolor_with_cornerradius_button,
            R.drawable.choclate_color_button,
            R.drawable.blackcolor_with_whitestroke_button,
            R.drawable.pink_stroke_button,
            R.drawable.skyblue_with_whittestroke_button,
            R.drawable.transparent_button,
            R.drawable.wood_button

    };

    /**
     * Pressed-state drawables, 90 entries in keyButtons' order, each named like the matching
     * keyButtons entry plus "_pressed": index 22 is neon_light_blue_pressed and index 89 is
     * wood_button_pressed. Reading both arrays with the same i pairs a resting key with its
     * pressed form.
     */
    public static final int[] keyButtonsPressed = {R.drawable.crackerkey_button_pressed,
            R.drawable.square_light_pink_key_pressed,
            R.drawable.pinkkey_button_pressed, R.drawable.yellow_key_pressed,
            R.drawable.bubblekey_button_pressed,
            R.drawable.bulletkey_button_pressed,
            R.drawable.glitterkey_button_pressed,
            R.drawable.diamondkey_button_pressed,
            R.drawable.naturekey_button_pressed,
            R.drawable.micky_button_pressed,
            R.drawable.lovekey_button_pressed,
            R.drawable.violetkey_button_pressed,
            R.drawable.waterkey_button_pressed,
            R.drawable.goldkey_button_pressed,
            R.drawable.yashkey_button_pressed,
            R.drawable.colorfulkey_button_pressed,
            R.drawable.bluekey_button_pressed,
            R.drawable.silverkey_button_pressed,
            R.drawable.rainbow_key_pressed,
            R.drawable.green_circle_pressed,
            R.drawable.jeans_key_pressed,
            R.drawable.neon_yellow_2_pressed,
            R.drawable.neon_light_blue_pressed,
            R.drawable.rectangle_key_blue_pressed,
            R.drawable.pearl_key_red_pressed,
            R.drawable.neon_key_pink_pressed,
            R.drawable.rectangle_key_grey_pressed,
            R.drawable.pearl_key_blue_pressed,
            R.drawable.neon_pink_pressed,
            R.drawable.neon_key_blue_pressed,
            R.drawable.neon_yellow_pressed,
            R.drawable.neon_pressed,
            R.drawable.key_strips_pressed,
            R.drawable.gradient_1a_pressed,
            R.drawable.gradient_2a_pressed,
            R.drawable.gradient_3a_pressed,
            R.drawable.gradient_4a_pressed,
            R.drawable.gradient_5a_pressed,
            R.drawable.gradient_6a_pressed,
            R.drawable.gradient_7a_pressed,
            R.drawable.gradient_8a_pressed,
            R.drawable.gradient_9a_pressed,
            R.drawable.gradient_10a_pressed,
            R.drawable.gradient_11a_pressed,
            R.drawable.gradient_12a_pressed,
            R.drawable.gradient_13a_pressed,
            R.drawable.gradient_14a_pressed,
            R.drawable.gradient_15a_pressed,
            R.drawable.gradient_16a_pressed,
            R.drawable.gradient_17a_pressed,
            R.drawable.gradient_18a_pressed,
            R.drawable.neon_key_1_pressed,
            R.drawable.neon_key_2_pressed,
            R.drawable.neon_key_3_pressed,
            R.drawable.neon_key_4_pressed,
            R.drawable.neon_key_5_pressed,
            R.drawable.neon_key_6_pressed,
            R.drawable.neon_key_7_pressed,
            R.drawable.neon_key_8_pressed,
            R.drawable.neon_key_9_pressed,

            R.drawable.default_key_1_pressed,
            R.drawable.default_key_2_pressed,
            R.drawable.default_key_3_pressed,
            R.drawable.default_key_4_pressed,
            R.drawable.default_key_5_pressed,
            R.drawable.default_key_6_pressed,
            R.drawable.default_key_7_pressed,
            R.drawable.default_key_8_pressed,
            R.drawable.default_key_9_pressed,
            R.drawable.default_key_10_pressed,
            R.drawable.default_key_11_pressed,
            R.drawable.default_key_12_pressed,
            R.drawable.default_key_13_pressed,
            R.drawable.default_key_14_pressed,
            R.drawable.default_key_15_pressed,
            R.drawable.default_key_16_pressed,
            R.drawable.default_key_17_pressed,
            R.drawable.default_key_18_pressed,

            R.drawable.corner_radius_button_pressed,
            R.drawable.diamond_waterbubble_button_pressed
            , R.drawable.light_yellow_button_pressed,
            R.drawable.mangocolor_button_pressed,
            R.drawable.pink_centered_round_button_pressed,
            R.drawable.blackcolor_with_cornerradius_button_pressed,
            R.drawable.choclate_color_button_pressed,
            R.drawable.blackcolor_with_whitestroke_button_pressed,
            R.drawable.pink_stroke_button_pressed,
            R.drawable.skyblue_with_whittestroke_button_pressed,
            R.drawable.transparent_button_pressed,
            R.drawable.wood_button_pressed

    };

    /**
     * Eighteen gradient key drawables, gradient_1b to gradient_18b. They are separate resources
     * from the gradient_1a to gradient_18a entries at keyButtons indices 33 to 50. gradientKeys[i]
     * and keyButtons[33 + i] share gradient number i + 1, so i = 0 gives gradient_1b here and
     * gradient_1a there.
     */
    public static final int[] gradientKeys = {
            R.drawable.gradient_1b,
            R.drawable.gradient_2b,
            R.drawable.gradient_3b,
            R.drawable.gradient_4b,
            R.drawable.gradient_5b,
            R.drawable.gradient_6b,
            R.drawable.gradient_7b,
            R.drawable.gradient_8b,
            R.drawable.gradient_9b,
            R.drawable.gradient_10b,
            R.drawable.gradient_11b,
            R.drawable.gradient_12b,
            R.drawable.gradient_13b,
            R.drawable.gradient_14b,
            R.drawable.gradient_15b,
            R.drawable.gradient_16b,
            R.drawable.gradient_17b,
            R.drawable.gradient_18b
    };

    /**
     * Pressed forms of gradientKeys, with the same order and length. gradientKeysPressed[i] is
     * gradient_(i+1)b_pressed, so index 17 is gradient_18b_pressed, and indices past 17 are out of
     * range.
     */
    public static final int[] gradientKeysPressed = {
            R.drawable.gradient_1b_pressed,
            R.drawable.gradient_2b_pressed,
            R.drawable.gradient_3b_pressed,
            R.drawable.gradient_4b_pressed,
            R.drawable.gradient_5b_pressed,
            R.drawable.gradient_6b_pressed,
            R.drawable.gradient_7b_pressed,
            R.drawable.gradient_8b_pressed,
            R.drawable.gradient_9b_pressed,
            R.drawable.gradient_10b_pressed,
            R.drawable.gradient_11b_pressed,
            R.drawable.gradient_12b_pressed,
            R.drawable.gradient_13b_pressed,
            R.drawable.gradient_14b_pressed,
            R.drawable.gradient_15b_pressed,
            R.drawable.gradient_16b_pressed,
            R.drawable.gradient_17b_pressed,
            R.drawable.gradient_18b_pressed
    };

    /**
     * Ninety display labels, one per index of keyButtons and the three other 90-entry key tables,
     * in the same five runs: "gradient 1 keyboard" at 33, "neon 1 keyboard" at 51, "default 1
     * keyboard" at 60, "corner radius keyboard" at 78 and "wood keyboard" at 89. "neon pink
     * keyboard" appears at both 25 and 28, which hold different drawables (neon_key_pink and
     * neon_pink). A label does not identify a style, so pass the index.
     */
    public static final String[] keyNames = {"cracker keyboard",
            "square light pink keyboard", "pink keyboard", "yellow keyboard",
            "bubble keyboard", "bullet keyboard", "glitter keyboard",
            "diamond keyboard", "nature keyboard", "micky keyboard", "love keyboard",
            "violet keyboard", "water and fish keyboard", "gold corners black keyboard",
            "ash color keyboard", "colorful keyboard", "sky keyboard", "silver keyboard",
            "rainbow keyboard", "green circle keyboard", "jeans keyboard", "neon yellow",
            "neon light blue keyboard", "blue rectangle keyboard", "red pearl keyboard",
            "neon pink keyboard", "grey rectangle keyboard", "blue pearl keyboard",
            "neon pink keyboard", "neon blue keyboard", "yellow neon",
            "neon keyboard", "strips keyboard", "gradient 1 keyboard", "gradient 2 keyboard",
            "gradient 3 keyboard", "gradient 4 keyboard", "gradient 5 keyboard",
            "gradient 6 keyboard", "gradient 7 keyboard", "gradient 8 keyboard",
            "gradient 9 keyboard", "gradient 10 keyboard", "gradient 11 keyboard",
            "gradient 12 keyboard", "gradient 13 keyboard", "gradient 14 keyboard",
            "gradient 15 keyboard", "gradient 16 keyboard", "gradient 17 keyboard",
            "gradient 18 keyboard",
            "neon 1 keyboard", "neon 2 keyboard", "neon 3 keyboard", "neon 4 keyboard",
            "neon 5 keyboard", "neon 6 keyboard", "neon 7 keyboard", "neon 8 keyboard",
            "neon 9 keyboard",

            "default 1 keyboard", "default 2 keyboard", "default 3 keyboard",
            "default 4 keyboard", "default 5 keyboard", "default 6 keyboard",
            "default 7 keyboard", "default 8 keyboard", "default 9 keyboard",
            "default 10 keyboard", "default 11 keyboard", "default 12 keyboard",
            "default 13 keyboard", "default 14 keyboard", "default 15 keyboard",
            "default 16 keyboard", "default 17 keyboard", "default 18 keyboard",


            "corner radius keyboard", "diamond water bubble keyboard",
            "light yellow keyboard", "mango color keyboard", "pink centered round keyboard",
            "black color with corner radius keyboard", "chocolate color keyboard",
            "black color with white stroke keyboard", "pink stroke keyboard",
            "sky blue with white stroke keyboard", "transparent keyboard", "wood keyboard"
    };

    /**
     * Space bar drawables, 90 long in keyButtons' run layout, so spacebarKeys[i] goes with
     * keyButtons[i]. The gradient run uses the "a" variants, matching keyButtons rather than
     * gradientKeys: gradient i + 1 sits at index 33 + i, so gradient_1a_spacebar is at 33.
     */
    public static final int[] spacebarKeys = {R.drawable.crackerkey_button_spacebar,
            R.drawable.square_light_pink_key_spacebar,
            R.drawable.pinkkey_button_spacebar,
            R.drawable.yellow_key_spacebar,
            R.drawable.bubblekey_button_spacebar,
            R.drawable.bulletkey_button_spacebar,
            R.drawable.glitterkey_button_spacebar,
            R.drawable.diamondkey_button_spacebar,
            R.drawable.naturekey_button_spacebar,
            R.drawable.micky_button_spacebar,
            R.drawable.lovekey_button_spacebar,
            R.drawable.violetkey_button_spacebar,
            R.drawable.waterkey_button_spacebar,
            R.drawable.goldkey_button_spacebar,
            R.drawable.yashkey_button_spacebar,
            R.drawable.colorfulkey_button_spacebar,
            R.drawable.bluekey_button_spacebar,
            R.drawable.silverkey_button_spacebar,
            R.drawable.rainbow_key_spacebar,
            R.drawable.green_circle_spacebar,
            R.drawable.jeans_key_spacebar,
            R.drawable.neon_yellow_2_spacebar,
            R.drawable.neon_light_blue_spacebar,
            R.drawable.rectangle_key_blue_spacebar,
            R.drawable.pearl_key_red_spacebar,
            R.drawable.neon_key_pink_spacebar,
            R.drawable.rectangle_key_grey_spacebar,
            R.drawable.pearl_key_blue_spacebar,
            R.drawable.neon_pink_spacebar,
            R.drawable.neon_key_blue_spacebar,
            R.drawable.neon_yellow_spacebar,
            R.drawable.neon_spacebar,
            R.drawable.key_strips_spacebar,

            R.drawable.gradient_1a_spacebar,
            R.drawable.gradient_2a_spacebar,
            R.drawable.gradient_3a_spacebar,
            R.drawable.gradient_4a_spacebar,
            R.drawable.gradient_5a_spacebar,
            R.drawable.gradient_6a_spacebar,
            R.drawable.gradient_7a_spacebar,
            R.drawable.gradient_8a_spacebar,
            R.drawable.gradient_9a_spacebar,
            R.drawable.gradient_10a_spacebar,
            R.drawable.gradient_11a_spacebar,
            R.drawable.gradient_12a_spacebar,
            R.drawable.gradient_13a_spacebar,
            R.drawable.gradient_14a_spacebar,
            R.drawable.gradient_15a_spacebar,
            R.drawable.gradient_16a_spacebar,
            R.drawable.gradient_17a_spacebar,
            R.drawable.gradient_18a_spacebar,

            R.drawable.neon_key_1_spacebar,
            R.drawable.neon_key_2_spacebar,
            R.drawable.neon_key_3_spacebar,
            R.drawable.neon_key_4_spacebar,
            R.drawable.neon_key_5_spacebar,
            R.drawable.neon_key_6_spacebar,
            R.drawable.neon_key_7_spacebar,
            R.drawable.neon_key_8_spacebar,
            R.drawable.neon_key_9_spacebar,

            R.drawable.default_key_1_spacebar,
            R.drawable.default_key_2_spacebar,
            R.drawable.default_key_3_spacebar,
            R.drawable.default_key_4_spacebar,
            R.drawable.default_key_5_spacebar,
            R.drawable.default_key_6_spacebar,
            R.drawable.default_key_7_spacebar,
            R.drawable.default_key_8_spacebar,
            R.drawable.default_key_9_spacebar,
            R.drawable.default_key_10_spacebar,
            R.drawable.default_key_11_spacebar,
            R.drawable.default_key_12_spacebar,
            R.drawable.default_key_13_spacebar,
            R.drawable.default_key_14_spacebar,
            R.drawable.default_key_15_spacebar,
            R.drawable.default_key_16_spacebar,
            R.drawable.default_key_17_spacebar,
            R.drawable.default_key_18_spacebar,

            R.drawable.corner_radius_button_spacebar,
            R.drawable.diamond_waterbubble_button_spacebar
            , R.drawable.light_yellow_button_spacebar,
            R.drawable.mangocolor_button_spacebar,
            R.drawable.pink_centered_round_button_spacebar,
            R.drawable.blackcolor_with_corner_radius_button_spacebar,
            R.drawable.choclate_color_button_spacebar,
            R.drawable.blackcolor_with_whitestroke_button_spacebar,
            R.drawable.pink_stroke_button_spacebar,
            R.drawable.skyblue_with_whittestroke_button_spacebar,
            R.drawable.transparent_button_spacebar,
            R.drawable.wood_button_spacebar
    };

    /**
     * Pressed space bar drawables in the same 90-entry layout, so spacebarKeysPressed[i] is the
     * touched form of spacebarKeys[i]. Index 60 is default_key_1_spacebar_pressed, and index 78 is
     * corner_radius_button_spacebar_pressed.
     */
    public static final int[] spacebarKeysPressed = {R.drawable.crackerkey_button_spacebar_pressed,
            R.drawable.square_light_pink_key_spacebar_pressed,
            R.drawable.pinkkey_button_spacebar_pressed,
            R.drawable.yellow_key_spacebar_pressed,
            R.drawable.bubblekey_button_spacebar_pressed,
            R.drawable.bulletkey_button_spacebar_pressed,
            R.drawable.glitterkey_button_spacebar_pressed,
            R.drawable.diamondkey_button_spacebar_pressed,
            R.drawable.naturekey_button_spacebar_pressed,
            R.drawable.micky_button_spacebar_pressed,
            R.drawable.lovekey_button_spacebar_pressed,
            R.drawable.violetkey_button_spacebar_pressed,
            R.drawable.waterkey_button_spacebar_pressed,
            R.drawable.goldkey_button_spacebar_pressed,
            R.drawable.yashkey_button_spacebar_pressed,
            R.drawable.colorfulkey_button_spacebar_pressed,
            R.drawable.bluekey_button_spacebar_pressed,
            R.drawable.silverkey_button_spacebar_pressed,
            R.drawable.rainbow_key_spacebar_pressed,
            R.drawable.green_circle_spacebar_pressed,
            R.drawable.jeans_key_spacebar_pressed,
            R.drawable.neon_yellow_2_spacebar_pressed,
            R.drawable.neon_light_blue_spacebar_pressed,
            R.drawable.rectangle_key_blue_spacebar_pressed,
            R.drawable.pearl_key_red_spacebar_pressed,
            R.drawable.neon_key_pink_spacebar_pressed,
            R.drawable.rectangle_key_grey_spacebar_pressed,
            R.drawable.pearl_key_blue_spacebar_pressed,
            R.drawable.neon_pink_spacebar_pressed,
            R.drawable.neon_key_blue_spacebar_pressed,
            R.drawable.neon_yellow_spacebar_pressed,
            R.drawable.neon_spacebar_pressed,
            R.drawable.key_strips_spacebar_pressed,

            R.drawable.gradient_1a_spacebar_pressed,
            R.drawable.gradient_2a_spacebar_pressed,
            R.drawable.gradient_3a_spacebar_pressed,
            R.drawable.gradient_4a_spacebar_pressed,
            R.drawable.gradient_5a_spacebar_pressed,
            R.drawable.gradient_6a_spacebar_pressed,
            R.drawable.gradient_7a_spacebar_pressed,
            R.drawable.gradient_8a_spacebar_pressed,
            R.drawable.gradient_9a_spacebar_pressed,
            R.drawable.gradient_10a_spacebar_pressed,
            R.drawable.gradient_11a_spacebar_pressed,
            R.drawable.gradient_12a_spacebar_pressed,
            R.drawable.gradient_13a_spacebar_pressed,
            R.drawable.gradient_14a_spacebar_pressed,
            R.drawable.gradient_15a_spacebar_pressed,
            R.drawable.gradient_16a_spacebar_pressed,
            R.drawable.gradient_17a_spacebar_pressed,
            R.drawable.gradient_18a_spacebar_pressed,

            R.drawable.neon_key_1_spacebar_pressed,
            R.drawable.neon_key_2_spacebar_pressed,
            R.drawable.neon_key_3_spacebar_pressed,
            R.drawable.neon_key_4_spacebar_pressed,
            R.drawable.neon_key_5_spacebar_pressed,
            R.drawable.neon_key_6_spacebar_pressed,
            R.drawable.neon_key_7_spacebar_pressed,
            R.drawable.neon_key_8_spacebar_pressed,
            R.drawable.neon_key_9_spacebar_pressed,

            R.drawable.default_key_1_spacebar_pressed,
            R.drawable.default_key_2_spacebar_pressed,
            R.drawable.default_key_3_spacebar_pressed,
            R.drawable.default_key_4_spacebar_pressed,
            R.drawable.default_key_5_spacebar_pressed,
            R.drawable.default_key_6_spacebar_pressed,
            R.drawable.default_key_7_spacebar_pressed,
            R.drawable.default_key_8_spacebar_pressed,
            R.drawable.default_key_9_spacebar_pressed,
            R.drawable.default_key_10_spacebar_pressed,
            R.drawable.default_key_11_spacebar_pressed,
            R.drawable.default_key_12_spacebar_pressed,
            R.drawable.default_key_13_spacebar_pressed,
            R.drawable.default_key_14_spacebar_pressed,
            R.drawable.default_key_15_spacebar_pressed,
            R.drawable.default_key_16_spacebar_pressed,
            R.drawable.default_key_17_spacebar_pressed,
            R.drawable.default_key_18_spacebar_pressed,

            R.drawable.corner_radius_button_spacebar_pressed,
            R.drawable.diamond_waterbubble_button_spacebar_pressed,
            R.drawable.light_yellow_button_spacebar_pressed,
            R.drawable.mangocolor_button_spacebar_pressed,
            R.drawable.pink_centered_round_button_spacebar_pressed,
            R.drawable.blackcolor_with_cornerradius_spacebar_pressed,
            R.drawable.choclate_color_button_spacebar_pressed,
            R.drawable.blackcolor_with_whitestroke_button_spacebar_pressed,
            R.drawable.pink_stroke_button_spacebar_pressed,
            R.drawable.skyblue_with_whittestroke_button_spacebar_pressed,
            R.drawable.transparent_button_spacebar_pressed,
            R.drawable.wood_button_spacebar_pressed
    };

    /**
     * Thirteen string resource ids for demo tab titles, from demo_tab_1 at index 0 to demo_tab_13
     * at index 12. They hold ids, not text: context.getString(demoTabTitles[i]) fetches the string
     * for the current locale. categoryNames, also 13 long, holds fixed literals.
     */
    public static final int[] demoTabTitles = {
            R.string.demo_tab_1,
            R.string.demo_tab_2,
            R.string.demo_tab_3,
            R.string.demo_tab_4,
            R.string.demo_tab_5,
            R.string.demo_tab_6,
            R.string.demo_tab_7,
            R.string.demo_tab_8,
            R.string.demo_tab_9,
            R.string.demo_tab_10,
            R.string.demo_tab_11,
            R.string.demo_tab_12,
            R.string.demo_tab_13
    };

    /**
     * Returns one base directory for the app's files and remembers it in storagePath. When shared
     * storage reports MEDIA_MOUNTED and getExternalFilesDir(null) returns a directory, that
     * app-specific external path is used; otherwise the internal files directory from
     * getFilesDir() is used. The context is read only while storagePath is null, so it must be
     * non-null on the first call and is ignored later. A first call while storage is mounted
     * yields the external path, and a later call after storage becomes unavailable still returns
     * that same string.
     */
    public static String getStoragePath(Context context) {
        // The null check is the cache. After one resolution, both branches below are skipped and
        // no storage state is consulted again while the process lives, since the field is static,
        // unless some code sets it back to null.
        if (storagePath == null) {
            // getExternalStorageState() reports the primary shared storage, and only the exact
            // MEDIA_MOUNTED value, meaning readable and writable, passes. States such as
            // MEDIA_MOUNTED_READ_ONLY or MEDIA_REMOVED take the internal-storage branch. Calling
            // equals on the constant avoids a NullPointerException even if the state string were
            // null.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // Passing null asks for the root of the app-specific external files directory
                // rather than a typed subfolder such as Pictures. The platform can still return
                // null here, for example if storage becomes unavailable after the state check.
                File externalFiles = context.getExternalFilesDir(null);
                // A null result falls back to internal storage. Without this test, getAbsolutePath
                // would be called on null and throw a NullPointerException.
                if (externalFiles != null) {
                    // getAbsolutePath returns the directory with no trailing separator, so a child
                    // such as themeFolders[0] must be joined with a separator or through new
                    // File(storagePath, name). Only the path string is stored; getAbsolutePath
                    // itself creates nothing and checks nothing.
                    storagePath = externalFiles.getAbsolutePath();
                } else {
                    // Fallback to internal storage
                    storagePath = context.getFilesDir().getAbsolutePath();
                }
            } else {
                // Fallback to internal storage
                storagePath = context.getFilesDir().getAbsolutePath();
            }
        }
        // Returns the cached path, whichever branch set it, or any value another class assigned to
        // the public field. It does not check that the directory still exists or is writable.
        return storagePath;
    }
}
