/*
 * Click handler that dismisses the given dialog, then shows the stored message as a short toast in
 * the stored activity; PermissionHelper uses it for the rationale dialog's Not Now button.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

public final class DismissToastListener implements View.OnClickListener {
    public final String message;
    public final Dialog dialog;
    public final Activity activity;

    public DismissToastListener(Dialog dialog, Activity activity, String message) {
        this.dialog = dialog;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();


        Toast.makeText(activity, this.message, Toast.LENGTH_SHORT).show();

    }
}
