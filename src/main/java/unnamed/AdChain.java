/*
 * Holds only a listener interface whose all-ads-finished callback defaults to doing nothing.
 */
package unnamed;

/**
 * The splash screen's name for the interstitial chain's listener.
 */
public final class AdChain {
    private AdChain() {
    }

    public interface AdListener2 extends AdUnit.Listener {
        @Override
        default void onAllAdsFinished() {
        }
    }
}
