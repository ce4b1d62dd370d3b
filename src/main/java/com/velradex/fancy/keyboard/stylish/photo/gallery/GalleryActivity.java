/*
 * Lets the user pick an image from the device albums and return it to the caller. onCreate
 * restores any saved scroll states, album index and selected URI strings into fields, then
 * requests storage permission. When read or write access is granted, onRequestPermissionsResult
 * builds a GalleryController from those fields and makes this activity its listener.
 * onImageSelected hands the chosen URI string back through the result Intent and finishes.
 * onSaveInstanceState reads the live state back out of the controller under the same Bundle keys
 * that onCreate reads, so the two key sets must stay in step.
 */
package com.velradex.fancy.keyboard.stylish.photo.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.permission.PermissionHelper;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.PreviewTabListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import listeners.ClickDispatcher;

public class GalleryActivity extends AppCompatActivity implements GalleryController.ImageSelectionListener {
    /**
     * Null until a read or write grant reaches onRequestPermissionsResult, which is the only place
     * that builds it.
     */
    public GalleryController galleryController;
    /**
     * Created in onCreate before the permission request, read when the controller is built to set
     * its listener, and cleared in onDestroy.
     */
    public WeakReference<GalleryController.ImageSelectionListener> activityRef;
    /**
     * These restored values start as null, and albumPosition as 0, on a fresh start; they are
     * passed unchanged to the GalleryController constructor.
     */
    public Parcelable gridPositionState;
    public Parcelable folderRecyclerViewState;
    public Parcelable selectedRecyclerViewState;
    public int albumPosition;

    /**
     * Never null after onCreate: a missing "selectedList" entry becomes an empty list, which the
     * controller constructor can iterate.
     */
    public ArrayList<String> selectedList = null;
    public ConstraintLayout rootLayout;
    public RecyclerView selectedItemsRecyclerView;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Drops the controller's context reference; if no controller was built, this line
            // throws and the catch skips clearing activityRef.
            galleryController.context = null;
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Each layout state is saved only when the layout manager returns one, so a missing
            // key reads back as null and the controller then skips that restore.
            galleryController.gridLayoutState = galleryController.gridRecyclerView.getLayoutManager().onSaveInstanceState();
            if (galleryController.gridLayoutState != null) {
                galleryController.gridLayoutState = galleryController.gridRecyclerView.getLayoutManager().onSaveInstanceState();
                outState.putParcelable("gridPosition", galleryController.gridLayoutState);
            }
            galleryController.folderLayoutState = galleryController.folderRecyclerView.getLayoutManager().onSaveInstanceState();
            if (galleryController.folderLayoutState != null) {
                galleryController.folderLayoutState = galleryController.folderRecyclerView.getLayoutManager().onSaveInstanceState();
                outState.putParcelable("folderRecyclerViewState", galleryController.folderLayoutState);
            }
            // Saved on every pass; on a fresh start the int defaults to 0, which selects the first
            // album.
            outState.putInt("albumPosition", galleryController.selectedAlbumPosition);

            // Saved only when something is selected; a missing entry comes back null in onCreate,
            // which replaces it with an empty list.
            if (galleryController.getSelectedUriStrings().size() > 0) {
                outState.putStringArrayList("selectedList", galleryController.getSelectedUriStrings());
            }
            galleryController.selectedLayoutState = galleryController.selectedRecyclerView.getLayoutManager().onSaveInstanceState();
            if (galleryController.selectedLayoutState != null) {
                galleryController.selectedLayoutState = galleryController.selectedRecyclerView.getLayoutManager().onSaveInstanceState();
                // The key begins with a capital S, matching the getParcelable call in onCreate.
                outState.putParcelable("SelectedRecyclerViewState", galleryController.selectedLayoutState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public final void onImageSelected(String image) {
        try {
            Intent intent = new Intent();
            // The caller reads the chosen URI string from the "image_uri" extra, with RESULT_OK as
            // the result code.
            intent.putExtra("image_uri", image);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView, so the layout is inflated into a window without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.grid_collage_gallery);
        activityRef = new WeakReference<>(this);
        try {
            ImageButton backButton = findViewById(R.id.image_tb);
            backButton.setOnClickListener(new ClickDispatcher(6, this));

            // Only a recreated activity receives a Bundle; these keys match the ones written in
            // onSaveInstanceState.
            if (savedInstanceState != null) {
                gridPositionState = savedInstanceState.getParcelable("gridPosition");
                folderRecyclerViewState = savedInstanceState.getParcelable("folderRecyclerViewState");
                albumPosition = savedInstanceState.getInt("albumPosition");
                selectedRecyclerViewState = savedInstanceState.getParcelable("SelectedRecyclerViewState");
                selectedList = savedInstanceState.getStringArrayList("selectedList");
            }
            if (selectedList == null) {
                selectedList = new ArrayList<>();
            }

            rootLayout = findViewById(R.id.root_layout);
            selectedItemsRecyclerView = findViewById(R.id.selected_items_recycler_view);
            ConstraintLayout doneButton = findViewById(R.id.linearBottom);
            doneButton.setVisibility(View.GONE);

            // No controller is created here; the gallery is only built in
            // onRequestPermissionsResult, so the views found above stay empty until a read or
            // write grant arrives there.
            PermissionHelper.requestStorage(this, new PreviewTabListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            // Read and write grants build the controller identically from the restored fields; if
            // both fire, the later controller replaces the earlier one in the field. The other
            // grant kinds do nothing here.
            PermissionHelper.handleRequestResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallbacks() {
                @Override
                public final void onWriteGranted() {
                    try {
                        galleryController = new GalleryController(getApplicationContext(), rootLayout, selectedItemsRecyclerView, gridPositionState, folderRecyclerViewState, albumPosition, selectedRecyclerViewState, selectedList);
                        // activityRef.get() returns this activity while the reference is
                        // uncleared, so the controller can call onImageSelected on it.
                        galleryController.listener = activityRef.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onReadGranted() {
                    try {
                        galleryController = new GalleryController(getApplicationContext(), rootLayout, selectedItemsRecyclerView, gridPositionState, folderRecyclerViewState, albumPosition, selectedRecyclerViewState, selectedList);
                        galleryController.listener = activityRef.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onLegacyGranted() {
                }

                @Override
                public final void onNotificationGranted() {
                }

                @Override
                public final void onMicrophoneGranted() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
