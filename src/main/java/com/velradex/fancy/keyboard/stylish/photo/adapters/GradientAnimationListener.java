/*
 * Acts on a gradient tile once its tap animation finishes, provided the adapter is in state 4 and
 * the holder is still bound. An item flagged needsDownload goes to the GradientsFragment: without
 * network it shows a check-internet dialog, otherwise it shows the progress dialog and executes a
 * DownloadGradientTask. Any other item becomes the selection and loses its new flag. It is
 * reported through the fragment's selection listener with its parsed gradient id and preview path,
 * and the old and new rows are redrawn. Both paths cast the adapter's listener to
 * GradientsFragment.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.app.Dialog;
import android.view.Window;
import android.view.animation.Animation;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.fragments.GradientsFragment;

import network.NetworkUtils;
import models.ThemeItem;
import app.theme.task.DownloadGradientTask;
import tasks.TaskRunner;

public final class GradientAnimationListener implements Animation.AnimationListener {
    public final GradientsAdapter adapter;
    public final GradientsAdapter.GradientViewHolder holder;

    public GradientAnimationListener(GradientsAdapter adapter, GradientsAdapter.GradientViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        GradientsAdapter gradientsAdapter = this.adapter;
        // In any other state, the end of the animation does nothing.
        if (gradientsAdapter.state == 4) {
            int adapterPosition = this.holder.getAdapterPosition();
            // A holder no longer bound to an item reports -1, so nothing happens for it.
            if (adapterPosition <= -1) {
                return;
            }
            if (gradientsAdapter.items.get(adapterPosition).needsDownload) {
                GradientsAdapter.GradientClickListener clickListener = gradientsAdapter.listener;
                // Without a listener, a needsDownload item is left alone.
                if (clickListener != null) {
                    ThemeItem themeItem = gradientsAdapter.items.get(adapterPosition);
                    GradientsFragment gradientsFragment = (GradientsFragment) clickListener;
                    try {
                        if (!NetworkUtils.isNetworkAvailable(gradientsFragment.recyclerView.getContext().getApplicationContext())) {
                            Dialog dialog = new Dialog(gradientsFragment.recyclerView.getContext());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(gradientsFragment.getLayoutInflater().inflate(R.layout.check_internet_dialog_layout, null));
                            dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
                            dialog.show();
                            // Returning here leaves pendingDownload untouched, so a later tap with
                            // network can still start the download.
                            return;
                        }
                        try {
                            // A new task for this item and position is created only when none is
                            // pending; otherwise the pending task is executed again.
                            if (gradientsFragment.pendingDownload == null) {
                                Dialog dialog = gradientsFragment.progressDialog;
                                if (dialog != null && !dialog.isShowing()) {
                                    gradientsFragment.progressDialog.show();
                                }
                                gradientsFragment.pendingDownload = new DownloadGradientTask(gradientsFragment, themeItem, adapterPosition);
                            }
                            TaskRunner.execute(gradientsFragment.pendingDownload);
                            return;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            return;
                        }
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                        return;
                    }
                }
                return;
            }
            // For example, with row 2 selected, tapping row 5 sets previousPosition to 2 and
            // selectedPosition to 5, and the two notify calls at the end redraw rows 2 and 5.
            gradientsAdapter.previousPosition = gradientsAdapter.selectedPosition;
            gradientsAdapter.selectedPosition = adapterPosition;
            if (gradientsAdapter.listener != null) {
                gradientsAdapter.viewMode = 1;
                if (gradientsAdapter.items.get(adapterPosition).isNew) {
                    gradientsAdapter.items.get(adapterPosition).isNew = false;
                }
                GradientsAdapter.GradientClickListener selectedListener = gradientsAdapter.listener;
                // backgroundSource must parse as an int. A NumberFormatException here is not caught and
                // leaves onAnimationEnd.
                Integer gradientId = Integer.parseInt(gradientsAdapter.items.get(adapterPosition).backgroundSource);
                String gradientName = gradientsAdapter.items.get(adapterPosition).previewPath;
                GradientsFragment.GradientSelectionListener gradientSelectionListener = ((GradientsFragment) selectedListener).selectionListener;
                if (gradientSelectionListener != null) {
                    gradientSelectionListener.onGradientSelected(adapterPosition, gradientId, gradientName);
                }
            }
            // These refreshes run even without a listener, so the highlight moves whenever the
            // selection changes.
            gradientsAdapter.notifyItemChanged(gradientsAdapter.previousPosition);
            gradientsAdapter.notifyItemChanged(gradientsAdapter.selectedPosition);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
