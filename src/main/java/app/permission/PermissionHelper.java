/*
 * Works out which storage permission the running Android version needs, then either reports
 * readiness through ReadyListener or starts a request. showPermissionRationale maps a numeric code
 * to a permission. It then either shows a custom two-button dialog or asks the system directly
 * under request code 33. The activity must pass its permission results to handleRequestResult. For
 * code 33 that method reads the shared static requestType to choose which PermissionCallbacks to
 * fire, so a result is read against whichever request last set it. Code 34 results are matched by
 * index against the static pendingPermissions list, which must be non-null when such a result
 * arrives.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import util.AndroidVersionChecker;

public final class PermissionHelper {

    /**
     * Recomputed on every requestStorage call: true from API 23 (M) on. Below that, the
     * write-storage branch skips the check and goes straight to onReady.
     */
    public static boolean needsRuntimePermission = false;
    /**
     * Used as the title of the settings dialog and inside storageMessage.
     */
    public static String appName = "Nature Photo Frames";
    /**
     * Links a request to its result: requestStorage stores the same code it passes to
     * showPermissionRationale (5, 1 or 0), and handleRequestResult reads it for code 33. Nothing
     * in this class stores 6 or 9, so callers using those codes set it first. An int field starts
     * at 0, so an unset value reads as the write-storage case.
     */
    public static int requestType;
    /**
     * Built once when the class initializes, so assigning appName later does not change this text.
     */
    public static String storageMessage = "To Use this feature, please allow " + appName + " to Access Storage";


    /**
     * Tests in order: media images, then read storage, then write storage. The first branch whose
     * version test passes decides, and only that permission is checked. If it is held, onReady
     * runs at once. Otherwise nothing is reported here, and the outcome comes later through
     * handleRequestResult. Example: where needsMediaImagesPermission is true and READ_MEDIA_IMAGES
     * is not granted, requestType becomes 5 and the code 5 path of showPermissionRationale runs.
     */
    public static void requestStorage(Activity activity, ReadyListener readyListener) {
        needsRuntimePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (AndroidVersionChecker.needsMediaImagesPermission()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestType = 5;
                showPermissionRationale(5, activity, storageMessage);
            } else {
                readyListener.onReady();
            }
        } else if (AndroidVersionChecker.needsReadStoragePermission()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestType = 1;
                showPermissionRationale(1, activity, storageMessage);
            } else {
                readyListener.onReady();
            }
        } else {
            // Below API 23 the short circuit skips the check, since write access is granted at
            // install there, and onReady fires.
            if (needsRuntimePermission && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestType = 0;
                showPermissionRationale(0, activity, storageMessage);
            } else {
                readyListener.onReady();
            }
        }
    }


    /**
     * OK opens the system details screen for this app, built from a "package:" URI of the
     * activity's package name, and toasts a hint to tap Permissions. Cancel only closes the dialog
     * and fires no callback.
     */
    public static void showSettingsDialog(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setTitle(appName)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (activity != null) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // NEW_TASK puts the settings screen in its own task, NO_HISTORY drops it
                        // once the user leaves, and EXCLUDE_FROM_RECENTS keeps it out of the
                        // recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(intent);
                        Toast.makeText(activity, "Click on Permissions", Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * context must be an Activity or the cast throws ClassCastException. An unknown code falls
     * back to READ_EXTERNAL_STORAGE with an empty "Not Now" toast. requestType is not set here.
     */
    public static void showPermissionRationale(int code, final Context context, String message) {
        Activity activity = (Activity) context;
        String deniedMessage;
        String permission;
        Dialog dialog;
        // Codes: 0 write storage, 1 read storage, 5 media images, 6 microphone, 9 notifications.
        // handleRequestResult expects these same values in requestType. deniedMessage is only the
        // toast text for Not Now.
        switch (code) {

            case 6:
                permission = Manifest.permission.RECORD_AUDIO;
                deniedMessage = "Sorry.. Phone micro phone can not be Accessed, please allow Phone micro phone permission in app " +
                        "settings";
                break;
            case 1:
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                deniedMessage = "Sorry..please allow storage permission in app settings";
                break;
            case 5:
                permission = Manifest.permission.READ_MEDIA_IMAGES;
                deniedMessage = "Sorry..please allow storage permission in app settings";
                break;
            case 0:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                deniedMessage = "Sorry..please allow storage permission in app settings";
                break;

            case 9:
                permission = Manifest.permission.POST_NOTIFICATIONS;
                deniedMessage = "please allow to send notifications in app settings";
                break;
            default:
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                deniedMessage = "";
        }

        // This is true only after an earlier denial that did not block further prompts. So a first
        // request goes straight to the system prompt in the else branch, and the custom dialog
        // appears only on a repeat.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // The dialog is built in code with no layout resource: a white vertical panel holding
            // the message, then one row with two buttons.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            LinearLayout contentLayout = new LinearLayout(activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setBackgroundColor(Color.WHITE);
            contentLayout.setPadding(20, 20, 20, 20);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageParams.setMargins(0, 20, 0, 10);
            TextView messageView = new TextView(activity);
            messageView.setLayoutParams(messageParams);
            messageView.setTextColor(Color.BLACK);
            messageView.setGravity(Gravity.CENTER);
            contentLayout.addView(messageView);
            LinearLayout buttonRow = new LinearLayout(activity);
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            buttonRow.setBackgroundColor(Color.WHITE);
            // A weight sum of 2, with each button at width 0 and weight 1, gives each button half
            // the row.
            buttonRow.setWeightSum(2.0f);
            LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonRowParams.setMargins(0, 30, 0, 30);
            buttonRow.setLayoutParams(buttonRowParams);
            TextView notNowButton = new TextView(activity);
            notNowButton.setText("Not Now");
            notNowButton.setTextSize(20);
            notNowButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            notNowButton.setTextColor(Color.parseColor("#009688"));
            notNowButton.setGravity(Gravity.CENTER);
            notNowButton.setTypeface(Typeface.DEFAULT_BOLD);
            buttonRow.addView(notNowButton);
            TextView continueButton = new TextView(activity);
            continueButton.setText("Continue");
            continueButton.setTextSize(20);
            continueButton.setTypeface(Typeface.DEFAULT_BOLD);
            continueButton.setGravity(Gravity.CENTER);
            continueButton.setTextColor(Color.parseColor("#009688"));
            continueButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            buttonRow.addView(continueButton);
            contentLayout.addView(buttonRow);
            dialog.setContentView(contentLayout);
            messageView.setText(message);
            // Not Now only dismisses and toasts, and fires no PermissionCallbacks, so the caller
            // gets no report on this path.
            notNowButton.setOnClickListener(new DismissToastListener(dialog, activity, deniedMessage));
            // Continue asks again for the same permission under code 33, so its result reaches the
            // code 33 branch of handleRequestResult.
            continueButton.setOnClickListener(new RetryPermissionListener(dialog, activity, permission));
            dialog.show();
        } else {
            // 33 is the code handleRequestResult tests, and RetryPermissionListener uses it too;
            // all three must stay equal.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 33);
        }

    }


    /**
     * Takes the arguments of the activity's permission result. An empty grantResults, as when a
     * request is interrupted, returns with no callback. Only codes 33 and 34 are handled; any
     * other code does nothing. For code 33 only the first result counts.
     */
    public static void handleRequestResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallbacks callbacks) {

        if (grantResults.length == 0) {
            return;
        }

        // Code 34 matches pendingPermissions entries to permissions by index. onLegacyGranted and
        // onGranted fire once per granted permission, onDenied once per denied one.
        if (requestCode == 34) {
            try {
                for (int i = 0; i < permissions.length; i++) {
                    // get throws IndexOutOfBoundsException once i reaches the size of
                    // pendingPermissions. By then the callbacks for the earlier indices have
                    // already fired.
                    PermissionType permKind = pendingPermissions.get(i);
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        callbacks.onLegacyGranted();
                        callbacks.onGranted();
                    } else {
                        callbacks.onDenied();
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                // When pendingPermissions has fewer entries than permissions, only the first result
                // decides, and only for one to three results.
                if (!pendingPermissions.isEmpty()) {
                    // The loop has already reported the first result.
                } else if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callbacks.onLegacyGranted();
                    }
                } else if (grantResults.length == 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callbacks.onLegacyGranted();
                    }
                } else if (grantResults.length == 3) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callbacks.onLegacyGranted();
                    }
                }
                // The results could not be matched to the pending entries: the request ends here.
                callbacks.onFinished();
            }
            return;
        }

        // A grant fires one type-specific callback chosen by requestType, then onGranted.
        if (requestCode == 33) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Codes 1 and 5 both count as read access. A requestType outside 0, 1, 5, 6 and 9
                // fires no specific callback, but onGranted still follows.
                if ((requestType == 1) || requestType == 5) {
                    callbacks.onReadGranted();
                } else if (requestType == 0) {
                    callbacks.onWriteGranted();
                } else if (requestType == 9) {
                    callbacks.onNotificationGranted();
                }  else if (requestType == 6) {
                    callbacks.onMicrophoneGranted();
                }
                callbacks.onGranted();
                return;
            }

            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                // After a denial, true means the system will still prompt, so a toast is enough
                // and a later request can show the custom dialog. False means the system will not
                // prompt again, so the settings dialog is offered.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    String message;
                    switch (requestType) {
                        case 6:
                            message = "Sorry.. Phone micro phone can not be Accessed, please allow Phone micro phone permission in app settings";
                            break;
                        case 1:
                        case 5:
                        case 0:
                            message = "Sorry..please allow storage permission in app settings";
                            break;

                        case 9:
                            message = "please allow to send notifications in app settings";
                            break;
                        default:
                            // An unknown requestType shows no toast, but onRationaleShown still
                            // fires.
                            message = null;
                    }
                    if (message != null) {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                    callbacks.onRationaleShown();
                } else {
                    String message;
                    switch (requestType) {
                        case 6:
                            message = "You need to allow Access to Phone Micro Phone to use this feature ";
                            break;
                        case 1:
                        case 5:
                            message = "You need to allow Access to Storage to use this feature in this App";
                            break;
                        case 0:
                            message = "You need to allow Access to Storage to use this feature";
                            break;

                        case 9:
                            message = "You need to allow to send notification to use this feature";
                            break;
                        default:
                            // Unlike the other branch, an unknown requestType returns here with no
                            // dialog and no callback.
                            return;
                    }
                    showSettingsDialog(activity, message);
                    callbacks.onBlocked();
                }
            }
        }
    }


    /**
     * Read only by the code 34 branch, index by index alongside that request's permissions array.
     * It is null until something assigns it.
     */
    public static ArrayList<PermissionType> pendingPermissions;


    public enum PermissionType {READ, READ_13, WRITE}

    /**
     * Called at once by requestStorage, only when the needed permission is already held or is not
     * required on this version.
     */
    public interface ReadyListener {
        void onReady();
    }

    /**
     * Every callback does nothing unless overridden, so each caller takes the ones it needs.
     * onGranted follows any grant (codes 33 and 34); onDenied a denial under code 34; under code 33
     * a denial gives onRationaleShown (toast) or onBlocked (settings dialog); onFinished ends a
     * code 34 result whose entries could not be matched.
     */
    public interface PermissionCallbacks {

        default void onWriteGranted() {
        }

        default void onReadGranted() {
        }

        default void onNotificationGranted() {
        }

        default void onMicrophoneGranted() {
        }

        default void onLegacyGranted() {
        }

        default void onGranted() {
        }

        default void onDenied() {
        }

        default void onRationaleShown() {
        }

        default void onBlocked() {
        }

        default void onFinished() {
        }
    }
}
