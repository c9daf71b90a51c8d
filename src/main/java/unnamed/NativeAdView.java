/*
 * Ad lifecycle callbacks. Implementers may skip onAdShown, which does nothing by default.
 */
package unnamed;

/**
 * What a native ad reports to the view that hosts it (XyzNativeAds).
 */
public interface NativeAdView {
    void onAdLoaded();

    void onAdClicked();

    void onAdFailed();

    void onAdClosed();

    default void onAdShown() {
    }
}
