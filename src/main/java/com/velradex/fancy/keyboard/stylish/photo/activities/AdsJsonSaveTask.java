/*
 * Work to run later, in one of two branches picked by mode. Mode 0 copies the application's cached
 * native ad into a keyboard preview activity and then posts a follow-up runnable to render it. Any
 * other mode turns a list of AdAppInfo into one JSON object and replaces the file at the loader's
 * mainAdsPath with it. Both branches only read the constructor's objects; the results go to the
 * activity's fields or to disk.
 */
package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.view.View;
import android.widget.TextView;

import ads.NativeAdHolder;
import app.ads.AdLoader;
import app.ads.model.AdAppInfo;
import runnables.PopupAdRunnable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.fancy.keyboard.stylish.photo.application.FancyKeyboardApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mode 0 takes a PreviewSetupObserver and a TextView and shows a cached native ad. Any other mode
 * takes a MainAdsManager and an ArrayList of AdAppInfo and writes them to disk.
 */
public final class AdsJsonSaveTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    public AdsJsonSaveTask(Object first, int mode, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int index = 0;
        switch (this.mode) {
            case 0:
                KeyboardPreviewActivity.PreviewSetupObserver setupObserver = (KeyboardPreviewActivity.PreviewSetupObserver) this.first;
                TextView textView = (TextView) this.second;
                KeyboardPreviewActivity activity = setupObserver.activity;
                // An activity that is destroyed, finishing or changing configuration gets no ad,
                // and none of its views are touched.
                if (activity.isDestroyed() || activity.isChangingConfigurations() || activity.isFinishing()) {
                    return;
                }
                // The TextView is made visible whether or not a cached ad exists.
                textView.setVisibility(View.VISIBLE);
                NativeAdHolder holder = FancyKeyboardApplication.instance.adsManager.nativeAdHolder;
                // nativeAdHolder is overwritten even when the cached holder is null, while nativeAd
                // changes only when a holder exists.
                activity.nativeAdHolder = holder;
                if (holder != null) {
                    activity.nativeAd = (NativeAd) holder.ad;
                }
                // Rendering goes to PopupAdRunnable mode 1, queued on the container so it runs
                // later on the UI thread, after the fields above are set.
                activity.nativeAdContainer.post(new PopupAdRunnable(1, setupObserver));
                return;
            default:
                // Writes the main ads list as JSON to the manager's file.
                AdLoader adLoader = (AdLoader) this.first;
                ArrayList<AdAppInfo> list = (ArrayList<AdAppInfo>) this.second;
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                String json;

                try {
                    // Each entry becomes an object at the same index in main_ads, so an empty list
                    // writes {"main_ads":[]}. A null field is left out of its object, because
                    // org.json's put with a null value removes the key.
                    while (index < list.size()) {
                        AdAppInfo appInfo = list.get(index);
                        JSONObject itemObject = new JSONObject();
                        itemObject.put("app_name", appInfo.appName);
                        itemObject.put("app_icon_link", appInfo.appIcon);
                        itemObject.put("app_play_store_link", appInfo.playStoreLink);
                        itemObject.put("local_path_for_app_icon", appInfo.localIconPath);
                        itemObject.put("version_number", appInfo.versionNumber);
                        jsonArray.put(index, itemObject);
                        index++;
                    }
                    jsonObject.put("main_ads", jsonArray);
                    json = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = null;
                }

                if (json != null) {
                    FileOutputStream fileOutputStream = null;
                    try {
                        File file = new File(adLoader.mainAdsPath);
                        // Nothing is written when the path has no parent directory. Otherwise
                        // missing directories are created, the old file is deleted, and a new
                        // stream writes the string's bytes in the platform default charset.
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                            if (file.exists()) {
                                file.delete();
                            }
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(json.getBytes());
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    } finally {
                        // The stream is closed in finally so that a failed write still releases
                        // it. A failure to close is only logged.
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e4) {
                                e4.printStackTrace();
                            }
                        }
                    }
                }
                return;
        }
    }
}
