/*
 * Robolectric tests of the favourites screen, fed by real taps in the look editor.
 * saveFavouritesInEditor builds KeyboardPreviewActivity, hearts theme, gradient and background
 * rows, then destroys it, leaving JSON lists in the app's preferences. Each test then opens
 * FavouriteActivity, finds its visible fragments with page, waits until the adapters' loadTask is
 * cleared, opens a row's dialog and presses one of its buttons. Results are checked in the saved
 * lists (parsed with Gson), in the rows' tick views, in AppState and in a newly built editor that
 * loads the saved look. waitFor mixes looper runs with real sleeps because loading happens on real
 * background threads.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.FavouriteBackgroundsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeGridAdapter;
import com.velradex.fancy.keyboard.stylish.photo.fragments.BgsFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.FavouriteBgsFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.FavouriteThemesFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.GradientsFragment;
import com.velradex.fancy.keyboard.stylish.photo.fragments.ThemesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.keyboard.themes.ThemeCatalog;
import appsettings.AppState;

/** Favourite themes applied or removed, favourite backgrounds set or deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    /**
     * The preferences the app writes favourites and look settings to; savedThemes, savedBgs and
     * the tests read them by key.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // A static field persists across tests in the same JVM, so it is reset to stop one test's
        // storage path from carrying into the next.
        ThemeCatalog.storagePath = null;
        prefs = preferenceutils.AppPreferences.get(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper and lets the real background threads (TaskRunner, Rx) work until cond holds. */
    static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        // 400 rounds, each of 50 ms looper time plus a 25 ms sleep, allow about 10 s of wall time.
        // The condition is checked right after the looper runs, so results posted back to the main
        // thread are seen in the same round.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out: " + what);
    }

    /** The grid laid out, so its rows are bound. */
    static RecyclerView laidOut(RecyclerView rv) {
        // A detached RecyclerView binds no rows; an exact 1080x1920 measure and layout makes it
        // create and bind holders for the positions that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Throws NullPointerException when the position has no bound holder after that layout.
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * As a user does: in the editor, hearts the first two default themes and the first two Animal
     * backgrounds (ThemeAdapter / BackgroundsAdapter write the favourite lists).
     */
    private void saveFavouritesInEditor() throws Exception {
        saveFavouritesInEditor(false, false);
    }

    /** An image file in the app's theme folder, as a download leaves it. */
    private static void downloaded(String folder, String name) throws Exception {
        // The file goes in a dot-prefixed subfolder per category, under the app folder in the
        // storage path; its content is a blank 4x4 JPEG.
        File file = new File(ThemeCatalog.getStoragePath(RuntimeEnvironment.getApplication())
                + "/FANCY KEYBOARD-STYLISH & PHOTO/." + folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * gradient: also hearts gradient 5 (its preview downloaded); downloadedBg: also hearts the first
     * Animal background from the server (downloaded), a third Animal favourite.
     */
    private void saveFavouritesInEditor(boolean gradient, boolean downloadedBg) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The files are written before the editor is built, so they already exist when its lists
        // load.
        if (gradient) downloaded(app.getString(R.string.gradient_theme_preview_bg), new GradientsFragment().gradientFileNames[5]);
        if (downloadedBg) downloaded(app.getString(R.string.animal), "animalsbg3.jpg");
        // setup takes the editor to resumed. The wait then requires the themes adapter to finish
        // loading and be attached, because rows cannot be bound before that.
        ActivityController<KeyboardPreviewActivity> c = Robolectric.buildActivity(KeyboardPreviewActivity.class).setup();
        KeyboardPreviewActivity editor = c.get();
        waitFor("editor themes listed", () -> editor.themesFragment != null && editor.themesFragment.adapter != null
                && editor.themesFragment.adapter.loadTask == null && editor.themesFragment.recyclerView.getAdapter() == editor.themesFragment.adapter);
        ThemesFragment themes = editor.themesFragment;
        // Hearting rows 0 and 1 puts two entries in the default_themes list.
        row(themes.recyclerView, 0).findViewById(R.id.favourite_image_layout).performClick();
        row(themes.recyclerView, 1).findViewById(R.id.favourite_image_layout).performClick();
        if (gradient) {
            GradientsFragment g = editor.gradientsFragment;
            waitFor("editor gradients listed", () -> g.gradientsAdapter != null && g.gradientsAdapter.loadTask == null
                    && g.recyclerView.getAdapter() == g.gradientsAdapter);
            row(g.recyclerView, 5).findViewById(R.id.favourite_image_layout).performClick();
        }

        editor.findViewById(R.id.tab_bg).performClick();
        ViewPager bgPager = editor.findViewById(R.id.bgs_view_pager);
        // The lambda scans the fragment manager because the pager creates the Animal page on its
        // own schedule; the one-element array lets the lambda hand the fragment out.
        bgPager.setCurrentItem(3); // "Animal"
        BgsFragment[] animal = new BgsFragment[1];
        waitFor("Animal backgrounds listed", () -> {
            for (Fragment f : editor.getSupportFragmentManager().getFragments())
                if (f instanceof BgsFragment && "Animal".equals(((BgsFragment) f).categoryName) && ((BgsFragment) f).adapter != null)
                    animal[0] = (BgsFragment) f;
            return animal[0] != null && animal[0].recyclerView.getAdapter() == animal[0].adapter;
        });
        row(animal[0].recyclerView, 0).findViewById(R.id.favourite_image_layout).performClick();
        row(animal[0].recyclerView, 1).findViewById(R.id.favourite_image_layout).performClick();
        if (downloadedBg) {
            // Position animalsBackgrounds.length is the first row after the bundled Animal images,
            // so the third Animal favourite is the downloaded animalsbg3.jpg.
            row(animal[0].recyclerView, ThemeCatalog.animalsBackgrounds.length).findViewById(R.id.favourite_image_layout).performClick();
        }
        // The editor is taken through pause, stop and destroy before the favourites screen is
        // opened.
        c.pause().stop().destroy();
    }

    private FavouriteActivity openFavourites() {
        FavouriteActivity a = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // Runs the work posted during setup, so the card and empty-view visibilities are final
        // when the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private <T extends Fragment> T page(FavouriteActivity a, Class<T> type) throws InterruptedException {
        return page(a, type, null);
    }

    /** The shown page of that kind; with a key, the one for that category / theme kind. */
    private <T extends Fragment> T page(FavouriteActivity a, Class<T> type, String key) throws InterruptedException {
        // The match is collected into a list because the lambda cannot assign a local. Only
        // fragments that already have a view count, and with a key only the one whose
        // category_name argument matches. requireArguments throws on a matching fragment that has
        // no arguments.
        List<T> found = new ArrayList<>();
        waitFor("a " + type.getSimpleName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null
                        && (key == null || key.equals(f.requireArguments().getString("category_name")))) {
                    found.add(type.cast(f));
                    return true;
                }
            return false;
        });
        return found.get(0);
    }

    private ThemeGridAdapter themeGrid(FavouriteActivity a) throws InterruptedException {
        FavouriteThemesFragment f = page(a, FavouriteThemesFragment.class);
        // A null loadTask means the grid has finished loading its saved favourites.
        waitFor("favourite themes loaded", () -> f.adapter.loadTask == null);
        return f.adapter;
    }

    private FavouriteBackgroundsAdapter bgGrid(FavouriteActivity a) throws InterruptedException {
        FavouriteBgsFragment f = page(a, FavouriteBgsFragment.class);
        waitFor("favourite backgrounds loaded", () -> f.adapter.loadTask == null);
        return f.adapter;
    }

    private static Dialog openDialog(RecyclerView rv, int position) {
        // A tap on the card opens the item's dialog, and getLatestDialog returns the most recent
        // dialog shown.
        row(rv, position).findViewById(R.id.card_item_bg).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private List<themes.FavouriteItem> savedThemes() {
        // If nothing is saved, getString gives null and Gson returns null, so callers that index
        // the result would throw.
        return new Gson().fromJson(prefs.getString("default_themes", null), new TypeToken<List<themes.FavouriteItem>>() {}.getType());
    }

    private List<backgroundmodels.FavouriteItem> savedBgs() {
        // Favourite backgrounds are stored under their category name, here "Animal".
        return new Gson().fromJson(prefs.getString("Animal", null), new TypeToken<List<backgroundmodels.FavouriteItem>>() {}.getType());
    }

    @Test
    public void applyingAFavouriteThemeIsWhatTheEditorThenShows() throws Exception {
        saveFavouritesInEditor();
        // The first one: the second is the editor's first-open default (sunset beach, position 1).
        themes.FavouriteItem first = savedThemes().get(0);
        FavouriteActivity a = openFavourites();
        assertEquals(View.VISIBLE, a.themesCardView.getVisibility());
        assertEquals(View.GONE, a.emptyView.getVisibility());
        ThemeGridAdapter grid = themeGrid(a);
        RecyclerView rv = (RecyclerView) page(a, FavouriteThemesFragment.class).getView();
        // Two hearts give two rows. The editor's first-open theme sits at position 1, so before
        // any change the tick shows on row 1 only.
        assertEquals(2, grid.getItemCount());

        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.select_ok_bg).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.select_ok_bg).getVisibility());

        Dialog d = openDialog(rv, 0);
        d.findViewById(R.id.set_as_keyboard_button).performClick();
        // The dialog closes when applying ends, so waiting on it waits for the save.
        waitFor("theme applied", () -> !d.isShowing());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.select_ok_bg).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.select_ok_bg).getVisibility());

        // A newly built editor reads the saved look back; themeCategory 0 marks a default theme,
        // where the gradient test expects 1.
        KeyboardPreviewActivity editor = Robolectric.buildActivity(KeyboardPreviewActivity.class).setup().get();
        waitFor("editor loaded the saved look", () -> editor.themeResource != null);
        assertEquals(first.background, editor.themeResource);
        assertEquals(first.id, editor.themeIconResource);
        assertEquals(first.position, editor.themePosition);
        assertEquals(first.code, editor.keyStylePosition);
        assertEquals(0, editor.themeCategory);
        assertNotNull(editor.originalBitmap);
        // And the keyboard (BackgroundLoadTask reads these).
        assertEquals(first.background, AppState.instance.settings.themeImage);
        assertEquals(0, AppState.instance.settings.imageType);
    }

    @Test
    public void aThemeSetWhileAnEarlierOneIsStillApplyingIsTheOneKept() throws Exception {
        saveFavouritesInEditor();
        themes.FavouriteItem first = savedThemes().get(0);
        themes.FavouriteItem second = savedThemes().get(1);
        FavouriteActivity a = openFavourites();
        ThemeGridAdapter grid = themeGrid(a);
        RecyclerView rv = (RecyclerView) page(a, FavouriteThemesFragment.class).getView();

        openDialog(rv, 0).findViewById(R.id.set_as_keyboard_button).performClick();
        // The first task has saved its theme but not yet finished on the main thread.
        for (int i = 0; i < 400 && prefs.getInt("keyboard_themes_position", -1) != first.position; i++) Thread.sleep(25);
        assertEquals(first.position, prefs.getInt("keyboard_themes_position", -1));
        openDialog(rv, 1).findViewById(R.id.set_as_keyboard_button).performClick();
        waitFor("second theme applied", () -> grid.loadTask == null && prefs.getInt("keyboard_themes_position", -1) == second.position);
        assertEquals(second.background, prefs.getString(AppState.THEME_KEY, null));
    }

    @Test
    public void removingAFavouriteThemeDropsItFromGridAndSavedList() throws Exception {
        saveFavouritesInEditor();
        themes.FavouriteItem second = savedThemes().get(1);
        FavouriteActivity a = openFavourites();
        ThemeGridAdapter grid = themeGrid(a);
        RecyclerView rv = (RecyclerView) page(a, FavouriteThemesFragment.class).getView();

        Dialog d = openDialog(rv, 0);
        d.findViewById(R.id.delet_from_favourite_button).performClick();
        // Deleting closes the dialog and updates the grid and the saved list on the main thread,
        // so one idle is enough.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(1, grid.getItemCount());
        // Laying the grid out again shows that only one row view is left.
        assertEquals(1, laidOut(rv).getChildCount());
        List<themes.FavouriteItem> saved = savedThemes();
        assertEquals(1, saved.size());
        assertEquals(second.id, saved.get(0).id);
    }

    @Test
    public void settingAFavouriteBackgroundMakesItTheKeyboards() throws Exception {
        saveFavouritesInEditor();
        backgroundmodels.FavouriteItem second = savedBgs().get(1);
        FavouriteActivity a = openFavourites();
        a.findViewById(R.id.tab_bg).performClick();
        assertEquals(View.VISIBLE, a.bgsCardView.getVisibility());
        assertEquals(View.GONE, a.emptyView.getVisibility());
        FavouriteBackgroundsAdapter grid = bgGrid(a);
        RecyclerView rv = (RecyclerView) page(a, FavouriteBgsFragment.class).getView();
        assertEquals(2, grid.getItemCount());
        // The themes page is read before the background is set, to check that row 1, the current
        // theme, carries the tick.
        RecyclerView themesRv = (RecyclerView) page(a, FavouriteThemesFragment.class).getView();
        themeGrid(a);
        assertEquals(View.VISIBLE, row(themesRv, 1).findViewById(R.id.select_ok_bg).getVisibility());

        Dialog d = openDialog(rv, 1);
        d.findViewById(R.id.set_as_keyboard_button).performClick();
        waitFor("background set", () -> !d.isShowing());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.select_ok_bg).getVisibility());
        // The theme is no longer the keyboard's: its tick goes.
        assertEquals(View.GONE, row(themesRv, 1).findViewById(R.id.select_ok_bg).getVisibility());
        // What the keyboard loads its background from (BackgroundLoadTask): no theme, this image.
        AppState.init(RuntimeEnvironment.getApplication());
        // AppState.init re-reads the settings. themeImage holds the literal "empty" once a
        // background replaces the theme, and the background is found by name, position and
        // category.
        assertEquals("empty", AppState.instance.settings.themeImage);
        assertEquals(second.bgName, AppState.instance.settings.backgroundName);
        assertEquals(second.position, AppState.instance.settings.bgPosition);
        assertEquals("Animal", AppState.instance.settings.selectedCategory);
        KeyboardPreviewActivity editor = Robolectric.buildActivity(KeyboardPreviewActivity.class).setup().get();
        waitFor("editor loaded the saved look", () -> editor.themeResource != null);
        assertEquals("empty", editor.themeResource);
        assertEquals(second.bgName, editor.bgImagePath);
        assertEquals(second.position, editor.bgPosition);
        assertNotNull(editor.originalBitmap);
    }

    @Test
    public void deletingAFavouriteBackgroundRemovesIt() throws Exception {
        saveFavouritesInEditor();
        backgroundmodels.FavouriteItem second = savedBgs().get(1);
        FavouriteActivity a = openFavourites();
        a.findViewById(R.id.tab_bg).performClick();
        FavouriteBackgroundsAdapter grid = bgGrid(a);
        RecyclerView rv = (RecyclerView) page(a, FavouriteBgsFragment.class).getView();

        Dialog d = openDialog(rv, 0);
        d.findViewById(R.id.delet_from_favourite_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(1, grid.getItemCount());
        List<backgroundmodels.FavouriteItem> saved = savedBgs();
        assertEquals(1, saved.size());
        assertEquals(second.bgName, saved.get(0).bgName);
    }

    @Test
    public void applyingAFavouriteGradientGivesTheGradientLook() throws Exception {
        saveFavouritesInEditor(true, false);
        themes.FavouriteItem gradient = new Gson().<List<themes.FavouriteItem>>fromJson(prefs.getString("gradient_themes", null),
                new TypeToken<List<themes.FavouriteItem>>() {}.getType()).get(0);
        FavouriteActivity a = openFavourites();
        ViewPager pager = a.findViewById(R.id.themes_fav_view_pager);
        // The Gradient page exists because a gradient favourite was saved; the gradient_themes key
        // picks that page's fragment.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Gradient", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        FavouriteThemesFragment f = page(a, FavouriteThemesFragment.class, "gradient_themes");
        waitFor("favourite gradients loaded", () -> f.adapter.loadTask == null);
        RecyclerView rv = (RecyclerView) f.getView();
        assertEquals(1, f.adapter.getItemCount());

        Dialog d = openDialog(rv, 0);
        d.findViewById(R.id.set_as_keyboard_button).performClick();
        waitFor("gradient applied", () -> !d.isShowing());
        // Gradient 5 has light black text (ApplyThemeTask's table).
        int lightBlack = ContextCompat.getColor(a, R.color.gradient_light_black_color);
        // The default of 0 makes a missing font_color fail the check instead of matching by
        // chance.
        assertEquals(lightBlack, prefs.getInt("font_color", 0));

        KeyboardPreviewActivity editor = Robolectric.buildActivity(KeyboardPreviewActivity.class).setup().get();
        waitFor("editor loaded the saved look", () -> editor.themeResource != null);
        assertEquals(gradient.background, editor.themeResource);
        // Category 1 is the gradient kind, and the editor takes its font colour from the same
        // saved value.
        assertEquals(1, editor.themeCategory);
        assertEquals(gradient.code, editor.keyStylePosition);
        assertEquals(lightBlack, editor.fontColor);
        // Gradients are shown unblurred.
        assertNotNull(editor.processedBitmap);
    }

    @Test
    public void aDownloadedFavouriteBackgroundIsSetFromItsFile() throws Exception {
        saveFavouritesInEditor(false, true);
        backgroundmodels.FavouriteItem file = savedBgs().get(2);
        // The third saved Animal entry is the downloaded one; its bgName is a file path ending in
        // the file's name.
        assertTrue(file.bgName, file.bgName.endsWith("/animalsbg3.jpg"));
        FavouriteActivity a = openFavourites();
        a.findViewById(R.id.tab_bg).performClick();
        bgGrid(a);
        RecyclerView rv = (RecyclerView) page(a, FavouriteBgsFragment.class).getView();
        Dialog d = openDialog(rv, 2);
        d.findViewById(R.id.set_as_keyboard_button).performClick();
        waitFor("background set", () -> !d.isShowing());
        // bg_image holds the same file path that the editor then loads its bitmap from.
        assertEquals(file.bgName, prefs.getString("bg_image", null));
        KeyboardPreviewActivity editor = Robolectric.buildActivity(KeyboardPreviewActivity.class).setup().get();
        waitFor("editor loaded the saved look", () -> editor.themeResource != null);
        assertEquals(file.bgName, editor.bgImagePath);
        assertNotNull(editor.originalBitmap);
    }

    @Test
    public void cancelAndCloseOnlyCloseTheDialogs() throws Exception {
        saveFavouritesInEditor();
        String theme = prefs.getString(AppState.THEME_KEY, null);
        FavouriteActivity a = openFavourites();
        themeGrid(a);
        RecyclerView themesRv = (RecyclerView) page(a, FavouriteThemesFragment.class).getView();
        a.findViewById(R.id.tab_bg).performClick();
        bgGrid(a);
        RecyclerView bgsRv = (RecyclerView) page(a, FavouriteBgsFragment.class).getView();
        for (RecyclerView rv : new RecyclerView[]{themesRv, bgsRv}) {
            // Both close buttons are tried on both grids, each on a freshly opened dialog for row
            // 0.
            for (int button : new int[]{R.id.cancel_dialog_button, R.id.close_dialog}) {
                Dialog d = openDialog(rv, 0);
                d.findViewById(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(d.isShowing());
            }
        }
        assertEquals(2, savedThemes().size());
        assertEquals(2, savedBgs().size());
        // The theme key is unchanged and bg_image is still absent, so its default "empty" comes
        // back.
        assertEquals(theme, prefs.getString(AppState.THEME_KEY, null));
        assertEquals("empty", prefs.getString("bg_image", "empty"));
    }

    @Test
    public void anEmptyTabShowsNoImages() {
        // No favourites are saved in this test, so both tabs show the empty view.
        FavouriteActivity a = openFavourites();
        assertEquals(View.VISIBLE, a.themesCardView.getVisibility());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        a.findViewById(R.id.tab_bg).performClick();
        assertEquals(View.VISIBLE, a.bgsCardView.getVisibility());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
    }
}
