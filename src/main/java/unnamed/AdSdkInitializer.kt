/*
 * Starts every ad network SDK once per process through initAll, which returns early once the
 * shared initialized flag is true, and that flag is set only at the end. Audience Network,
 * AppLovin and Fenreria always start. Unity, Pangle and IronSource start only when
 * AppConfig.instance gives them a non-empty id. If any step throws, the flag stays false, so a
 * later initAll call runs every step again from the start.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context

import com.fenreria.sdk.core.FenreRiaSdk
import com.fenreria.sdk.core.SdkConfiguration
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.ironsource.mediationsdk.IronSource
import com.methuselah.R
import com.unity3d.ads.UnityAds

object AdSdkInitializer {
    /**
     * Becomes true only after each step in initAll has returned; it is the only guard against
     * initializing twice.
     */
    var initialized = false

    fun initAll(context: Context) {
        if (initialized) return

        AudienceNetworkAds.initialize(context)
        AdSettings.setTestMode(false)

        // An empty Unity id skips that network; the last argument is the test-mode flag, passed as
        // false.
        if (AppConfig.instance.unityAppId.isNotEmpty()) {
            UnityAds.initialize(context, AppConfig.instance.unityAppId, false)
        }

        initTikTok(context)
        initAppLovin(context)
        initIronSource(context)
        initFenreria(context)


        initialized = true
    }

    fun initTikTok(context: Context) {
        if (AppConfig.instance.pangleId.isNotEmpty()) {
            // Skipped when pangleId is empty; COPPA and GDPR are both passed as 0, and
            // multi-process support is off.
            TTAdSdk.init(
                context,
                TTAdConfig.Builder()
                    .appId(AppConfig.instance.pangleId)
                    .supportMultiProcess(false)
                    .coppa(0)
                    .setGDPR(0)
                    .build()
            )
        }
    }

    fun initAppLovin(context: Context) {
        // The provider is set before initializeSdk runs; any other mediationBidding value leaves
        // it unset.
        if (AppConfig.instance.mediationBidding == "max") {
            AppLovinSdk.getInstance(context).mediationProvider = "max"
        }
        AppLovinSdk.initializeSdk(context)
        // These privacy flags are fixed values set after initialization and are not read from
        // AppConfig.
        AppLovinPrivacySettings.setHasUserConsent(true, context)
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, context)
        AppLovinPrivacySettings.setDoNotSell(false, context)
    }

    fun initIronSource(context: Context) {
        // The resource string goes to getIronsourceId, and that result both decides whether
        // IronSource starts and is passed as its key.
        val ironSourceKey = context.getString(R.string.ironsource_id)
        if (AppConfig.instance.getIronsourceId(ironSourceKey).isNotEmpty()) {
            IronSource.init(context as Activity, AppConfig.instance.getIronsourceId(ironSourceKey))
        }
    }

    fun initFenreria(context: Context){
        val config = SdkConfiguration.Builder()
            .appKey(AppConfig.instance.fenreriaKey)
            .appSecret(AppConfig.instance.fenreriaSecret)
            .build()

        // The application context is used here, so any context passed to initAll works for Fenreria.
        val app = context.applicationContext as Application
        // The callback runs only when the SDK reports completion, and initAll does not wait for
        // it, so initialized can be true before this log appears.
        FenreRiaSdk.initialize(app, config) {
            logFenreriaInitSuccess()
        }
    }

    /**
     * Logs under the tag XyzSdk through ErrorLogger, with the configured app key included in the
     * message.
     */
    fun logFenreriaInitSuccess() {
        ErrorLogger.log(
            "XyzSdk",
            "init success fenreria ${AppConfig.instance.fenreriaKey}"
        )
    }
}
