/*
 * Owns one InterstitialChain, which load() builds only for an Activity context. Every show path
 * runs through the private show(), which refuses when nothing is ready or too little time has
 * passed since lastAdClosedAt. An accepted show parks its callback in next, and onAdClosed stamps
 * the time, reloads the chain and then runs that callback once. Other chain events go straight to
 * the optional listener. The companion remembers the last manager that create() made.
 */
package unnamed

import android.app.Activity
import android.content.Context

/**
 * The interstitial the title lists, the tabs, the downloads and the exit share: made by the home
 * screen from a config of networks (InterstitialChain), loaded once and shown on those actions. An
 * action ad waits out its time limit since the last ad was closed (AdCloseHandler).
 */
class AdManager private constructor(private val context: Context, private val config: String) : AdUnit.Listener {
    private var chain: InterstitialChain? = null
    private var listener: AdUnit.Listener? = null
    private var next: (() -> Unit)? = null

    /** Loads the first network of the config; a failed one hands on to the next. */
    fun load() {
        if (context !is Activity) return
        chain = InterstitialChain(context).apply {
            loadConfig(config)
            setRewardedListener(this@AdManager)
            loadCurrentAd()
        }
    }

    /**
     * Ready needs a chain, at least one ad in it, and the chain's own isReady; with no chain this
     * is false.
     */
    fun isLoaded(): Boolean = chain?.let { it.ads.isNotEmpty() && it.isReady() } ?: false

    fun canShowAd(): Boolean = isLoaded()

    /** Shows the ad when one is loaded and timeLimit ms have passed since the last, then runs next; else next runs at once. */
    fun showAd(timeLimit: Long, next: () -> Unit) {
        // Example: with timeLimit 30000 and the last close 10 s ago, show() returns false, so next
        // runs at once with no ad.
        if (!show(timeLimit, next)) next()
    }

    /** Shows the ad when one is loaded and timeLimit ms have passed since the last, and runs onShown once it is closed. */
    fun showAfterDelay(timeLimit: Long, onShown: () -> Unit) {
        // Unlike showAd, a refused show drops onShown; it runs only after a shown ad is closed.
        show(timeLimit, onShown)
    }

    /** Shows the ad when one is loaded. */
    fun showAd() {
        show(0L) {}
    }

    /** Loads the exit config's ad and shows it when it arrives. */
    fun showExitAd() {
        if (context !is Activity) return
        // This local chain is separate from the shared one; its close only stamps the time and
        // never runs the parked next.
        val exit = InterstitialChain(context)
        exit.loadConfig(AppConfig.instance.adConfigEndApp)
        exit.setRewardedListener(object : InterstitialWrapperBase.RewardedListener {
            override fun onAdLoaded() = exit.showAd()
            override fun onAdClosed() = AdCloseHandler.onAdClosed(context)
            override fun onAdFailed() {}
            override fun onAdClicked() {}
            override fun onAdRewarded() {}
        })
        exit.loadCurrentAd()
    }

    fun setListener(listener: AdUnit.Listener?) {
        this.listener = listener
    }

    /** Drops the loaded ads; a later show finds none. */
    fun clearAll() {
        chain?.destroyAll()
        chain = null
        next = null
    }

    private fun show(timeLimit: Long, then: () -> Unit): Boolean {
        val chain = chain
        if (chain == null || !isLoaded() || System.currentTimeMillis() - lastAdClosedAt < timeLimit) return false
        // Set before the chain shows so the close callback finds it. A second accepted show before
        // a close replaces the first callback.
        next = then
        chain.showAd()
        return true
    }

    override fun onAdLoaded() {
        listener?.onAdLoaded()
    }

    override fun onAdFailed() {
        listener?.onAdFailed()
    }

    override fun onAdShown() {
        listener?.onAdShown()
    }

    /** The shown ad is used up: the next one is loaded, then what waited on the ad runs. */
    override fun onAdClosed() {
        if (context is Activity) AdCloseHandler.onAdClosed(context)
        listener?.onAdClosed()
        chain?.loadCurrentAd()
        // next is cleared before it is invoked, so a callback that starts another show keeps its
        // own new next.
        next?.also { next = null }?.invoke()
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onAdRewarded() {
        listener?.onAdRewarded()
    }

    override fun onAllAdsFinished() {
        listener?.onAllAdsFinished()
    }

    companion object {
        private var instance: AdManager? = null

        /** When the last full-screen ad was closed (ms). */
        @JvmStatic
        var lastAdClosedAt = 0L

        @JvmStatic
        fun create(activity: Activity, config: String): AdManager = AdManager(activity, config).also { instance = it }

        @JvmStatic
        fun get(activity: Activity): AdManager = getInstance(activity)

        /** The manager the home screen made; before that, one without ads. */
        @JvmStatic
        fun getInstance(context: Context): AdManager = instance ?: AdManager(context, "[]")
    }
}
