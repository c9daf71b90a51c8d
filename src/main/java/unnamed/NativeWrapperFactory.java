/*
 * Picks the native ad implementation for a configured network name. Only a name that
 * AdWrapperFactory maps to PANGLE gives a wrapper; every other name gives null, which callers must
 * check before using the result.
 */
package unnamed;

import android.content.Context;

import xyz.vc.gogomovies.ads.AdNetwork;
import xyz.vc.gogomovies.ads.pangle.PangleNativeWrapper;

/**
 * Makes the native ad of one config entry {"network", "id"}; a network without native ads gives
 * null.
 */
public final class NativeWrapperFactory {
    private NativeWrapperFactory() {
    }

    public static NativeWrapper createNativeWrapper(Context context, String network, String id, NativeAdView listener) {
        if (AdWrapperFactory.networkOf(network) == AdNetwork.PANGLE) {
            return new PangleNativeWrapper(context, id, listener);
        }
        return null;
    }
}
