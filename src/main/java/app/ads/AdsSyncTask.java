/*
 * run() turns each AdAppInfo into a JSON object with four keys and wraps the array with the
 * version number. It then writes the whole document through ImageFiles.writeText to
 * loader.allAppsPath, replacing any earlier copy.
 */
package app.ads;

import app.ads.model.AdAppInfo;
import app.files.ImageFiles;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves the server's all-apps list with its version to the loader's vs_allapps.txt, in the shape
 * of allapps.txt ({"version":{"number":N},"all_ads":[...]}); app_icon_link is stored with its
 * extension, as the loader reads stored entries as written.
 */
public final class AdsSyncTask implements Runnable {
    public final AdLoader loader;
    /**
     * The list is read only when run executes, so its contents at that moment are what get saved.
     */
    public final ArrayList<AdAppInfo> ads;
    public final int version;

    public AdsSyncTask(AdLoader loader, ArrayList<AdAppInfo> ads, int version) {
        this.loader = loader;
        this.ads = ads;
        this.version = version;
    }

    @Override
    public void run() {
        // Any JSON or I/O failure is only printed; the caller gets no signal, and the file may be
        // missing or incomplete.
        try {
            JSONArray array = new JSONArray();
            // localIconPath is not written, so only the four keys below reach the file.
            for (AdAppInfo ad : ads) {
                JSONObject item = new JSONObject();
                item.put("app_name", ad.appName);
                item.put("app_icon_link", ad.appIcon);
                item.put("app_play_store_link", ad.playStoreLink);
                item.put("version_number", ad.versionNumber);
                array.put(item);
            }
            JSONObject json = new JSONObject();
            json.put("version", new JSONObject().put("number", version));
            json.put("all_ads", array);
            ImageFiles.writeText(loader.allAppsPath, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
