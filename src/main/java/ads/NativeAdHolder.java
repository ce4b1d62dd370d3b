package ads;

/**
 * Holds one loaded native ad for the ads manager and the screens that show it. ad is the
 * NativeAd (callers cast it); kind says which loader filled it.
 */
public final class NativeAdHolder {
    public final int kind;
    public Object ad;

    public NativeAdHolder(int kind) {
        this.kind = kind;
    }
}
