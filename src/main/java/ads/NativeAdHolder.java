/*
 * Plain mutable holder: the public ad field starts null and is set and read directly by every user
 * that shares the holder.
 */
package ads;

/**
 * Holds one loaded native ad for the ads manager and the screens that show it. ad is the
 * NativeAd (callers cast it); kind names the loader that filled it.
 */
public final class NativeAdHolder {
    public Object ad;

    public NativeAdHolder(int kind) {
    }
}
