/*
 * Mutable record filled through its setters and read either through getters or through its public
 * fields, as AdsSyncTask reads appIcon and versionNumber, which have no getters.
 */
package app.ads.model;

/**
 * One house-ads app (the house-ads loader, its saved files and the exit screen's tiles). JSON keys:
 * app_name, app_icon_link (appIcon), app_play_store_link, local_path_for_app_icon, version_number.
 */
public final class AdAppInfo {
    public String appName;
    public String appIcon;
    public String playStoreLink;
    /**
     * AdsSyncTask never writes localIconPath to vs_allapps.txt, so the saved list carries no local
     * path.
     */
    public String localIconPath;
    /**
     * Stays 0 until setVersionNumber is called.
     */
    public int versionNumber;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIconLink(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getLocalIconPath() {
        return localIconPath;
    }

    public void setLocalIconPath(String localIconPath) {
        this.localIconPath = localIconPath;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
