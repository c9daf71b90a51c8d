/*
 * Maps the AdUnit calls show, isLoaded and destroy onto the subclass's show2, isReady2 and
 * destroy2, and keeps the context and listener it was constructed with. RewardedListener turns
 * AdUnit's shown callback into onAdOpened and makes onAllAdsFinished optional.
 */
package unnamed;

import android.content.Context;

/**
 * Base of the fenreria interstitial wrapper: its destroy2(), isReady2() and show2() are the unit's
 * destroy(), isLoaded() and show().
 */
public abstract class InterstitialWrapperBase extends AdUnit {
    /**
     * The listener the home screen and the player hand to their interstitials.
     */
    public interface RewardedListener extends AdUnit.Listener {
        /**
         * This empty default means implementers do not have to handle the end of the chain.
         */
        @Override
        default void onAllAdsFinished() {
        }

        /** The player's name for a shown ad. */
        default void onAdOpened() {
        }

        /**
         * onAdShown is forwarded to onAdOpened, so a listener that overrides only onAdOpened still
         * hears about every shown ad.
         */
        @Override
        default void onAdShown() {
            onAdOpened();
        }
    }

    public final Context context;
    /**
     * This holds whatever listener was passed in, which may be null; nothing here checks it.
     */
    public final AdUnit.Listener rewardedListener;

    public InterstitialWrapperBase(Context context, AdUnit.Listener rewardedListener) {
        this.context = context;
        this.rewardedListener = rewardedListener;
    }

    /**
     * Subclasses implement the three …2 methods, and the final mapping below routes AdUnit's calls
     * to them.
     */
    public abstract void destroy2();

    public abstract boolean isReady2();

    public abstract void show2();

    @Override
    public void show() {
        show2();
    }

    @Override
    public boolean isLoaded() {
        return isReady2();
    }

    @Override
    public void destroy() {
        destroy2();
    }
}
