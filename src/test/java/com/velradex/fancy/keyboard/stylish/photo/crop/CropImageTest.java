/*
 * Runs the crop activity under Robolectric with native graphics and checks where it cuts. picture
 * writes a PNG whose green band is exactly the region a correct 3:2 crop keeps. crop launches the
 * activity with the editor's extras and decodes whatever it wrote to the target. assertGreen
 * samples pixels just inside the result's edges. A good run must finish with RESULT_OK and echo
 * the target path; an unreadable source must finish without OK and create no file.
 */
package com.velradex.fancy.keyboard.stylish.photo.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The crop screen's rule: the largest centred aspectX:aspectY part of the picked image; errors cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A PNG, red except for a green band [from, to) across its longer side's middle. */
    private File picture(int width, int height, int from, int to) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // Only the band is clipped, so the second drawColor paints just that strip: for 400x100
        // with 125 and 275, columns 125 to 274 turn green and the rest stays red.
        if (width > height) canvas.clipRect(from, 0, to, height);
        else canvas.clipRect(0, from, width, to);
        canvas.drawColor(Color.GREEN);
        File file = folder.newFile(width + "x" + height + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the band's edges stay sharp in the source; the quality argument
            // has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the crop screen as the editor does (KeyboardPreviewActivity.startCrop) and returns the cropped bitmap, or null. */
    private Bitmap crop(String source, File target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", target.getPath()).putExtra("uri_path", source)
                .putExtra("scale", true).putExtra("aspectX", 3).putExtra("aspectY", 2);
        CropImage screen = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        // setup runs the whole crop, so the activity has already finished here whether it
        // succeeded or cancelled.
        assertTrue(screen.isFinishing());
        if (shadowOf(screen).getResultCode() != Activity.RESULT_OK) return null;
        assertEquals(target.getPath(), shadowOf(screen).getResultIntent().getStringExtra("image-path"));
        return BitmapFactory.decodeFile(target.getPath());
    }

    private static void assertGreen(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // The output is a JPEG, so colours are checked with margins rather than exactly; the pixel
        // in hex is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void cutsTheLargestCentredThreeByTwoOfWideAndTallImages() throws Exception {
        // 400x100: 150x100 from x = 125; the green band is exactly that part.
        Bitmap wide = crop(fileUri(picture(400, 100, 125, 275)), folder.newFile("wide.jpg"));
        assertEquals(150, wide.getWidth());
        assertEquals(100, wide.getHeight());
        // Samples sit 3 pixels inside each edge, clear of JPEG smearing, yet a crop shifted by a
        // few pixels more would put them in the red.
        assertGreen(wide, 3, 50);
        assertGreen(wide, 146, 50);
        // 90x300 given as a plain path: 90x60 from y = 120.
        Bitmap tall = crop(picture(90, 300, 120, 180).getPath(), folder.newFile("tall.jpg"));
        assertEquals(90, tall.getWidth());
        assertEquals(60, tall.getHeight());
        assertGreen(tall, 45, 3);
        assertGreen(tall, 45, 56);
    }

    @Test
    public void anUnreadablePictureCancelsAndWritesNothing() throws Exception {
        // The out folder doesn't exist beforehand, so any file there could only come from the
        // activity.
        File target = new File(folder.getRoot(), "out/.sample");
        assertEquals(null, crop(new File(folder.getRoot(), "missing.jpg").getPath(), target));
        assertFalse(target.exists());
    }

    private static String fileUri(File file) {
        return android.net.Uri.fromFile(file).toString();
    }
}
