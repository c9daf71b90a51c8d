/*
 * Two create overloads turn a network name and unit id into a wrapper: the banner overload knows
 * ADMOB, APPLOVIN and UNITY, and the interstitial one knows ADMOB, APPLOVIN and FENRERIA. Both
 * resolve the name through networkOf first, so casing does not matter. Both return null for any
 * network they do not cover, so callers must check the result.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;

import xyz.vc.gogomovies.ads.AdNetwork;
import xyz.vc.gogomovies.ads.BannerWrapper;
import xyz.vc.gogomovies.ads.adflywrapper.FenreriaInterstitialWrapper;
import xyz.vc.gogomovies.ads.admobwrapper.AdmobBannerWrapper;
import xyz.vc.gogomovies.ads.admobwrapper.AdmobInterstitialWrapper;
import xyz.vc.gogomovies.ads.applovin.ApplovinBannerWrapper;
import xyz.vc.gogomovies.ads.applovin.ApplovinInterstitialWrapper;
import xyz.vc.gogomovies.ads.unitywrapper.UnityBannerWrapper;

/**
 * Makes the wrapper of one config entry {"network", "id"}: a banner for XyzBanner, an
 * interstitial unit for InterstitialChain. A network without such a wrapper gives null.
 */
public final class AdWrapperFactory {
    private AdWrapperFactory() {
    }

    public static BannerWrapper create(Context context, String network, String id, BannerWrapper.BannerListener listener, BannerWrapper.BannerSize size) {
        AdNetwork adNetwork = networkOf(network);
        if (adNetwork == AdNetwork.ADMOB) {
            return new AdmobBannerWrapper(context, listener, id, size);
        } else if (adNetwork == AdNetwork.APPLOVIN) {
            return new ApplovinBannerWrapper(context, listener, id, size);
        } else if (adNetwork == AdNetwork.UNITY) {
            // The Unity banner takes no size, so the size argument does not reach it.
            return new UnityBannerWrapper(context, listener, id);
        }
        return null;
    }

    public static AdUnit create(Context context, String network, String id, AdUnit.Listener listener) {
        AdNetwork adNetwork = networkOf(network);
        if (adNetwork == AdNetwork.ADMOB) {
            return new AdmobInterstitialWrapper(context, listener, id);
        } else if (adNetwork == AdNetwork.APPLOVIN) {
            return new ApplovinInterstitialWrapper(context, listener, id);
        } else if (adNetwork == AdNetwork.FENRERIA) {
            return new FenreriaInterstitialWrapper(context, listener, id);
        }
        return null;
    }

    /** The network a config names, in any case; null for a name AdNetwork lacks. */
    static AdNetwork networkOf(String network) {
        try {
            // Example: "AdMob" becomes "ADMOB" and maps to ADMOB. Locale.ROOT keeps the
            // upper-casing the same under any device locale, where a Turkish locale would
            // otherwise change the letter i.
            return AdNetwork.valueOf(network.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
