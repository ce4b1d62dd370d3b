/*
 * Closes the ThemeGridAdapter's dialog on click, catching and printing any exception, such as when
 * no dialog has been assigned yet.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final ThemeGridAdapter adapter;

    public DismissDialogListener(ThemeGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        try {
            adapter.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
