/*
 * Click handler for the rationale dialog's Continue button. It dismisses the dialog, then 100 ms
 * later, on the looper of the thread that clicked, asks again for the stored permission under
 * request code 33. PermissionHelper.handleRequestResult reads that result using requestType.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class RetryPermissionListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final String permission;

    public RetryPermissionListener(Dialog dialog, Activity activity, String permission) {
        this.dialog = dialog;
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public final void onClick(View view) {
        // Because the request is scheduled in finally, it is still posted if dismiss throws.
        try {
            this.dialog.dismiss();
        } finally {
            // request again once the dialog is gone
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 33);
                }

            }, 100);

        }
    }
}
