/*
 * Declares four abstract steps that every unit implements. The nested Listener widens the wrapper
 * callbacks with reward and all-finished events, and supplies defaults for shown and load-failed.
 */
package unnamed;

/**
 * One network's interstitial ad unit as InterstitialChain drives it: load, then show once loaded.
 * Its wrappers (AdListenerHolder, InterstitialWrapperBase) name these steps in their own words.
 */
public abstract class AdUnit {
    /**
     * Everything an interstitial can report. The networks' wrappers report through the narrower
     * AdListenerHolder.AdListener2; the screens hand in the RewardedListener or AdChain.AdListener2
     * forms of this one.
     */
    public interface Listener extends AdListenerHolder.AdListener2 {
        void onAdRewarded();

        void onAllAdsFinished();

        @Override
        default void onAdShown() {
        }

        /** The fenreria wrapper's name for a failed load. */
        default void onAdLoadFailed() {
            // This maps the fenreria wrapper's failure onto onAdFailed, so listeners implement one
            // failure path.
            onAdFailed();
        }
    }

    public abstract void load();

    public abstract void show();

    public abstract boolean isLoaded();

    public abstract void destroy();
}
