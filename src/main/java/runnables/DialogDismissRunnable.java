/*
 * Does one of two unrelated jobs, chosen by kind. Every exception, whether from a wrong cast, JSON
 * building or the file write, is printed and swallowed, so a failed run leaves no sign beyond the
 * log.
 */
package runnables;

import android.app.Dialog;

import app.ads.AdLoader;
import app.ads.model.AdAppInfo;
import app.files.ImageFiles;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kind 1: dismisses a dialog of the look editor (owner: the activity, arg: the Dialog). Kind 2:
 * writes the house-ads loader's exit ads (owner: the AdLoader, arg: its ArrayList of AdAppInfo) to
 * its vs_exitAds.txt as {"exit_ads":[...]}, the file the exit screen reads.
 */
public final class DialogDismissRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object arg;

    public DialogDismissRunnable(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        try {
            if (kind == 2) {
                AdLoader loader = (AdLoader) owner;
                // An unchecked cast; the list must hold AdAppInfo elements or the loop throws,
                // which the catch absorbs.
                ArrayList<AdAppInfo> ads = (ArrayList<AdAppInfo>) arg;
                JSONArray array = new JSONArray();
                for (AdAppInfo ad : ads) {
                    JSONObject item = new JSONObject();
                    // Builds one object per ad with five fields; JSONObject.put with a null value
                    // removes the key, so null fields are left out.
                    item.put("app_name", ad.appName);
                    item.put("app_icon_link", ad.appIcon);
                    item.put("app_play_store_link", ad.playStoreLink);
                    item.put("local_path_for_app_icon", ad.localIconPath);
                    item.put("version_number", ad.versionNumber);
                    array.put(item);
                }
                // The whole list is turned into a single JSON string before anything is written.
                ImageFiles.writeText(loader.exitAdsPath, new JSONObject().put("exit_ads", array).toString());
            } else {
                ((Dialog) arg).dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
