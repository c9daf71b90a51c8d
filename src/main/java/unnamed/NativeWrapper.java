/*
 * Lets the host set an ad's colours and remove-ads text before binding it, and ask whether the
 * remove-ads control may appear.
 */
package unnamed;

/**
 * One network's native ad, a view XyzNativeAds shows: it loads its ad and lays it out in the
 * host's colours.
 */
public interface NativeWrapper {
    void setNativeBackgroundColor(int color);

    void setPrimaryTextColor(int color);

    void setSecondTextColor(int color);

    void setTextRemoveAds(String text);

    void bindAd();

    void loadAd();

    boolean canShowRemoveAds();
}
