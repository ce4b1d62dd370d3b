/*
 * Runs the app's gallery flow from start to finish under Robolectric. The editor's background tab
 * starts GalleryActivity for a result. The gallery lists albums and photos from FakeMediaStore,
 * which is registered as the MediaStore authority, and a tapped tile returns that photo's content
 * URI. The editor sends the URI on to CropImage, and the cropped file becomes its background.
 * FakeMediaStore keeps its rows in static lists that every test shares, so setUp refills them with
 * two Camera photos, and a test may add or clear photos before it builds an activity. Results
 * never travel between activities here: each test passes them back by hand with receiveResult and
 * polls with BgsFragmentTest.await until the views it needs are bound.
 */
package com.velradex.fancy.keyboard.stylish.photo.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import preferenceutils.AppPreferences;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.KeyboardPreviewActivity;
import com.velradex.fancy.keyboard.stylish.photo.crop.CropImage;
import com.velradex.fancy.keyboard.stylish.photo.fragments.BgsFragmentTest;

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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.themes.ThemeCatalog;

/** A gallery photo is picked, cropped 3:2 and used (blurred) as the background, then saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryActivityTest {

    /** The device's media store: rows are the files in {@link #images} (_id = index + 1), newest last, each in the album {@link #albums} names. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates reads the same lists the test
         * fills. Index i is the row with _id i + 1, so albums must always stay the same length as
         * images.
         */
        static final List<File> images = new ArrayList<>();
        static final List<String> albums = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /** Newest first; the album's name doubles as its bucket id. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the columns the caller asked for, in the caller's order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Walking down from the last index gives newest first: with the setUp photos,
            // square.jpg (_id 2) comes before wide.jpg (_id 1).
            for (int i = images.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // _ID gets the long i + 1, and every other column, whatever its name, gets the
                    // album name, so both the bucket id and the bucket name read Camera.
                    row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? (Object) (long) (i + 1) : albums.get(i);
                }
                // The selection text is never read; only args[0] is compared with the album. With
                // args {"Screenshots"} only shot.jpg is returned, and with null args every photo
                // is. sortOrder is not applied either.
                if (args == null || args[0].equals(albums.get(i))) cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The URI's trailing id picks the file, so id 2 opens images.get(1); an id outside
            // 1..size throws IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(images.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes change nothing: insert gives null, and delete and update report zero rows,
         * leaving both lists as they were.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Holds the JPEG files and is removed after each test, which is one reason setUp rebuilds the
     * lists every time.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // A static field keeps its value across tests, so it is reset here before each one.
        ThemeCatalog.storagePath = null;
        // Both lists are cleared together so that their indices stay paired.
        FakeMediaStore.images.clear();
        FakeMediaStore.albums.clear();
        // wide.jpg becomes _id 1 and square.jpg _id 2, both in Camera.
        addPhoto("wide.jpg", 300, 100, "Camera");
        addPhoto("square.jpg", 300, 300, "Camera");
        // With the provider under MediaStore.AUTHORITY, the app's queries and file opens on
        // MediaStore URIs reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Adds to the media store a JPEG with a red top half and a blue bottom half. */
    private void addPhoto(String name, int width, int height, String album) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // Clipping to the lower half means the second drawColor paints only rows from height/2
        // down; for 300x100 that is rows 50 to 99.
        canvas.clipRect(0, height / 2, width, height);
        canvas.drawColor(Color.BLUE);
        File file = folder.newFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Appending to both lists at once gives the new photo _id equal to the new size and makes
        // it the newest.
        FakeMediaStore.images.add(file);
        FakeMediaStore.albums.add(album);
    }

    /** The editor's gallery button: returns the GalleryActivity it starts, with request code 1. */
    private static ShadowActivity.IntentForResult tapGalleryButton(KeyboardPreviewActivity editor) {
        editor.findViewById(R.id.tab_bg).performClick();
        editor.findViewById(R.id.gallery_image_button).performClick();
        // Only records the launch: the gallery is not run, so the caller builds it from
        // started.intent.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        return started;
    }

    @Test
    public void pickedPhotoIsCroppedThreeByTwoAndBecomesTheSavedBackground() throws Exception {
        // The permission is granted before the gallery is built, so it can load without the
        // request the other tests go through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        KeyboardPreviewActivity editor = BgsFragmentTest.openEditor();
        ShadowActivity.IntentForResult toGallery = tapGalleryButton(editor);

        // setup() drives the activity through create, start and resume.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery.intent).setup().get();
        RecyclerView albums = gallery.findViewById(R.id.folders_recycler_view);
        RecyclerView grid = gallery.findViewById(R.id.gridGallery);
        // Waits until both lists have bound rows, tile 1 of the grid and album 0, since the
        // assertions below read their view holders.
        BgsFragmentTest.await(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null
                && albums.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, albums.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.albumName)).getText().toString());
        // Both setUp photos are in Camera, so there is one album holding two tiles.
        assertEquals(2, grid.getAdapter().getItemCount());

        // Newest first: the square photo (_id 2) is the first tile.
        ((GalleryController.GridImageAdapter.GridImageViewHolder) grid.findViewHolderForAdapterPosition(0)).cardView.performClick();
        // One tile click both sets RESULT_OK and finishes the gallery.
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        String picked = shadowOf(gallery).getResultIntent().getStringExtra("image_uri");
        // _id 2 appended to EXTERNAL_CONTENT_URI is the square photo's content URI.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2).toString(), picked);

        // Hands the gallery's result to the editor, matched by the intent to its request code 1.
        shadowOf(editor).receiveResult(toGallery.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        ShadowActivity.IntentForResult toCrop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), toCrop.intent.getComponent().getClassName());
        // Crop results come back under request code 2, apart from the gallery's 1.
        assertEquals(2, toCrop.requestCode);
        assertEquals(picked, toCrop.intent.getStringExtra("uri_path"));

        CropImage crop = Robolectric.buildActivity(CropImage.class, toCrop.intent).setup().get();
        // Cropping happens during setup and finishes the activity with no user step.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String croppedPath = shadowOf(crop).getResultIntent().getStringExtra("image-path");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(croppedPath, bounds);
        // The square 300x300 source cropped to 3:2 keeps its full width, so the height is 300 * 2
        // / 3 = 200.
        assertEquals(300, bounds.outWidth);
        assertEquals(200, bounds.outHeight);

        shadowOf(editor).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The editor keeps the crop's path and decodes it at its full 300x200 size.
        assertEquals(croppedPath, editor.galleryImagePath);
        assertEquals(300, editor.originalBitmap.getWidth());
        assertEquals(200, editor.originalBitmap.getHeight());
        Bitmap shown = ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap();
        // This is an identity check: the preview holds processedBitmap itself.
        assertTrue(shown == editor.processedBitmap);
        // Pixels that differ from the original show that processing changed the image.
        assertFalse("not blurred", shown.sameAs(editor.originalBitmap));

        // Done saves the look with the cropped photo as its background.
        editor.findViewById(R.id.card).performClick();
        // Polled, since the preference may be written after the click returns.
        BgsFragmentTest.await(() -> croppedPath.equals(AppPreferences.get(editor).getString("gallery_image_path", null)));
        // bg_image holds the R.string.empty text rather than a preset background name.
        assertEquals(editor.getString(R.string.empty), AppPreferences.get(editor).getString("bg_image", null));
    }

    @Test
    public void grantedOnRequestItListsTheAlbumsAndATapInAnotherAlbumReturnsThatPhoto() throws Exception {
        // shot.jpg becomes _id 3, the newest photo, in its own album, Screenshots.
        addPhoto("shot.jpg", 120, 80, "Screenshots");
        // Built with no intent and no permission granted, so the gallery asks for permission.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The grant is recorded in the shadow app before the callback, so any permission check the
        // gallery makes there passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView albums = gallery.findViewById(R.id.folders_recycler_view);
        RecyclerView grid = gallery.findViewById(R.id.gridGallery);
        BgsFragmentTest.await(() -> albums.findViewHolderForAdapterPosition(1) != null);
        // Albums in order of their newest photo; the first album's photos fill the grid.
        assertEquals("Screenshots", ((TextView) albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.albumName)).getText().toString());
        // Screenshots holds only shot.jpg, so the grid shows one tile.
        assertEquals(1, grid.getAdapter().getItemCount());

        // A click on folder_back in Camera's row loads that album into the grid.
        albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.folder_back).performClick();
        // Camera's two photos are listed newest first, so position 1 is wide.jpg, _id 1.
        BgsFragmentTest.await(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        ((GalleryController.GridImageAdapter.GridImageViewHolder) grid.findViewHolderForAdapterPosition(1)).cardView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1).toString(),
                shadowOf(gallery).getResultIntent().getStringExtra("image_uri"));
    }

    @Test
    public void withNoPhotosOnTheDeviceTheGalleryShowsItsEmptyText() throws Exception {
        // Clearing after setUp empties the store, so each query returns a cursor with no rows.
        FakeMediaStore.images.clear();
        FakeMediaStore.albums.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView albums = gallery.findViewById(R.id.folders_recycler_view);
        // Only the adapter is awaited, because an empty list has no view holders to wait for.
        BgsFragmentTest.await(() -> albums.getAdapter() != null);
        assertEquals(0, albums.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.textview_no_gallery_image).getVisibility());
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.gridGallery)).getAdapter().getItemCount());
    }

    @Test
    public void withStoragePermissionDeniedTheGalleryShowsNothingAndTheEditorKeepsItsBackground() throws Exception {
        // No permission is granted in this test, so building the gallery triggers a request.
        KeyboardPreviewActivity editor = BgsFragmentTest.openEditor();
        // Kept so the test can show the editor's path is unchanged after the denial.
        String before = editor.galleryImagePath;
        ShadowActivity.IntentForResult toGallery = tapGalleryButton(editor);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery.intent).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the queued main-thread work so that any delayed reaction to the denial has run
        // before the null checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After a denial no controller is made and the grid never gets an adapter.
        assertNull(gallery.galleryController);
        assertNull(((RecyclerView) gallery.findViewById(R.id.gridGallery)).getAdapter());

        // Back from the gallery without a photo: the editor stays as it was, no crop screen.
        gallery.findViewById(R.id.image_tb).performClick();
        assertTrue(gallery.isFinishing());
        // Drops every launch recorded so far, so the check below sees only what the canceled
        // result starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A canceled result with no data, as the gallery gives when closed without a pick.
        shadowOf(editor).receiveResult(toGallery.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(before, editor.galleryImagePath);
        assertFalse(editor.isFinishing());
    }
}
