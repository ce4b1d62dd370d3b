/*
 * Shows the gradient themes in a two-column grid and starts LoadGradientsTask to fill it, for the
 * "Gradient" category only. The load and later preview downloads share pendingDownload, which
 * onDestroy cancels. onAttach takes the hosting activity as the receiver of picks. The category
 * and sub-category survive recreation through the saved state bundle, which onCreateView reads
 * before the arguments.
 */
package com.velradex.fancy.keyboard.stylish.photo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import preferenceutils.AppPreferences;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.task.LoadGradientsTask;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.GradientsAdapter;

import tasks.TaskRunner;

/**
 * Lists the 18 gradient themes (bundled backgrounds, remote previews) and hands a pick to the host,
 * which implements GradientSelectionListener. Made after NeonThemesFragment.
 */
public class GradientsFragment extends Fragment implements GradientsAdapter.GradientClickListener {

    public RecyclerView recyclerView;

    public GradientsAdapter gradientsAdapter;

    // The list load and each preview download; each task clears it when it ends.
    public TaskRunner.BackgroundTask pendingDownload;
    public String categoryName;
    // Folder of the downloaded previews, set by LoadGradientsTask.
    public String previewDir;
    public ProgressDialog progressDialog;
    public int savedPosition;
    public int subThemeCategory;

    public GradientSelectionListener selectionListener;

    /** Position i maps to gradient_(i+1).jpg, the last segment of gradientPreviewUrls[i]. */
    public final String[] gradientFileNames = new String[]{
            "gradient_1.jpg", "gradient_2.jpg", "gradient_3.jpg", "gradient_4.jpg", "gradient_5.jpg",
            "gradient_6.jpg", "gradient_7.jpg", "gradient_8.jpg", "gradient_9.jpg", "gradient_10.jpg",
            "gradient_11.jpg", "gradient_12.jpg", "gradient_13.jpg", "gradient_14.jpg", "gradient_15.jpg",
            "gradient_16.jpg", "gradient_17.jpg", "gradient_18.jpg"
    };

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bgs_themes_fragment_layout, viewGroup, false);
        try {
            this.recyclerView = view.findViewById(R.id.bgs_recycle_view);
            // The saved grid position is read from the app-wide preferences key
            // "keyboard_themes_position" and is 0 when it was never written.
            this.savedPosition = AppPreferences.get(this.recyclerView.getContext().getApplicationContext()).getInt("keyboard_themes_position", 0);
            // A recreated fragment takes its category from the saved state, and a new one from its
            // arguments.
            if (bundle == null) {
                bundle = getArguments();
            }
            if (bundle != null) {
                this.categoryName = bundle.getString("themes_category_name");
                this.subThemeCategory = bundle.getInt("sub_theme_category", 0);
            }
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.recyclerView.getContext(), 2));
            // The dialog is only set up here; setCancelable(false) means Back and outside taps
            // won't dismiss it once it is shown.
            this.progressDialog = new ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle2);
            this.progressDialog.setMessage("Downloading image .....");
            this.progressDialog.setCancelable(false);
            // Only the "Gradient" category starts a load; nothing is loaded for any other
            // category.
            if (this.categoryName.equals("Gradient")) {
                if (this.pendingDownload == null) {
                    this.pendingDownload = new LoadGradientsTask(this);
                }
                TaskRunner.execute(this.pendingDownload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only a task that is not yet cancelled gets cancelled and cleared here.
        if (this.pendingDownload != null && !this.pendingDownload.isCancelled()) {
            this.pendingDownload.cancel();
            this.pendingDownload = null;
        }
    }

    public final void clearSelection() {
        // Nothing happens when the adapter isn't built yet or no row is selected (-1).
        if (this.gradientsAdapter != null) {
            int position = this.gradientsAdapter.selectedPosition;
            if (position > -1) {
                // viewMode -1 is set before the row is told to redraw, and the position was read
                // before the reset, so the right row is refreshed. previousPosition -1 drops the
                // earlier pick as well.
                this.gradientsAdapter.viewMode = -1;
                this.gradientsAdapter.notifyItemChanged(position);
                this.gradientsAdapter.selectedPosition = -1;
                this.gradientsAdapter.previousPosition = -1;
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof Activity) {
                // A host that doesn't implement GradientSelectionListener throws
                // ClassCastException, which is caught and printed and leaves selectionListener
                // null.
                this.selectionListener = (GradientSelectionListener) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // These are the same keys onCreateView reads, so a recreated fragment keeps its category;
        // a null category is not written.
        if (this.categoryName != null) {
            bundle.putString("themes_category_name", this.categoryName);
        }
        bundle.putInt("sub_theme_category", this.subThemeCategory);
    }

    public interface GradientSelectionListener {
        void onGradientSelected(int position, Integer drawableId, String iconResource);
    }
}
