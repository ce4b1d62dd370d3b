/*
 * Shows the neon theme category as a two-column grid of cells. onCreateView reads the saved
 * selection index from app preferences. It takes the category name and sub-category from saved
 * state, or from the fragment arguments when there is none, and builds a non-cancelable progress
 * dialog. Only for the "Neon" category does it run a LoadNeonThemesTask, which receives the
 * fragment itself. onSaveInstanceState writes the two keys that onCreateView reads back, onDestroy
 * cancels the load task, and onAttach keeps the host activity as the callback.
 */
package com.velradex.fancy.keyboard.stylish.photo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import preferenceutils.AppPreferences;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tasks.TaskRunner;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.NeonThemesAdapter;

import app.theme.task.LoadNeonThemesTask;

import util.Pair;

/**
 * Acts as the adapter's ThemeListener. The adapter field is never assigned in this class, so
 * clearSelection checks it for null before touching it.
 */
public class NeonThemesFragment extends Fragment implements NeonThemesAdapter.ThemeListener {


    public RecyclerView recyclerView;

    public NeonThemesAdapter adapter;

    public TaskRunner.BackgroundTask<Pair<String,String>> loadTask;
    public TaskRunner.BackgroundTask<Pair<String,String>> downloadTask;
    public String categoryName;
    public String backgroundDir;
    public String previewDir;
    public ProgressDialog progressDialog;
    public int savedPosition;
    public int subThemeCategory;

    public NeonThemesCallback callback;

    public final String[] imageNames = new String[]{

            "neon_theme_1.jpg",
            "neon_theme_2.jpg",
            "neon_theme_3.jpg",
            "neon_theme_4.jpg",
            "neon_theme_5.jpg",
            "neon_theme_6.jpg",
            "neon_theme_7.jpg",
            "neon_theme_8.jpg",
            "neon_theme_9.jpg",
            "neon_theme_10.jpg",
            "neon_theme_11.jpg",
            "neon_theme_12.jpg",
            "neon_theme_13.jpg",
            "neon_theme_14.jpg",
            "neon_theme_15.jpg",
            "neon_theme_16.jpg",
            "neon_theme_17.jpg",
            "neon_theme_18.jpg",
            "neon_theme_19.jpg",
            "neon_theme_20.jpg",
            "neon_theme_21.jpg",
            "neon_theme_22.jpg",
            "neon_theme_23.jpg",
            "neon_theme_24.jpg",
            "neon_theme_25.jpg",
            "neon_theme_26.jpg"

    };


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bgs_themes_fragment_layout, viewGroup, false);
        try {
            this.recyclerView = view.findViewById(R.id.bgs_recycle_view);
            // ThemesFragment reads the same preference key. A missing key yields 0, the first
            // cell.
            this.savedPosition = AppPreferences.get(this.recyclerView.getContext().getApplicationContext()).getInt("keyboard_themes_position", 0);
            // Fall back to the fragment arguments when there is no saved state
            if (bundle == null) {
                bundle = getArguments();
                if (bundle != null) {
                    this.categoryName = bundle.getString("themes_category_name");
                    this.subThemeCategory = bundle.getInt("sub_theme_category", 0);
                }
            } else {
                // Saved state uses the same keys that onSaveInstanceState writes, so a restored instance gets back
                // its category and sub-category.
                this.categoryName = bundle.getString("themes_category_name");
                this.subThemeCategory = bundle.getInt("sub_theme_category", 0);
            }
            // Two cells per row.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.recyclerView.getContext(), 2));
            // Below Lollipop, the spinner drawable is borrowed from a throwaway ProgressBar and
            // tinted with clickColor through SRC_IN. mutate() keeps that tint from spreading to
            // other bars that share the drawable's state. From Lollipop on, only the dialog style
            // differs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.progressDialog = new ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle);
                this.progressDialog.setMessage("Downloading image .....");
                this.progressDialog.setCancelable(false);
                Drawable progressDrawable = new ProgressBar(requireContext()).getIndeterminateDrawable().mutate();
                progressDrawable.setColorFilter(ContextCompat.getColor(this.recyclerView.getContext().getApplicationContext(), R.color.clickColor), PorterDuff.Mode.SRC_IN);
                this.progressDialog.setIndeterminateDrawable(progressDrawable);
            } else {
                this.progressDialog = new ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle2);
                this.progressDialog.setMessage("Downloading image .....");
                this.progressDialog.setCancelable(false);
            }
            // Neither arguments nor saved state may supply a name, in which case categoryName is
            // still null and this call throws. The outer catch logs it and the view is returned
            // with no task started. Any name other than "Neon" also starts nothing.
            if (this.categoryName.equals("Neon")) {
                try {
                    // The view can be recreated without onDestroy running in between. When the
                    // field still holds a task, that same instance is executed again rather than a
                    // new one.
                    if (this.loadTask == null) {
                        this.loadTask = new LoadNeonThemesTask(this);
                    }
                    TaskRunner.execute(this.loadTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Stop the loading task if it is still running
            if (this.loadTask != null && !this.loadTask.isCancelled()) {
                this.loadTask.cancel();
                // Clearing the field lets the next onCreateView call build a fresh LoadNeonThemesTask,
                // because it creates one only when the field is null.
                this.loadTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearSelection() {
        if (this.adapter != null) {
            // -1 means nothing is selected. The index is read before the fields are reset, so notifyItemChanged
            // receives the position that was selected.
            int position = this.adapter.selectedPosition;
            if (position > -1) {
                this.adapter.viewMode = -1;
                this.adapter.notifyItemChanged(position);
                this.adapter.selectedPosition = -1;
                this.adapter.previousPosition = -1;
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof Activity) {
                // If the host Activity does not implement NeonThemesCallback, the cast throws
                // ClassCastException. The catch logs it and callback keeps its previous value,
                // null on first attach.
                this.callback = (NeonThemesCallback) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // The name is written only when known. sub_theme_category is always written, as 0 when it
        // was never set.
        if (this.categoryName != null) {
            bundle.putString("themes_category_name", this.categoryName);
        }
        bundle.putInt("sub_theme_category", this.subThemeCategory);
    }




    /**
     * Implemented by the host activity, which onAttach stores. The two methods differ only in
     * their second argument: a String or an Integer background resource.
     */
    public interface NeonThemesCallback{
        void onNeonThemeFileSelected(int position, String title, String subtitle);
        void onNeonThemeResourceSelected(int position, Integer bgRes, String subtitle);
    }




}
