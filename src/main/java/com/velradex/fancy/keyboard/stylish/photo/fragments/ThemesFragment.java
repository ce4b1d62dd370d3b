/*
 * Shows the default theme category as a two-column grid and handles download requests for single
 * theme previews. onCreateView picks the starting selection from app preferences and reads the
 * category and sub-category from saved state or arguments. It builds a non-cancelable progress
 * dialog and, only for "Default", runs a LoadThemesTask. onDownloadRequested either starts a
 * DownloadThemePreviewTask through the same loadTask field or, when offline, shows a no-internet
 * dialog. Adapter selection events are passed on to the host activity through ThemesCallback, and
 * onDestroy cancels whatever task that field holds.
 */
package com.velradex.fancy.keyboard.stylish.photo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import preferenceutils.AppPreferences;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tasks.TaskRunner;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.ThemeAdapter;

import models.ThemeItem;

import network.NetworkUtils;

import app.theme.task.DownloadThemePreviewTask;
import app.theme.task.LoadThemesTask;

import util.Pair;

/**
 * A single loadTask field serves both the category load and preview downloads. A new task is
 * created in either path only while the field is null.
 */
public class ThemesFragment extends Fragment implements ThemeAdapter.ThemeItemListener {


    public RecyclerView recyclerView;

    public ThemeAdapter adapter;

    public TaskRunner.BackgroundTask<Pair<String,String>> loadTask;
    public String categoryName;
    public String backgroundDir;
    public String previewDir;
    public ProgressDialog progressDialog;
    // Read by LoadThemesTask once the list is built (the layout holds no bar, so it stays null).
    public ProgressBar progressBar;
    public boolean showTheme;
    public int savedPosition;
    public int subThemeCategory;

    public ThemesCallback callback;

    public final String[] imageNames = new String[]{

            "more49.jpg",
            "more50.jpg",
            "more51.jpg",
            "more52.jpg",
            "more53.jpg",
            "more54.jpg",
            "more55.jpg",
            "more56.jpg",
            "more57.jpg",
            "more58.jpg",
            "more59.jpg",
            "more60.jpg",
            "more61.jpg",
            "more62.jpg",
            "more21.jpg",
            "more13.jpg",
            "more4.jpg",
            "more5.jpg",
            "more6.jpg",
            "more7.jpg",
            "more8.jpg",
            "more9.jpg",
            "more10.jpg",
            "more11.jpg",
            "more12.jpg",
            "more23.jpg",
            "more14.jpg",
            "more15.jpg",
            "more16.jpg",
            "more17.jpg",
            "more18.jpg",
            "more19.jpg",
            "more20.jpg",
            "more22.jpg",
            "more3.jpg",
            "more24.jpg",
            "more25.jpg",
            "more26.jpg",
            "more27.jpg",
            "more28.jpg",
            "more29.jpg",
            "more30.jpg",
            "more31.jpg",
            "more32.jpg",
            "more33.jpg",
            "more34.jpg",
            "more35.jpg",
            "more36.jpg",
            "more37.jpg",
            "more38.jpg",
            "more39.jpg",
            "more40.jpg",
            "more41.jpg",
            "more42.jpg",
            "more43.jpg",
            "more44.jpg",
            "more45.jpg",
            "more46.jpg",
            "more47.jpg",
            "more48.jpg"

    };


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bgs_themes_fragment_layout, viewGroup, false);
        try {
            this.recyclerView = view.findViewById(R.id.bgs_recycle_view);
            // Both values come from the same preferences. is_first_time_open defaults to true, so
            // a missing flag gives savedPosition 1. The stored keyboard_themes_position, default
            // 0, is read only once the flag holds false.
            SharedPreferences preferences = AppPreferences.get(this.recyclerView.getContext().getApplicationContext());
            // On the first launch the second theme is preselected
            if(preferences.getBoolean("is_first_time_open",true)){
                this.savedPosition = 1;
            }else {
                this.savedPosition = preferences.getInt("keyboard_themes_position", 0);
            }
            // Fall back to the fragment arguments when there is no saved state
            if (bundle == null) {
                bundle = getArguments();
                if (bundle != null) {
                    this.categoryName = bundle.getString("themes_category_name");
                    this.subThemeCategory = bundle.getInt("sub_theme_category", 0);
                }
            } else {
                // Saved state uses the same keys that onSaveInstanceState writes.
                this.categoryName = bundle.getString("themes_category_name");
                this.subThemeCategory = bundle.getInt("sub_theme_category", 0);
            }
            // Two cells per row.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.recyclerView.getContext(), 2));
            // Below Lollipop, the spinner comes from a throwaway ProgressBar. It is mutated so the
            // clickColor SRC_IN tint stays on this copy. Newer versions rely on the second dialog
            // style alone.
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
            // A null categoryName throws here and the outer catch logs it, so the view is returned
            // with nothing loaded. Names other than "Default" load nothing either.
            if (this.categoryName.equals("Default")) {
                try {
                    if (this.loadTask == null) {
                        this.loadTask = new LoadThemesTask(this);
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
            // Stop the running task if it is still active
            if (this.loadTask != null && !this.loadTask.isCancelled()) {
                this.loadTask.cancel();
                // Clearing the field lets the next onCreateView call build a fresh LoadThemesTask, because it
                // creates one only when the field is null.
                this.loadTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearSelection() {
        if (this.adapter != null) {
            int position = this.adapter.selectedPosition;
            // -1 means nothing is selected. The index is read before the fields are reset, so
            // notifyItemChanged receives the position that was selected.
            if (position > -1) {
                // This resets the adapter's background selection as well as the position fields.
                // notifyItemChanged still gets the old index, which was read into position first.
                this.adapter.selectedBgPosition = -1;
                this.adapter.notifyItemChanged(position);
                this.adapter.selectedPosition = -1;
                this.adapter.previousPosition = -1;
            }
        }
    }


    @Override
    public final void onDownloadRequested(int index, ThemeItem item) {
        try {
            // The application context is used for the connectivity check. The recycler view's own
            // context is kept for the dialog below, which needs a window.
            if (NetworkUtils.isNetworkAvailable(this.recyclerView.getContext().getApplicationContext())) {
                // If LoadThemesTask still occupies the field, no download task is created and no
                // progress dialog is shown. The call after this block then executes the task
                // already in the field. Once the field is cleared, for example after onDestroy, a
                // request creates a DownloadThemePreviewTask.
                if (this.loadTask == null) {
                    // The dialog is shown only when it exists and is not already on screen. A null
                    // dialog makes the first operand true, and a dialog already showing makes the
                    // second true; either case negates to false and skips show().
                    if (!(this.progressDialog == null ||
                            this.progressDialog.isShowing())) {
                        this.progressDialog.show();
                    }
                    // The task receives the fragment, the requested item and its adapter index.
                    this.loadTask = new DownloadThemePreviewTask(this,item,index);
                }
                // Returning here keeps the no-internet dialog below for the offline path alone.
                TaskRunner.execute(this.loadTask);
                return;
            }
            // No connection: tell the user to check the internet
            Dialog dialog = new Dialog(this.recyclerView.getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent because the Dialog becomes its container through
            // setContentView.
            View dialogView = getLayoutInflater().inflate(R.layout.check_internet_dialog_layout, null);
            dialog.setContentView(dialogView);
            dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof Activity) {
                // If the Activity does not implement ThemesCallback, the cast throws and is
                // logged. callback then stays unchanged, null on first attach, and the two
                // forwarding methods below do nothing.
                this.callback = (ThemesCallback) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // The name is written only when known, under the same keys onCreateView reads.
        // sub_theme_category is always written.
        if (this.categoryName != null) {
            bundle.putString("themes_category_name", this.categoryName);
        }
        bundle.putInt("sub_theme_category", this.subThemeCategory);
    }


    /**
     * Implemented by the host activity. Its two methods mirror the adapter listener methods this
     * fragment forwards, differing by a String title or an Integer background resource.
     */
    public interface ThemesCallback {
        void onThemeFileSelected(int position, String title, String subtitle);
        void onThemeResourceSelected(int position, Integer bgRes, String subtitle);
    }

    @Override
    public final void onThemeFileSelected(int position, String themeTitle, String themeSubtitle) {
        if(this.callback != null){
            callback.onThemeFileSelected(position,themeTitle, themeSubtitle);
        }
    }

    @Override
    public final void onThemeResourceSelected(int position, Integer bgRes, String themeSubtitle) {
        if(this.callback != null){
            callback.onThemeResourceSelected(position, bgRes, themeSubtitle);
        }
    }
}
