/*
 * Maps a network wrapper's lifecycle onto AdUnit: load() does nothing, isLoaded() asks isReady(),
 * and destroy() calls release(), which stays empty unless a wrapper overrides it. The context and
 * listener are fixed at construction and are exposed through getters.
 */
package unnamed;

import android.content.Context;

/**
 * Base of the AdMob and AppLovin interstitial wrappers: holds the context and the listener they
 * report to. Their release() and isReady() are the unit's destroy() and isLoaded().
 */
public abstract class AdListenerHolder extends AdUnit {
    /**
     * These are the five callbacks a wrapper fires; AdUnit.Listener extends this interface with
     * the reward and chain-end events.
     */
    public interface AdListener2 {
        void onAdLoaded();

        void onAdFailed();

        void onAdShown();

        void onAdClosed();

        void onAdClicked();
    }

    public final Context context;
    public final AdListener2 adListener;

    public AdListenerHolder(Context context, AdListener2 adListener) {
        this.context = context;
        this.adListener = adListener;
    }

    public Context getContext() {
        return context;
    }

    public AdListener2 getAdListener() {
        return adListener;
    }

    public void release() {
    }

    public abstract boolean isReady();

    @Override
    public void load() {
    }

    @Override
    public boolean isLoaded() {
        return isReady();
    }

    @Override
    public void destroy() {
        release();
    }
}
