/*
 * Tests the background categories in the editor against a local FileServer rooted at the served
 * folder, with the fancy.storageBase property pointing the app at it. openEditor makes this app
 * the enabled and default keyboard before building the editor. await alternates real sleeps with
 * fake main-looper time, so download threads and UI callbacks both make progress. openCategory,
 * tile and tap reach a category page, a bound grid cell and a click with its animation finished,
 * and serve writes the images the server returns. The helpers are static so other tests can open
 * the editor the same way.
 */
package com.velradex.fancy.keyboard.stylish.photo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import preferenceutils.AppPreferences;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.velradex.fancy.keyboard.stylish.photo.LatinIME;
import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.KeyboardPreviewActivity;
import com.velradex.fancy.keyboard.stylish.photo.adapters.BackgroundsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.keyboard.themes.ThemeCatalog;
import backgroundmodels.BackgroundItem;
import server.FileServer;

/** Background categories — listed, downloaded through the stub server, set in the editor, kept as favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BgsFragmentTest {
    /** Position of "Animal" in the editor's 13-page background pager (2 bundled + 8 remote images). */
    static final int ANIMAL = 3;

    /**
     * Root of the files the server returns, laid out in category subfolders such as animals.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    /**
     * A new server for each test, closed in tearDown.
     */
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        // Static, so it is reset before every test rather than carried over from an earlier one.
        ThemeCatalog.storagePath = null;
        server = new FileServer(served.getRoot());
        // Set before any activity starts, so downloads reach this server.
        System.setProperty("fancy.storageBase", server.base());
    }

    @After
    public void tearDown() {
        System.clearProperty("fancy.storageBase");
        server.close();
    }

    /** Opens the editor with the app's keyboard enabled and default (else it closes) and waits for its setup. */
    public static KeyboardPreviewActivity openEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Fancy", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), "default_input_method",
                new ComponentName(app, LatinIME.class).flattenToString());
        KeyboardPreviewActivity editor = Robolectric.buildActivity(KeyboardPreviewActivity.class).setup().get();
        // The pager adapter is attached after setup() returns, so the test waits for it instead of
        // reading it at once.
        await(() -> ((ViewPager) editor.findViewById(R.id.bgs_view_pager)).getAdapter() != null);
        assertFalse(editor.isFinishing());
        return editor;
    }

    /** Lets background threads run on the real clock and the main looper on fake time until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 seconds: the real sleep lets worker threads move,
        // and idleFor then runs whatever they posted to the main looper.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more so a timeout fails with a message instead of returning quietly.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The Backgrounds tab, then the category's tab in the pager strip. */
    static BgsFragment openCategory(KeyboardPreviewActivity editor, int index) throws Exception {
        editor.findViewById(R.id.tab_bg).performClick();
        ((SmartTabLayout) editor.findViewById(R.id.viewpagertablayout)).getTabAt(index).performClick();
        ViewPager pager = editor.findViewById(R.id.bgs_view_pager);
        await(() -> {
            // getPage returns null until the pager has created that fragment, and the grid has
            // children only once its adapter has bound rows.
            BgsFragment page = (BgsFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index);
            return page != null && page.recyclerView != null && page.recyclerView.getChildCount() > 0;
        });
        return (BgsFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index);
    }

    static BackgroundsAdapter.BackgroundViewHolder tile(BgsFragment page, int position) throws Exception {
        // Off-screen positions have no view holder, so the grid is scrolled there first and the
        // test waits for the layout.
        page.recyclerView.scrollToPosition(position);
        await(() -> page.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return (BackgroundsAdapter.BackgroundViewHolder) page.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Taps a view and runs its bounce animation to the end. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A served JPEG with a sharp edge (so a blur shows): left half red, right half blue. */
    void serve(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // Clipped to x 30..59, so only the right half of the 60x40 bitmap turns blue and the edge
        // sits at x = 30.
        canvas.clipRect(30, 0, 60, 40);
        canvas.drawColor(Color.BLUE);
        File file = new File(served.getRoot(), path);
        // Creates the category folder, such as animals, under the served root.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    @Test
    public void categoryListsBundledAndRemoteAndDownloadsThroughTheServer() throws Exception {
        // Only the first two remote images exist on the server, under the names the category
        // expects at positions 2 and 3.
        serve("animals/animalsbg3.jpg");
        serve("animals/animalsbg4.jpg");
        BgsFragment page = openCategory(openEditor(), ANIMAL);
        assertEquals(2 + 8, page.adapter.getItemCount());
        BackgroundItem bundled = page.adapter.backgrounds.get(0);
        // A bundled item names its drawable by resource id as a string and has nothing to
        // download.
        assertEquals(String.valueOf(R.drawable.elephant_animals_bg), bundled.bgName);
        assertFalse(bundled.needsDownload);
        assertEquals(View.GONE, tile(page, 0).downloadIcon.getVisibility());
        BackgroundItem remote = page.adapter.backgrounds.get(2);
        assertTrue(remote.needsDownload);
        assertEquals(ThemeCatalog.animalsUrls[0], remote.url);
        assertEquals(View.VISIBLE, tile(page, 2).downloadIcon.getVisibility());

        // The download icon of one tile, the card of the next: both download.
        tap(tile(page, 2).downloadIcon);
        // Waits for the download to finish and clear needsDownload before the next tap.
        await(() -> !page.adapter.backgrounds.get(2).needsDownload);
        tap(tile(page, 3).cardView);
        await(() -> !page.adapter.backgrounds.get(3).needsDownload);
        // After download, an item's bgName is the absolute path of the file in the category
        // folder, and the fragment's items list agrees with the adapter's.
        File dir = page.getCategoryDir();
        for (int position = 2; position <= 3; position++) {
            String name = position == 2 ? "animalsbg3.jpg" : "animalsbg4.jpg";
            assertEquals(new File(dir, name).getAbsolutePath(), page.adapter.backgrounds.get(position).bgName);
            assertEquals(page.adapter.backgrounds.get(position).bgName, page.items.get(position).bgName);
            assertNotNull(android.graphics.BitmapFactory.decodeFile(new File(dir, name).getPath()));
            BackgroundsAdapter.BackgroundViewHolder holder = tile(page, position);
            assertEquals(View.GONE, holder.downloadIcon.getVisibility());
            assertEquals(View.VISIBLE, holder.favouriteIcon.getVisibility());
        }
        // The progress dialog is closed once both downloads end.
        assertFalse(page.progressDialog.isShowing());

        // Opened again, the category lists the two files as local and the rest as remote.
        KeyboardPreviewActivity editor = openEditor();
        // A new editor reads the category folder again, so the saved files show as local without
        // any download.
        BgsFragment again = openCategory(editor, ANIMAL);
        assertEquals(10, again.adapter.getItemCount());
        assertEquals(new File(dir, "animalsbg4.jpg").getAbsolutePath(), again.adapter.backgrounds.get(3).bgName);
        assertFalse(again.adapter.backgrounds.get(3).needsDownload);
        // Position 4 was never served or downloaded, so it is still remote.
        assertTrue(again.adapter.backgrounds.get(4).needsDownload);

        // All thirteen categories, each a page with its own grid (Allah 20 images, the others 10).
        assertEquals(13, ((ViewPager) editor.findViewById(R.id.bgs_view_pager)).getAdapter().getCount());
        // Each category tab is opened in turn, and its fragment's categoryName must match
        // ThemeCatalog.categoryNames at the same index.
        for (int n = 0; n < 13; n++) {
            BgsFragment category = openCategory(editor, n);
            assertEquals(ThemeCatalog.categoryNames[n], category.categoryName);
            assertEquals(n == 0 ? 20 : 10, category.adapter.getItemCount());
        }
    }

    @Test
    public void settingADownloadedBackgroundReachesTheEditorBlurred() throws Exception {
        serve("animals/animalsbg3.jpg");
        KeyboardPreviewActivity editor = openEditor();
        BgsFragment page = openCategory(editor, ANIMAL);
        tap(tile(page, 2).downloadIcon);
        await(() -> !page.adapter.backgrounds.get(2).needsDownload);

        // Tapping the card of an image already downloaded sets it in the editor instead of
        // downloading it.
        tap(tile(page, 2).cardView);
        String path = page.adapter.backgrounds.get(2).bgName;
        assertEquals(path, editor.bgImagePath);
        assertEquals(2, editor.bgPosition);
        assertEquals("Animal", editor.selectedCategory);
        // The original bitmap is the decoded 60x40 served file, before any blur.
        assertEquals(60, editor.originalBitmap.getWidth());
        // Blurred with the slider's radius: the sharp red/blue edge is softened in the preview.
        assertTrue(editor.blurSeekBar.getProgress() > 0);
        Bitmap shown = ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap();
        // Identity, not equality: the preview shows the processed bitmap object itself.
        assertTrue(shown == editor.processedBitmap);
        // sameAs compares size and pixels, so the blurred copy must differ from the original
        // somewhere.
        assertFalse(shown.sameAs(editor.originalBitmap));
        // The chosen tile shows its selection overlay.
        assertEquals(View.VISIBLE, tile(page, 2).selectOverlay.getVisibility());
    }

    @Test
    public void favouriteIsSavedUnderTheCategoryAndReadBack() throws Exception {
        BgsFragment page = openCategory(openEditor(), ANIMAL);
        // Position 1 is the second bundled image, the lion drawable.
        tap(tile(page, 1).favouriteLayout);
        // Favourites are saved as a JSON string keyed by the category name, holding each item's
        // bgName and position.
        String saved = AppPreferences.get(RuntimeEnvironment.getApplication()).getString("Animal", null);
        assertNotNull(saved);
        assertTrue(saved, saved.contains("\"bgName\":\"" + R.drawable.lion_animals_bg + "\""));
        assertTrue(saved, saved.contains("\"position\":1"));

        BgsFragment again = openCategory(openEditor(), ANIMAL);
        // A fresh editor marks the saved position as favourite and leaves position 0 unmarked.
        assertTrue(again.adapter.backgrounds.get(1).isFavourite);
        assertFalse(again.adapter.backgrounds.get(0).isFavourite);
        // The heart icon is identified by the resource it was created from.
        assertEquals(shadowOf(tile(again, 1).favouriteIcon.getDrawable()).getCreatedFromResId(), R.drawable.ic_favorite);

        // A second tap removes it.
        tap(tile(again, 1).favouriteLayout);
        // Removing the last favourite leaves an empty JSON array stored, not a missing key.
        assertEquals("[]", AppPreferences.get(RuntimeEnvironment.getApplication()).getString("Animal", null));
        assertFalse(again.adapter.backgrounds.get(1).isFavourite);
    }

    @Test
    public void failedOrOfflineDownloadLeavesTheImageRemote() throws Exception {
        // Nothing served: the server answers 404.
        BgsFragment page = openCategory(openEditor(), ANIMAL);
        tap(tile(page, 2).downloadIcon);
        // downloadTask returns to null when the task ends, whether it succeeded or failed.
        await(() -> page.downloadTask == null);
        // A failed download changes nothing: the image is still remote, the progress dialog is
        // closed and the download icon is still visible.
        assertTrue(page.adapter.backgrounds.get(2).needsDownload);
        assertFalse(page.progressDialog.isShowing());
        assertEquals(View.VISIBLE, tile(page, 2).downloadIcon.getVisibility());

        // Offline: the check-internet dialog, no download.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(tile(page, 3).downloadIcon);
        // The network check comes before any task starts, so downloadTask stays null.
        assertNull(page.downloadTask);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog must not be a ProgressDialog, so it can't be the download's.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertTrue(page.adapter.backgrounds.get(3).needsDownload);
    }
}
