package unnamed;

/**
 * Base of the interstitial wrappers (the ads work fills it in); here only the listener the home
 * screen hands to its start interstitial.
 */
public abstract class InterstitialWrapperBase {
    public interface RewardedListener {
        void onAdLoaded();

        void onAdClicked();

        void onAdRewarded();

        void onAdClosed();

        void onAdFailed();

        void onAllAdsFinished();
    }
}
