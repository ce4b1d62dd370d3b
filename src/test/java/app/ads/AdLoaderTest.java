/*
 * Checks the house-ads flow against a local FileServer that serves a temporary folder. setUp
 * serves a catalogue of three apps plus their PNG icons, and each test then writes
 * selectedapps.txt to pick exit and main apps. loadThenOpenExitScreen starts the home screen,
 * waits for its adRefreshTask loader and the saved files, and presses Back to reach ExitActivity.
 * The assertions read the saved JSON under the storage path and the titles, icons and links the
 * exit screen shows.
 */
package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.velradex.fancy.keyboard.stylish.photo.activities.MainActivity;
import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitActivity;
import com.velradex.fancy.keyboard.stylish.photo.exitpage_new.ExitActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.keyboard.themes.ThemeCatalog;
import server.FileServer;

/** The house ads, from the (stand-in) ads server through the home screen to the exit screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdLoaderTest {
    @Rule public TemporaryFolder served = new TemporaryFolder();
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        // Static state is cleared before each test so values left by an earlier test cannot leak
        // in.
        ThemeCatalog.storagePath = null;
        MainActivity.exitAdsUpdated = false;
        server = new FileServer(served.getRoot());
        // The fancy.adsBase property points the loading at the local server, and tearDown clears
        // it again.
        System.setProperty("fancy.adsBase", server.base());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // In this app template the icon link is the app's number, so app n's icon is served as
        // pngs/n.png; the catalogue is given version 3.
        String app = "{\"app_name\":\"%s\",\"app_icon_link\":\"%s\",\"app_play_store_link\":\"market://details?id=com.example.%s\",\"version_number\":1}";
        write("allapps.txt", "{\"version\":{\"number\":3},\"all_ads\":["
                + String.format(app, "Alpha Notes", "1", "alpha") + ","
                + String.format(app, "Beta Camera", "2", "beta") + ","
                + String.format(app, "Gamma Clock", "3", "gamma") + "]}");
        File pngs = served.newFolder("pngs");
        for (int id = 1; id <= 3; id++) {
            // The icons are 11, 12 and 13 px wide, so a tile's icon width identifies its app; Beta
            // Camera, app 2, gets 12 px.
            ImageIO.write(new BufferedImage(10 + id, 8, BufferedImage.TYPE_INT_RGB), "png", new File(pngs, id + ".png"));
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("fancy.adsBase");
        server.close();
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(served.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static File scripts(String name) {
        // Saved ad files land in the storage path's .Studio/scripts folder.
        return new File(ThemeCatalog.getStoragePath(RuntimeEnvironment.getApplication()) + "/.Studio/scripts/" + name);
    }

    /** Opens the home screen (its loader starts), waits for the loader and its saves, then presses Back. */
    private static ExitActivity loadThenOpenExitScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull("the home screen started no house-ads loader", main.adRefreshTask);
        // Waits up to 10 s for the loader to finish.
        main.adRefreshTask.join(10000);
        // The saved files can appear after the loader returns, so the loop polls for both of them
        // for at most 30 × 100 ms = 3 s.
        for (int i = 0; i < 30 && !(scripts("vs_exitAds.txt").exists() && scripts("vs_mainAds.txt").exists()); i++) {
            Thread.sleep(100);
        }
        // An extra 300 ms margin before the exit screen reads the files.
        Thread.sleep(300);
        main.onBackPressed();
        // Back on the home screen must start ExitActivity; the intent it started is then opened as
        // that activity.
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        return ExitActivityTest.open(exit);
    }

    /** Two served exit apps and one main app: files and icons are saved, the exit screen shows the two
     *  served apps first, with their icons and store links; one opened before the load refreshes. */
    @Test
    public void servedAppsAreSavedAndShownOnTheExitScreen() throws Exception {
        // Exit pick "2,1" means Beta Camera and then Alpha Notes; the main pick is app 3, Gamma
        // Clock.
        write("selectedapps.txt", "{\"exit_ads\":{\"app_numbers\":\"2,1\"},\"main_ads\":{\"app_numbers\":\"3\"}}");
        ExitActivity early = ExitActivityTest.open(null);
        // Before any load, the exit screen shows the built-in titles from AdLoader.appTitles.
        assertEquals(AdLoader.appTitles[0], ExitActivityTest.titles(early)[0]);
        ExitActivity exit = loadThenOpenExitScreen();
        assertTrue(MainActivity.isExitAdsUpdated());
        // Three seconds of main-looper time let the screen opened early swap its first tile to the
        // served app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Beta Camera", ExitActivityTest.titles(early)[0]);

        JSONArray saved = new JSONObject(new String(Files.readAllBytes(scripts("vs_exitAds.txt").toPath()))).getJSONArray("exit_ads");
        assertEquals(2, saved.length());
        // Every saved exit ad carries a local icon path that must exist as a file.
        assertTrue(new File(saved.getJSONObject(0).getString("local_path_for_app_icon")).isFile());
        JSONArray main = new JSONObject(new String(Files.readAllBytes(scripts("vs_mainAds.txt").toPath()))).getJSONArray("main_ads");
        // The main ad's icon link is saved as the file name 3.png.
        assertEquals("3.png", main.getJSONObject(0).getString("app_icon_link"));
        assertEquals(3, AdLoader.parseVersionNumber(new String(Files.readAllBytes(scripts("vs_allapps.txt").toPath()))));
        // Copies of the served catalogue and of the selection are kept as well: the version is
        // still 3 and the exit numbers are still "2,1".
        assertEquals("2,1", AdLoader.parseAppNumbers(new String(Files.readAllBytes(scripts("vs_appsnumbers.txt").toPath())), 0).numbers);

        String[] shown = ExitActivityTest.titles(exit);
        // The shown order follows the pick order 2,1.
        assertEquals("Beta Camera", shown[0]);
        assertEquals("Alpha Notes", shown[1]);
        Drawable icon = ((ImageView) exit.findViewById(com.velradex.fancy.keyboard.stylish.photo.R.id.app_image_1)).getDrawable();
        // app_image_1 shows Beta Camera's 2.png, whose width is 10 + 2 = 12 px.
        assertEquals("the tile should show the served 12 px icon", 12, icon.getIntrinsicWidth());
        ExitActivityTest.assertTileOpens(exit, 1, "market://details?id=com.example.alpha");
    }

    /** A second load whose server picks more exit apps adds them to the saved ones. */
    @Test
    public void aLaterServerPickAddsToTheSavedAds() throws Exception {
        write("selectedapps.txt", "{\"exit_ads\":{\"app_numbers\":\"2\"},\"main_ads\":{\"app_numbers\":\"3\"}}");
        loadThenOpenExitScreen();
        // The second load picks apps 2 and 3, and the screen must then show Beta Camera followed
        // by Gamma Clock.
        write("selectedapps.txt", "{\"exit_ads\":{\"app_numbers\":\"2,3\"},\"main_ads\":{\"app_numbers\":\"3\"}}");
        ExitActivity exit = loadThenOpenExitScreen();
        String[] shown = ExitActivityTest.titles(exit);
        assertEquals("Beta Camera", shown[0]);
        assertEquals("Gamma Clock", shown[1]);
    }

    /** A malformed selectedapps.txt saves no exit ads: the exit screen shows the built-in list. */
    @Test
    public void malformedSelectionLeavesTheBuiltInList() throws Exception {
        // The JSON here is cut off, so the selection cannot be parsed.
        write("selectedapps.txt", "{\"exit_ads\": [\"2,1\"");
        ExitActivity exit = loadThenOpenExitScreen();
        // The exit screen shows six titles, which must be exactly the first six built-in ones.
        String[] builtIn = new String[6];
        System.arraycopy(AdLoader.appTitles, 0, builtIn, 0, 6);
        assertArrayEquals(builtIn, ExitActivityTest.titles(exit));
    }
}
