/*
 * Starts a theme-applying task when a grid tile is tapped. The adapter, the tile's position and
 * the context are captured when the listener is built, so the task uses the position at bind time.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.view.View;

import tasks.TaskRunner;

public final class ApplyThemeClickListener implements View.OnClickListener {
    public final ThemeGridAdapter adapter;
    public final int position;
    public final Context context;

    public ApplyThemeClickListener(ThemeGridAdapter adapter, int position, Context context) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Each click runs a new ApplyThemeTask for its own position, even while an earlier
            // task is still held in loadTask.
            adapter.loadTask = new ApplyThemeTask(adapter, position, context);
            // The task is kept in the adapter's loadTask before it is run, so the adapter always
            // refers to the latest one.
            TaskRunner.execute(adapter.loadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
