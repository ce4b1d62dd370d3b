/*
 * Decodes a picked image named in the starting intent, cuts it to the requested aspect, saves it
 * as a JPEG and returns the saved path. All the work runs in onCreate on the main thread, and the
 * activity finishes without showing a layout. decode opens the source twice through open, and crop
 * is a pure helper. Any failure, running out of memory included, returns RESULT_CANCELED.
 */
package com.velradex.fancy.keyboard.stylish.photo.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen of the editor's gallery path. Reads the picked image ("uri_path": content URI or file
 * path; else "image-path"), cuts the largest centred rectangle of aspect "aspectX":"aspectY", saves it
 * as JPEG to "image-path" and returns that path under "image-path" with RESULT_OK.
 */
public class CropImage extends Activity {
    public static final String IMAGE_PATH = "image-path";
    public static final String URI_PATH = "uri_path";
    public static final String SCALE = "scale";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";
    /** Longest side the picked image is decoded at, so a camera photo fits in memory. */
    public static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String outputPath = intent.getStringExtra(IMAGE_PATH);
        String source = intent.getStringExtra(URI_PATH);
        // With no separate source, the picture is read from the output path and then written back
        // to it, which replaces the original file.
        if (source == null) {
            source = outputPath;
        }
        // Scaling is on unless the caller passes false; aspect values of 0, the default, leave the
        // whole image uncropped.
        boolean scale = intent.getBooleanExtra(SCALE, true);
        int aspectX = intent.getIntExtra(ASPECT_X, 0);
        int aspectY = intent.getIntExtra(ASPECT_Y, 0);
        try {
            Bitmap bitmap = decode(source, scale);
            // A null bitmap means the stream could not be decoded as an image, and with no output
            // path there is nowhere to write.
            if (bitmap == null || outputPath == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            Bitmap cropped = crop(bitmap, aspectX, aspectY);
            File output = new File(outputPath);
            if (output.getParentFile() != null) {
                output.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(output);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            // crop hands back the source itself when nothing is cut, so its result is recycled
            // only when it is a separate bitmap.
            if (cropped != bitmap) {
                cropped.recycle();
            }
            bitmap.recycle();
            Intent result = new Intent();
            result.putExtra(IMAGE_PATH, output.getPath());
            setResult(RESULT_OK, result);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Decodes the image, sampled down to MAX_SIDE when scale is set. */
    public final Bitmap decode(String source, boolean scale) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the stream
        // can't be rewound, so it is opened again for the real decode.
        bounds.inJustDecodeBounds = true;
        InputStream in = open(source);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until both sides fit. For a 4000x3000 photo, 4000/1 = 4000 is
        // over 2048, then 4000/2 = 2000 and 3000/2 = 1500 fit, so it decodes at sample 2, about
        // 2000x1500.
        while (scale && (bounds.outWidth / options.inSampleSize > MAX_SIDE || bounds.outHeight / options.inSampleSize > MAX_SIDE)) {
            options.inSampleSize *= 2;
        }
        in = open(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    public final InputStream open(String source) throws IOException {
        if (source.startsWith("content:") || source.startsWith("file:") || source.startsWith("android.resource:")) {
            return getContentResolver().openInputStream(Uri.parse(source));
        }
        return new FileInputStream(source);
    }

    /** The largest centred part of the bitmap with the aspect aspectX:aspectY (whole bitmap when unset). */
    public static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int cropWidth = width;
        // Full width is tried first, using long arithmetic so a large side times the aspect can't
        // overflow an int. For 2000x1500 at 1:1 the height would be 2000, which exceeds 1500, so
        // the crop becomes 1500x1500 at x offset 250 and y offset 0.
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        if (cropWidth == width && cropHeight == height) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
