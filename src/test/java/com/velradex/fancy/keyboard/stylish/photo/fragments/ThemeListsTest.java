/*
 * Tests the editor's Default, Gradient and Neon theme lists against a local FileServer. setUp
 * points fancy.storageBase at the server and registers this app as the enabled, default keyboard
 * so the editor stays open. Served JPEGs are black images whose sizes tell them apart, so the
 * width of the editor's originalBitmap shows which file was loaded. For each kind, one test
 * downloads and picks themes; another starts from files already saved under the storage path,
 * picks one, favourites it, reads it back on the favourites screen and removes it. await, row and
 * favouritesPage wait on the main looper for work done elsewhere.
 */
package com.velradex.fancy.keyboard.stylish.photo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import preferenceutils.AppPreferences;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.FavouriteActivity;
import com.velradex.fancy.keyboard.stylish.photo.activities.KeyboardPreviewActivity;
import com.velradex.fancy.keyboard.stylish.photo.adapters.GradientsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.NeonThemesAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeAdapter;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeGridAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.keyboard.themes.ThemeCatalog;
import models.ThemeItem;
import server.FileServer;
import themes.FavouriteItem;

/**
 * The default, gradient and neon theme lists in the editor's themes pager: listed, downloaded
 * through the stand-in storage server, picked into the editor's preview, and kept as favourites that
 * the favourites screen reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeListsTest {

    /**
     * Every saved theme file lives under the storage path, then this folder, then a per-kind
     * folder name taken from string resources.
     */
    private static final String ROOT = "/FANCY KEYBOARD-STYLISH & PHOTO/.";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Per-test folder the server answers from, laid out like the remote paths, such as more or
     * previews/default.
     */
    private File served;
    private FileServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Static, and reset so each test resolves the storage path afresh.
        ThemeCatalog.storagePath = null;
        served = tmp.newFolder("served");
        server = new FileServer(served);
        // Set before any editor is built, so the app fetches from this server.
        System.setProperty("fancy.storageBase", server.base());
        app = RuntimeEnvironment.getApplication();
        // The editor closes itself unless this keyboard is enabled and the default one.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Fancy", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), "default_input_method",
                new ComponentName(app, LatinIME.class).flattenToString());
    }

    @After
    public void tearDown() {
        System.clearProperty("fancy.storageBase");
        server.close();
    }

    // ---- helpers ----

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds: fake main-looper time runs first, so callbacks already posted count
        // before the first check; then a real 30 ms sleep lets worker threads advance, about 6 s
        // of sleep in all.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            Thread.sleep(30);
        }
        // The message names what never happened, as passed in by the caller.
        fail("timed out waiting for " + what);
    }

    /** Writes a small JPEG of the given size (sizes tell the themes apart). */
    private static void jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        // A new BufferedImage is all black; only its size matters here.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private File stored(String folder, String name) {
        // Built from getStoragePath, ROOT, the kind's folder and the file name, the place the
        // tests expect downloads to be saved.
        return new File(ThemeCatalog.getStoragePath(app) + ROOT + folder + "/" + name);
    }

    /** Opens the editor; its themes tab (selected at start) builds the Default / Gradient / Neon pager. */
    private KeyboardPreviewActivity openEditor() throws InterruptedException {
        KeyboardPreviewActivity editor = Robolectric.buildActivity(KeyboardPreviewActivity.class).setup().get();
        // A fragment or its list may still be null while the pager builds, so each is checked
        // before shown reads it.
        await("the three theme lists", () -> shown(editor.themesFragment == null ? null : editor.themesFragment.recyclerView)
                && shown(editor.gradientsFragment == null ? null : editor.gradientsFragment.recyclerView)
                && shown(editor.neonThemesFragment == null ? null : editor.neonThemesFragment.recyclerView));
        assertFalse(editor.isFinishing());
        return editor;
    }

    private static boolean shown(RecyclerView list) {
        // A list counts as shown once it has an adapter and at least one laid-out row.
        return list != null && list.getAdapter() != null && list.getChildCount() > 0;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        // The holder exists only after layout, so the scroll is followed by a wait.
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static int icon(ImageView view) {
        // Compares icons by the resource id the shadow recorded when the drawable was created.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The favourites screen's page for this kind, once its loader (LoadFavouriteThemesTask) has run. */
    private static ThemeGridAdapter favouritesPage(String kind) throws InterruptedException {
        // A new favourites screen on each call, so it reads the favourites saved so far.
        FavouriteActivity screen = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // One-element array so the lambda can hand the adapter out.
        ThemeGridAdapter[] page = new ThemeGridAdapter[1];
        await("favourites page " + kind, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Pages are matched by their category_name argument, such as default_themes.
                if (f instanceof FavouriteThemesFragment && kind.equals(f.requireArguments().getString("category_name"))) {
                    page[0] = ((FavouriteThemesFragment) f).adapter;
                }
            }
            // loadTask returns to null when the loader has finished, so themes is complete by
            // then.
            return page[0] != null && page[0].loadTask == null;
        });
        return page[0];
    }

    // ---- default themes ----

    @Test
    public void defaultThemes_listedDownloadedAndPicked() throws Exception {
        // Preview and full image for the first two remote themes; the full images are 30 and 36
        // wide, so the editor's bitmap shows which one loaded.
        jpeg(new File(served, "previews/default/more49.jpg"), 12, 8);
        jpeg(new File(served, "more/more49.jpg"), 30, 20);
        jpeg(new File(served, "previews/default/more50.jpg"), 12, 8);
        jpeg(new File(served, "more/more50.jpg"), 36, 24);
        KeyboardPreviewActivity editor = openEditor();
        ThemesFragment themes = editor.themesFragment;
        RecyclerView list = themes.recyclerView;

        // 4 bundled themes, then 60 remote previews waiting for a download.
        assertEquals(64, themes.adapter.items.size());
        ThemeItem bundled = themes.adapter.items.get(0);
        assertFalse(bundled.needsDownload);
        // A bundled preview is its drawable id written as a string.
        assertEquals(String.valueOf(ThemeCatalog.themeIcons[0]), bundled.previewPath);
        ThemeItem remote = themes.adapter.items.get(4);
        assertTrue(remote.needsDownload);
        assertEquals(ThemeCatalog.defaultPreviewUrls[0], remote.previewPath);
        // On a remote row the heart slot shows the download icon instead.
        assertEquals(R.drawable.ic_download, icon(((ThemeAdapter.ThemeViewHolder) row(list, 4)).favouriteIcon));

        // Two downloads in a row: each saves its files and puts that theme in the preview.
        for (int position = 4; position <= 5; position++) {
            ThemeItem item = themes.adapter.items.get(position);
            ((ThemeAdapter.ThemeViewHolder) row(list, position)).cardView.performClick();
            await("download of theme " + position, () -> item.downloaded);
            // The saved name is the part of the URL after its last slash, placed in the theme_bg
            // folder.
            File background = stored(app.getString(R.string.theme_bg), ThemeCatalog.defaultMoreUrls[position - 4].substring(ThemeCatalog.defaultMoreUrls[position - 4].lastIndexOf('/') + 1));
            assertTrue(background.isFile());
            assertEquals(background.getAbsolutePath(), item.backgroundPath);
            assertFalse(item.needsDownload);
            assertEquals(position, editor.themePosition);
            assertEquals(background.getAbsolutePath(), editor.themeResource);
            // 30 for the first download and 36 for the second, the widths served above.
            assertEquals(position == 4 ? 30 : 36, editor.originalBitmap.getWidth());
        }
        // Theme 5 is a light theme: black key text; its key style is selected.
        assertEquals(0xff000000, editor.letterQView.getCurrentTextColor());
        assertEquals(5, editor.keyStyleAdapter.selectedPosition);
        // After download, the first row's slot shows the empty heart instead of the download icon.
        assertEquals(R.drawable.ic_unfavorite, icon(((ThemeAdapter.ThemeViewHolder) row(list, 4)).favouriteIcon));

        // A bundled theme is picked by its drawable.
        ((ThemeAdapter.ThemeViewHolder) row(list, 0)).cardView.performClick();
        await("pick of theme 0", () -> editor.themePosition == 0);
        // A bundled theme's resource is its ThemeCatalog.themeImages drawable id as a string, not
        // a path.
        assertEquals(String.valueOf(ThemeCatalog.themeImages[0]), editor.themeResource);
        // Category 0 is the default list; gradients are 1 and neon 2 in the tests below.
        assertEquals(0, editor.themeCategory);
        assertEquals(0xffffffff, editor.letterQView.getCurrentTextColor());
        assertEquals(0, themes.adapter.selectedPosition);
    }

    @Test
    public void defaultThemes_savedFileListedPickedAndFavourite() throws Exception {
        // Files are saved before the editor opens and nothing is served, so the list must find
        // them on disk.
        File background = stored(app.getString(R.string.theme_bg), "more49.jpg");
        File preview = stored(app.getString(R.string.default_theme_preview_bg), "more49.jpg");
        jpeg(background, 30, 20);
        jpeg(preview, 12, 8);
        KeyboardPreviewActivity editor = openEditor();
        ThemeAdapter adapter = editor.themesFragment.adapter;
        ThemeItem item = adapter.items.get(4);
        assertFalse(item.needsDownload);
        // The saved preview replaces the remote URL, so the row needs no download.
        assertEquals(preview.getAbsolutePath(), item.previewPath);
        ThemeAdapter.ThemeViewHolder row = (ThemeAdapter.ThemeViewHolder) row(editor.themesFragment.recyclerView, 4);
        row.cardView.performClick();
        await("pick of theme 4", () -> editor.themePosition == 4);
        assertEquals(background.getAbsolutePath(), editor.themeResource);
        // 30 is the saved background's width, so the pick loaded it from disk.
        assertEquals(30, editor.originalBitmap.getWidth());

        // The pick redrew the row: tap the heart on the row now shown.
        row = (ThemeAdapter.ThemeViewHolder) row(editor.themesFragment.recyclerView, 4);
        row.favouriteLayout.performClick();
        assertEquals(R.drawable.ic_favorite, icon(row.favouriteIcon));
        // A default favourite stores the preview path as id, the background path, and the list
        // position 4 as code.
        assertFavouriteReadBack("default_themes", preview.getAbsolutePath(), background.getAbsolutePath(), 4);

        // Reopened, the list flags it; the heart then removes it.
        KeyboardPreviewActivity again = openEditor();
        // Favourite flags are set by the adapter's loader, so its task must finish before the flag
        // is read.
        await("favourite flag", () -> again.themesFragment.adapter.loadTask == null);
        assertTrue(again.themesFragment.adapter.items.get(4).favourite);
        ((ThemeAdapter.ThemeViewHolder) row(again.themesFragment.recyclerView, 4)).favouriteLayout.performClick();
        assertFalse(again.themesFragment.adapter.items.get(4).favourite);
        // Removing the only favourite leaves an empty JSON array under the kind's key.
        assertEquals("[]", AppPreferences.get(app).getString("default_themes", null));
    }

    /** The favourites screen shows a page for this kind whose loader read back exactly this favourite. */
    private void assertFavouriteReadBack(String kind, String id, String background, int code) throws InterruptedException {
        ThemeGridAdapter page = favouritesPage(kind);
        // Exactly one favourite is expected, so earlier saves or duplicates would fail here.
        assertEquals(1, page.themes.size());
        FavouriteItem favourite = page.themes.get(0);
        assertEquals(id, favourite.id);
        assertEquals(background, favourite.background);
        assertEquals(code, favourite.code);
    }

    @Test
    public void downloadAnswered404_themeStaysRemote() throws Exception {
        // Nothing is served yet, so the download request fails.
        KeyboardPreviewActivity editor = openEditor();
        ThemesFragment themes = editor.themesFragment;
        ThemeItem item = themes.adapter.items.get(4);
        ThemeAdapter.ThemeViewHolder row = (ThemeAdapter.ThemeViewHolder) row(themes.recyclerView, 4);
        row.cardView.performClick();
        // The progress dialog opens with the download and closes when it has ended.
        await("the failed download", () -> ShadowDialog.getLatestDialog() == themes.progressDialog && !themes.progressDialog.isShowing());
        assertTrue(item.needsDownload);
        assertFalse(item.downloaded);
        // The item keeps its remote preview URL, and no background file is written.
        assertEquals(ThemeCatalog.defaultPreviewUrls[0], item.previewPath);
        assertFalse(stored(app.getString(R.string.theme_bg), "more49.jpg").exists());
        // The row still offers the download icon after the failure.
        assertEquals(R.drawable.ic_download, icon(((ThemeAdapter.ThemeViewHolder) row(themes.recyclerView, 4)).favouriteIcon));
        // A failed download leaves the editor open.
        assertFalse(editor.isFinishing());

        // Once the server has the theme, a second tap downloads it.
        jpeg(new File(served, "previews/default/more49.jpg"), 12, 8);
        jpeg(new File(served, "more/more49.jpg"), 30, 20);
        ((ThemeAdapter.ThemeViewHolder) row(themes.recyclerView, 4)).cardView.performClick();
        // Waits on the same item object, which the retry marks downloaded.
        await("the second download", () -> item.downloaded);
    }

    // ---- gradient themes ----

    @Test
    public void gradients_listedDownloadedAndPicked() throws Exception {
        // For gradients only previews are served, here for positions 0 and 5; the backgrounds are
        // bundled drawables.
        jpeg(new File(served, "previews/gradients/gradient_1.jpg"), 12, 8);
        jpeg(new File(served, "previews/gradients/gradient_6.jpg"), 12, 8);
        KeyboardPreviewActivity editor = openEditor();
        GradientsFragment gradients = editor.gradientsFragment;
        RecyclerView list = gradients.recyclerView;

        // 18 gradients: bundled backgrounds, remote previews.
        assertEquals(18, gradients.gradientsAdapter.items.size());
        // Unlike the default list, the first gradient is already remote at index 0.
        ThemeItem first = gradients.gradientsAdapter.items.get(0);
        assertTrue(first.needsDownload);
        assertEquals(ThemeCatalog.gradientPreviewUrls[0], first.previewPath);
        // backgroundSource is a bundled drawable id as a string, so only the preview needs
        // downloading.
        assertEquals(String.valueOf(ThemeCatalog.gradientBackgrounds[0]), first.backgroundSource);
        assertEquals(R.drawable.ic_download, icon(((GradientsAdapter.GradientViewHolder) row(list, 0)).favouriteIcon));

        // Positions 0 and 5 map to gradient_1 and gradient_6: the file number is position + 1.
        for (int position : new int[]{0, 5}) {
            ThemeItem item = gradients.gradientsAdapter.items.get(position);
            ((GradientsAdapter.GradientViewHolder) row(list, position)).cardItem.performClick();
            await("download of gradient " + position, () -> item.downloaded);
            File preview = stored(app.getString(R.string.gradient_theme_preview_bg), "gradient_" + (position + 1) + ".jpg");
            assertTrue(preview.isFile());
            // After download the item's preview points at the saved file.
            assertEquals(preview.getAbsolutePath(), item.previewPath);
            assertEquals(position, editor.themePosition);
            assertEquals(1, editor.themeCategory);
            // The editor's resource is the bundled gradient drawable, not a downloaded file.
            assertEquals(String.valueOf(ThemeCatalog.gradientBackgrounds[position]), editor.themeResource);
            // Gradient key styles start at 33: position 0 gives 33 and position 5 gives 38.
            assertEquals(position + 33, editor.keyStyleAdapter.selectedPosition);
            assertNotNull(editor.processedBitmap);
        }
        // After gradient 5 the key text uses the gradient_light_black_color resource.
        assertEquals(app.getColor(R.color.gradient_light_black_color), editor.letterQView.getCurrentTextColor());
        assertEquals(R.drawable.ic_unfavorite, icon(((GradientsAdapter.GradientViewHolder) row(list, 0)).favouriteIcon));
    }

    @Test
    public void gradients_savedFileListedPickedAndFavourite() throws Exception {
        // Only the preview is saved; the gradient's background is bundled.
        File preview = stored(app.getString(R.string.gradient_theme_preview_bg), "gradient_1.jpg");
        jpeg(preview, 12, 8);
        KeyboardPreviewActivity editor = openEditor();
        GradientsAdapter adapter = editor.gradientsFragment.gradientsAdapter;
        ThemeItem item = adapter.items.get(0);
        assertFalse(item.needsDownload);
        assertEquals(preview.getAbsolutePath(), item.previewPath);
        GradientsAdapter.GradientViewHolder row = (GradientsAdapter.GradientViewHolder) row(editor.gradientsFragment.recyclerView, 0);
        row.cardItem.performClick();
        // Waits for themeCategory to become 1, as a gradient pick sets it.
        await("pick of gradient 0", () -> editor.themeCategory == 1);
        assertEquals(String.valueOf(ThemeCatalog.gradientBackgrounds[0]), editor.themeResource);
        // Gradient 0 gives white key text, unlike gradient 5 above.
        assertEquals(0xffffffff, editor.letterQView.getCurrentTextColor());

        row = (GradientsAdapter.GradientViewHolder) row(editor.gradientsFragment.recyclerView, 0);
        row.favouriteLayout.performClick();
        assertEquals(R.drawable.ic_favorite, icon(row.favouriteIcon));
        // Here the background is the drawable id string, and the code is key style 33.
        assertFavouriteReadBack("gradient_themes", preview.getAbsolutePath(), String.valueOf(ThemeCatalog.gradientBackgrounds[0]), 33);

        KeyboardPreviewActivity again = openEditor();
        // Waits for the loader that sets the favourite flags.
        await("favourite flag", () -> again.gradientsFragment.gradientsAdapter.loadTask == null);
        assertTrue(again.gradientsFragment.gradientsAdapter.items.get(0).favourite);
        ((GradientsAdapter.GradientViewHolder) row(again.gradientsFragment.recyclerView, 0)).favouriteLayout.performClick();
        assertFalse(again.gradientsFragment.gradientsAdapter.items.get(0).favourite);
        assertEquals("[]", AppPreferences.get(app).getString("gradient_themes", null));
    }

    // ---- neon themes ----

    @Test
    public void neonThemes_listedDownloadedAndPicked() throws Exception {
        // Neon needs both files; the full images are 30 and 32 wide for themes 1 and 2.
        for (int n = 1; n <= 2; n++) {
            jpeg(new File(served, "previews/neon/neon_theme_" + n + ".jpg"), 12, 8);
            jpeg(new File(served, "neoncategory/neon_theme_" + n + ".jpg"), 28 + 2 * n, 20);
        }
        KeyboardPreviewActivity editor = openEditor();
        NeonThemesFragment neon = editor.neonThemesFragment;
        RecyclerView list = neon.recyclerView;

        // 26 remote neon themes.
        assertEquals(26, neon.adapter.themes.size());
        ThemeItem first = neon.adapter.themes.get(0);
        assertTrue(first.needsDownload);
        // The first row's preview is still the remote URL.
        assertEquals(ThemeCatalog.neonPreviewUrls[0], first.previewPath);
        assertEquals(R.drawable.ic_download, icon(((NeonThemesAdapter.NeonThemeViewHolder) row(list, 0)).favouriteIcon));

        for (int position = 0; position <= 1; position++) {
            ThemeItem item = neon.adapter.themes.get(position);
            ((NeonThemesAdapter.NeonThemeViewHolder) row(list, position)).cardView.performClick();
            // Waits until this item's download has completed.
            await("download of neon theme " + position, () -> item.downloaded);
            // Saved names match the served ones, under the neon_theme_bg and neon_theme_preview_bg
            // folders.
            File background = stored(app.getString(R.string.neon_theme_bg), "neon_theme_" + (position + 1) + ".jpg");
            assertTrue(background.isFile());
            assertTrue(stored(app.getString(R.string.neon_theme_preview_bg), "neon_theme_" + (position + 1) + ".jpg").isFile());
            assertEquals(background.getAbsolutePath(), item.backgroundPath);
            assertEquals(position, editor.themePosition);
            // Category 2 marks a neon pick.
            assertEquals(2, editor.themeCategory);
            assertEquals(background.getAbsolutePath(), editor.themeResource);
            // 30 and 32, the widths served above, so each pick loaded its own download.
            assertEquals(30 + 2 * position, editor.originalBitmap.getWidth());
        }
        // Neon theme 2 takes key style 52 and white key text.
        assertEquals(52, editor.keyStyleAdapter.selectedPosition);
        assertEquals(0xffffffff, editor.letterQView.getCurrentTextColor());
        // Row 0 now shows the empty heart, so it counts as downloaded.
        assertEquals(R.drawable.ic_unfavorite, icon(((NeonThemesAdapter.NeonThemeViewHolder) row(list, 0)).favouriteIcon));
    }

    @Test
    public void neonThemes_savedFileListedPickedAndFavourite() throws Exception {
        // Background and preview are saved beforehand, and nothing is served.
        File background = stored(app.getString(R.string.neon_theme_bg), "neon_theme_1.jpg");
        File preview = stored(app.getString(R.string.neon_theme_preview_bg), "neon_theme_1.jpg");
        jpeg(background, 30, 20);
        jpeg(preview, 12, 8);
        KeyboardPreviewActivity editor = openEditor();
        NeonThemesAdapter adapter = editor.neonThemesFragment.adapter;
        ThemeItem item = adapter.themes.get(0);
        // Found on disk, so no download is needed.
        assertFalse(item.needsDownload);
        assertEquals(preview.getAbsolutePath(), item.previewPath);
        NeonThemesAdapter.NeonThemeViewHolder row = (NeonThemesAdapter.NeonThemeViewHolder) row(editor.neonThemesFragment.recyclerView, 0);
        row.cardView.performClick();
        // Waits for the category to become 2, as a neon pick sets it.
        await("pick of neon theme 0", () -> editor.themeCategory == 2);
        assertEquals(background.getAbsolutePath(), editor.themeResource);
        // Neon theme 0 takes key style 51, one below theme 1's 52.
        assertEquals(51, editor.keyStyleAdapter.selectedPosition);

        row = (NeonThemesAdapter.NeonThemeViewHolder) row(editor.neonThemesFragment.recyclerView, 0);
        row.favouriteLayout.performClick();
        assertEquals(R.drawable.ic_favorite, icon(row.favouriteIcon));
        // A neon favourite stores the preview path, the background path, and key style 51 as code.
        assertFavouriteReadBack("neon_themes", preview.getAbsolutePath(), background.getAbsolutePath(), 51);

        KeyboardPreviewActivity again = openEditor();
        // Waits for the favourite flags to be loaded.
        await("favourite flag", () -> again.neonThemesFragment.adapter.loadTask == null);
        assertTrue(again.neonThemesFragment.adapter.themes.get(0).favourite);
        ((NeonThemesAdapter.NeonThemeViewHolder) row(again.neonThemesFragment.recyclerView, 0)).favouriteLayout.performClick();
        assertFalse(again.neonThemesFragment.adapter.themes.get(0).favourite);
        // The neon_themes key ends as an empty JSON array.
        assertEquals("[]", AppPreferences.get(app).getString("neon_themes", null));
    }
}
