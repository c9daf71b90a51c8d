/*
 * Forwards to one InterstitialChain built for the activity. setAdId loads a config, load starts
 * loading, and show displays the ad. isReady also requires the chain to hold at least one ad.
 */
package unnamed

import android.app.Activity

/**
 * The player's interstitial: the networks of one config (InterstitialChain), loaded ahead and
 * shown when the player asks.
 */
class InterstitialWrapper(activity: Activity) {
    private val chain = InterstitialChain(activity)

    fun setAdId(config: String) = chain.loadConfig(config)

    /** Loads the first network; a failed one hands on to the next. */
    fun load() = chain.loadCurrentAd()

    fun setListener(listener: InterstitialWrapperBase.RewardedListener) = chain.setRewardedListener(listener)

    /**
     * When the chain has no ads, this returns false without asking chain.isReady().
     */
    fun isReady(): Boolean = chain.ads.isNotEmpty() && chain.isReady()

    fun show() = chain.showAd()
}
