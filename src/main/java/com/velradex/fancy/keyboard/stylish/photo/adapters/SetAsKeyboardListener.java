/*
 * Starts a SetBackgroundTask through TaskRunner when the dialog's set-as-keyboard button is
 * clicked, using the position captured when the dialog opened.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.content.Context;
import android.view.View;

import tasks.TaskRunner;

public final class SetAsKeyboardListener implements View.OnClickListener {
    public final FavouriteBackgroundsAdapter adapter;
    public final int position;
    public final Context context;


    public SetAsKeyboardListener(FavouriteBackgroundsAdapter adapter, int position, Context context) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The adapter keeps one task at a time. If a task is still stored because
            // onPostExecute has not cleared it, that task runs again with its own position, not
            // this listener's.
            if (adapter.loadTask == null) {
                adapter.loadTask = new SetBackgroundTask(adapter, position, context);
            }
            TaskRunner.execute(adapter.loadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
