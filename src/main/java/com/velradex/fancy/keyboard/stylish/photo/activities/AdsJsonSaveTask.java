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
 * Mode 0 takes a ColorPreviewOwner and a TextView and shows a cached native ad. Any other mode
 * takes a MainAdsManager and an ArrayList of AdAppInfo and writes them to disk.
 */
public final class AdsJsonSaveTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    public AdsJsonSaveTask(Object obj, int i, Object obj2) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        int i2 = 0;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (this.mode) {
            case 0:
                KeyboardPreviewActivity.ColorPreviewOwner owner = (KeyboardPreviewActivity.ColorPreviewOwner) obj2;
                View textView = (TextView) obj;
                KeyboardPreviewActivity activity = owner.activity;
                // Skipped once the activity is destroyed, finishing or changing configuration,
                // since this may run after the activity has gone.
                if (activity.isDestroyed() || activity.isChangingConfigurations() || activity.isFinishing()) {
                    return;
                }
                textView.setVisibility(View.VISIBLE);
                NativeAdHolder holder = FancyKeyboardApplication.instance.adsManager.nativeAdHolder;
                // adLoader is overwritten even when the cached holder is null, while nativeAd
                // changes only when a holder exists.
                activity.adLoader = holder;
                if (holder != null) {
                    activity.nativeAd = (NativeAd) holder.ad;
                }
                activity.nativeAdContainer.post(new PopupAdRunnable(1, owner));
                return;
            default:
                // Writes the main ads list as JSON to the manager's file.
                AdLoader mainAdsManager = (AdLoader) obj2;
                ArrayList<AdAppInfo> list = (ArrayList<AdAppInfo>) obj;
                String[] strArr = AdLoader.storeLinks;
                JSONObject jsonObject = new JSONObject();
                JSONArray jSONArray = new JSONArray();
                String json;

                try {
                    // Each entry keeps its list index in the array; an empty list still writes a
                    // main_ads key holding an empty array.
                    while (i2 < list.size()) {
                        AdAppInfo mainAdsAppInfo = list.get(i2);
                        JSONObject itemObject = new JSONObject();
                        // These key names are the stored format; files already written keep
                        // whatever names were used then.
                        itemObject.put("app_name", mainAdsAppInfo.appName);
                        itemObject.put("app_icon_link", mainAdsAppInfo.appIcon);
                        itemObject.put("app_play_store_link", mainAdsAppInfo.playStoreLink);
                        itemObject.put("local_path_for_app_icon", mainAdsAppInfo.localIconPath);
                        itemObject.put("version_number", mainAdsAppInfo.versionNumber);
                        jSONArray.put(i2, itemObject);
                        i2++;
                    }
                    jsonObject.put("main_ads", jSONArray);
                    json = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON failure skips the write, leaving any existing file untouched.
                    json = null;
                }

                if (json != null) {
                    FileOutputStream fileOutputStream = null;
                    try {
                        File file = new File(mainAdsManager.mainAdsPath);
                        // A path with no parent directory is never written. Otherwise the old file
                        // is deleted before the new stream opens, so a failure after the delete
                        // leaves no file.
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                            if (file.exists()) {
                                file.delete();
                            }
                            fileOutputStream = new FileOutputStream(file);
                            // getBytes uses the platform default charset, which is UTF-8 on
                            // Android.
                            fileOutputStream.write(json.getBytes());
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    } finally {
                        // Once opened, the stream is closed on every path; close failures are only
                        // logged.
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
