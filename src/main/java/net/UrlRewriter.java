/*
 * Swaps only the base prefix of a URL, leaving URLs that match neither base unchanged.
 */
package net;

/**
 * Points the two remote bases that the code names at another server when a setting asks for it:
 * system property {@code fancy.adsBase} for {@code https://ads.example/} and {@code fancy.storageBase}
 * for {@code https://storage.googleapis.com/fancykeyboard/}. Read where a connection is opened.
 */
public final class UrlRewriter {
    public static final String ADS_BASE = "https://ads.example/";
    public static final String STORAGE_BASE = "https://storage.googleapis.com/fancykeyboard/";

    public static String rewrite(String url) {
        String ads = System.getProperty("fancy.adsBase");
        String storage = System.getProperty("fancy.storageBase");
        if (ads != null && url.startsWith(ADS_BASE)) return ads + url.substring(ADS_BASE.length());
        if (storage != null && url.startsWith(STORAGE_BASE)) return storage + url.substring(STORAGE_BASE.length());
        return url;
    }
}
