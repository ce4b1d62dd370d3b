/*
 * Click handler that closes the shared ThemeGridAdapter dialog; if that dialog is null or
 * dismissing fails, the exception is caught and only printed.
 */
package com.velradex.fancy.keyboard.stylish.photo.adapters;

import android.view.View;

public final class CancelDialogListener implements View.OnClickListener {
    public final ThemeGridAdapter adapter;

    public CancelDialogListener(ThemeGridAdapter adapter) {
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
