/*
 * Base type for one ad network's banner: it keeps the context and a listener, and each subclass
 * places its ad into a given layout through show.
 */
package xyz.vc.gogomovies.ads;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.RelativeLayout;


public abstract class BannerWrapper {
    public enum BannerSize {SMALL, LARGE}

    public interface BannerListener {
        void onBannerLoaded();

        void onBannerLoadFail();

        void onBannerClick();

        void onBannerShown();

        /** The wrappers' name for a failed load. */
        default void onBannerFailed() {
            // Routes to onBannerLoadFail, so a listener that only implements that method still
            // reacts to a failure.
            onBannerLoadFail();
        }

        default void onBannerOpened() {
        }
    }

    public final BannerListener getBannerListener() {
        return bannerListener;
    }

    public final Context getContext() {
        return context;
    }

    public BannerListener bannerListener;
    public Context context;

    public BannerWrapper(Context context, BannerListener bannerListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bannerListener, "bannerListener");
        this.context = context;
        this.bannerListener = bannerListener;
    }

    abstract public void show(RelativeLayout parent);

    /**
     * No-op by default; XyzBanner.destroy calls it on every wrapper, so subclasses holding network
     * views can free them here.
     */
    public void release() {

    }
}
