/*
 * Runs when a neon theme tile's bounce animation ends, but only while NeonThemesAdapter.mode is 5.
 * The holder's position at that moment picks a ThemeItem. An item that needs downloading goes to
 * the NeonThemesFragment behind adapter.listener, which either runs a DownloadNeonThemeTask behind
 * its progress dialog or shows a no-network dialog. Any other item becomes the selection and sets
 * viewMode to 2. It is then reported to the fragment's callback as a resource id or a file path,
 * and both the old and new rows are refreshed.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.app.Dialog;
import android.view.Window;
import android.view.animation.Animation;

import app.theme.task.DownloadNeonThemeTask;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.fragments.NeonThemesFragment;

import java.util.ArrayList;

import network.NetworkUtils;
import tasks.TaskRunner;
import models.ThemeItem;

/**
 * Acts on a neon theme tile after its bounce ends. It either starts a download or makes the tile
 * the selection and notifies the fragment.
 */
public final class NeonThemeAnimationListener implements Animation.AnimationListener {
    /**
     * This class writes selectedPosition, previousPosition, viewMode and the items' isNew flags on
     * the adapter.
     */
    public final NeonThemesAdapter adapter;
    public final NeonThemesAdapter.NeonThemeViewHolder holder;

    public NeonThemeAnimationListener(NeonThemesAdapter adapter, NeonThemesAdapter.NeonThemeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only adapter mode 5 responds. In any other mode the click does nothing once the bounce
        // ends.
        if (adapter.mode == 5) {
            // Read when the bounce ends, so it reflects any change to the list during the
            // animation; -1 means the holder is no longer bound.
            int pos = holder.getAdapterPosition();
            // A negative pos skips all handling.
            if (pos > -1) {
                ArrayList<ThemeItem> themes = adapter.themes;
                // The theme list is read straight from the adapter, so pos must still fall within
                // it.
                if (themes.get(pos).needsDownload) {
                    NeonThemesAdapter.ThemeListener themeListener = adapter.listener;
                    // Without a listener, a tile that needs downloading does nothing.
                    if (themeListener != null) {
                        ThemeItem theme = themes.get(pos);
                        // The listener must be a NeonThemesFragment. A ClassCastException here is
                        // thrown before the try below, so that catch does not cover it.
                        NeonThemesFragment fragment = (NeonThemesFragment) themeListener;
                        try {
                            // The connectivity check uses the application context, reached through
                            // the fragment's RecyclerView.
                            if (NetworkUtils.isNetworkAvailable(fragment.recyclerView.getContext().getApplicationContext())) {
                                try {
                                    // Start a download only if none is running yet
                                    if (fragment.downloadTask == null) {
                                        Dialog progressDialog = fragment.progressDialog;
                                        // The dialog is shown only if it exists and is not already
                                        // showing, so repeated taps do not show it twice.
                                        if (progressDialog != null && !progressDialog.isShowing()) {
                                            fragment.progressDialog.show();
                                        }
                                        // The task is stored on the fragment. A later tap made
                                        // while it is stored reuses that task, which keeps the
                                        // theme and position it was built with.
                                        fragment.downloadTask = new DownloadNeonThemeTask(fragment, theme, pos);
                                    }
                                    // execute runs for both a newly created task and one that was
                                    // already stored.
                                    TaskRunner.execute(fragment.downloadTask);
                                } catch (Exception e) {
                                    // A failure while showing the dialog or starting the task is
                                    // printed, and this tap does nothing more.
                                    e.printStackTrace();
                                }
                            } else {
                                // When offline, a new no-network dialog is built and shown on
                                // every click, and no download starts.
                                Dialog dialog = new Dialog(fragment.recyclerView.getContext());
                                // The title feature is removed before setContentView, since
                                // requestWindowFeature must come before the content is set.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(fragment.getLayoutInflater().inflate(R.layout.check_internet_dialog_layout, null));
                                dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The old selection is saved before being replaced, so the two notifyItemChanged() calls at
                    // the end cover both the old and new rows.
                    adapter.previousPosition = adapter.selectedPosition;
                    adapter.selectedPosition = pos;
                    // Themes whose backgroundPath equals R.string.empty are reported through their parsed
                    // backgroundSource. All other themes are reported through their path.
                    if (adapter.themes.get(pos).backgroundPath.equals(adapter.context.getString(R.string.empty))) {
                        if (adapter.listener != null) {
                            // viewMode becomes 2 only when a listener exists; otherwise the
                            // selection still moves but viewMode stays as it was.
                            adapter.viewMode = 2;
                            // A non-numeric backgroundSource makes parseInt throw NumberFormatException,
                            // and no catch in this method covers it.
                            Integer themeId = Integer.parseInt(adapter.themes.get(pos).backgroundSource);
                            String previewPath = adapter.themes.get(pos).previewPath;
                            NeonThemesFragment fragment = (NeonThemesFragment) adapter.listener;
                            NeonThemesFragment.NeonThemesCallback callback = fragment.callback;
                            // A missing callback leaves the selection and viewMode changed but
                            // reports nothing.
                            if (callback != null) {
                                callback.onNeonThemeResourceSelected(pos, themeId, previewPath);
                            }

                        }
                    } else if (adapter.listener != null) {
                        adapter.viewMode = 2;
                        // Only path-based themes clear isNew when clicked.
                        if (adapter.themes.get(pos).isNew) {
                            adapter.themes.get(pos).isNew = false;
                        }
                        String backgroundPath = adapter.themes.get(pos).backgroundPath;
                        String previewPath = adapter.themes.get(pos).previewPath;
                        // Both branches cast the listener to NeonThemesFragment to reach its
                        // callback field.
                        NeonThemesFragment fragment = (NeonThemesFragment) adapter.listener;
                        NeonThemesFragment.NeonThemesCallback callback = fragment.callback;
                        if (callback != null) {
                            callback.onNeonThemeFileSelected(pos, backgroundPath, previewPath);
                        }
                    }
                    // Selection changes even when listener is null. notifyItemChanged() is called for the previous
                    // position first and then the new one.
                    adapter.notifyItemChanged(adapter.previousPosition);
                    // Selecting the tile that is already selected makes both calls refresh the
                    // same row.
                    adapter.notifyItemChanged(adapter.selectedPosition);
                }
            }

        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }


    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

}
