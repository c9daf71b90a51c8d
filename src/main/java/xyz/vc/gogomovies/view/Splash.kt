/*
 * Runs the startup sequence once the remote configuration has loaded, choosing one of three
 * routes: reuse a stored positive eligibility result, compare the store listing's version, or look
 * up the user's country. Each step writes shared FeatureFlags state (checked, result, country
 * code, source) that later steps read, above all showUpdateDialog and showAdsOrNext. The version
 * and country branches lead to showUpdateDialog. That method either shows a dialog or moves on to
 * the optional splash ad. Most routes end in loadSourcesAndStart, which opens MainActivity and
 * finishes. Background work runs on RxJava io threads and returns to the main thread, and
 * onDestroy cancels pending subscriptions and the timeout runnable.
 */
package xyz.vc.gogomovies.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.methuselah.R
import io.paperdb.Paper
import java.net.URL
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import unnamed.ActivityChecker
import unnamed.AdChain
import unnamed.AdCloseHandler
import unnamed.AppConfig
import unnamed.AppInitializer
import unnamed.BaseUrlInterceptor
import unnamed.BillingManager
import unnamed.ErrorLogger
import unnamed.FeatureFlags
import unnamed.InterstitialChain
import unnamed.IpLoadCallback
import unnamed.IpLoaderChain
import io.reactivex.Observable
import unnamed.findGroup
import unnamed.AnimeSources
import com.orhanobut.hawk.Hawk
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.view.home.MainActivity

class Splash : BaseActivity() {
    /**
     * Bound to the main looper so the fallback start runs on the UI thread; posting and cancelling
     * delayedStartRunnable must use this same handler instance.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted by showAdsOrNext as an ad timeout, and removed when an ad loads first or when the
     * activity is destroyed.
     */
    private val delayedStartRunnable = Runnable { loadSourcesAndStart() }
    private fun initSettings() {
        // Clear the local storage once while its format version is older than 2
        if (FeatureFlags.getInitVersion() < 2) {
            // Wipes every entry in Paper's default book and resets the Hawk "initial_local" key;
            // the version is written last, so a failure before it repeats the wipe on the next
            // launch.
            Paper.book().destroy()
            Hawk.put("initial_local", false)
            FeatureFlags.setInitVersion(2)
        }
    }

    /**
     * Fetches the store page for this package on an io thread and encodes the found version "X.Y"
     * as X*100+Y; for example "1.01" gives 1*100+1 = 101. Any exception emits 0 instead of an
     * error, so the subscriber still gets a value and the splash keeps going.
     */
    @SuppressLint("CheckResult")
    private fun checkVersionAsync() {
        Observable.create<Int> { e ->
            try {
                val playStoreUrl =
                    "https://play.google.com/store/apps/details?id=" + packageName
                val liveVersion =
                    AppConfig.instance.readStream(URL(BaseUrlInterceptor.redirect(playStoreUrl)).openConnection().getInputStream())
                val latestVersion =
                    liveVersion.findGroup("Current Version[^\\.]+(\\d+.\\d+)", 1, "1.01")
                Log.wtf("checkMatchCondition", "Live version: $latestVersion")
                e.onNext(
                    latestVersion.findGroup("(\\d+)\\.(\\d+)", 1).toInt() * 100 +
                        latestVersion.findGroup("(\\d+)\\.(\\d+)", 2).toInt()
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                e.onNext(0)
            }
            e.onComplete()
        }.subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({ liveVersion: Int ->
            Log.wtf("checkMatchCondition", "Update version: 1.01")
            // The local version is fixed at "1.01", which is 101. A failed fetch gives 0, so 101 >
            // 0 takes the dialog branch. A live "1.05" gives 105, so 101 > 105 is false and the
            // country check runs.
            val currentVersion =
                "1.01".findGroup("(\\d+)\\.(\\d+)", 1).toInt() * 100 +
                    "1.01".findGroup("(\\d+)\\.(\\d+)", 2).toInt()
            if (currentVersion > liveVersion) {
                // Storing checked=true with result=false means showAdsOrNext skips the splash ad
                // here, and the next launch's initApp does not take the stored-result shortcut.
                FeatureFlags.setChecked(true)
                FeatureFlags.setResult(false)
                showUpdateDialog()
            } else {
                checkCountryLogin()
            }
        }) { obj: Throwable -> obj.printStackTrace() }
            .also { disposables.add(it) }
    }

    /**
     * The dialog appears only when the config's current version is above 2, update notices are
     * enabled and the user is not VIP; otherwise it goes straight to showAdsOrNext. "Update now"
     * opens the store, logs "Upgrade" and finishes without starting the main screen.
     */
    private fun showUpdateDialog() {
        if (2 < AppConfig.instance.getCurrentVersion() && AppConfig.instance.isNotifyNewVersion && !FeatureFlags.isVip()) {
            MaterialDialog(this).apply {
                title(R.string.alert_new_version)
                message(
                    null,
                    AppConfig.instance.messageNotifyUpdate
                )
                // Not cancelable, so back or an outside tap cannot dismiss it and leave the splash
                // with no way forward.
                cancelable(false)
                positiveButton(
                    R.string.update_now
                ) {
                    openPlayStore()
                    FirebaseAnalytics.getInstance(this@Splash).logEvent("Upgrade", Bundle.EMPTY)
                    finish()
                }
                negativeButton(
                    if (isForceUpdate) R.string.finish_app else R.string.update_late
                ) {
                    if (isForceUpdate) {
                        finish()
                    } else {
                        loadSourcesAndStart()
                    }
                }
                show()
            }
        } else {
            showAdsOrNext()
        }
    }

    /**
     * True when the config forces an update or its minimum supported version is above 2, the same
     * threshold showUpdateDialog uses.
     */
    private val isForceUpdate: Boolean
        get() = AppConfig.instance.isForceUpdate || 2 < AppConfig.instance.minVersionSupport

    /**
     * Tries the market: URI first; if no installed app can handle it, ActivityNotFoundException
     * falls back to the https store page in any browser.
     */
    private fun openPlayStore() {
        val packageName = AppConfig.instance.packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Builds an IpLoaderChain whose callback records the outcome; loadNextIp starts the lookup.
     * Either the country or the fallback path ends in showUpdateDialog.
     */
    private fun checkCountryLogin() {
        with(IpLoaderChain(object : IpLoadCallback {
            override fun onCountryLoaded(countryCode: String) {
                ErrorLogger.log("SPLASH", countryCode)
                FeatureFlags.setCountryCode(countryCode)
                // Beta builds always pass and log no analytics. In other builds, a country outside
                // the sp_ct list does not reset the result to false, so a result already stored as
                // true stays true.
                if (resources.getBoolean(R.bool.isBeta)) {
                    FeatureFlags.setResult(true)
                    FeatureFlags.setChecked(true)
                } else {
                    if (supportedCountries.contains(countryCode)) {
                        FeatureFlags.setResult(true)
                    }
                    FeatureFlags.setChecked(true)
                    val bundle = Bundle()
                    bundle.putString("Result", FeatureFlags.getResult().toString())
                    bundle.putString("CountryCode", countryCode)
                    bundle.putString("Language", language.lowercase(Locale.ROOT))
                    FirebaseAnalytics.getInstance(this@Splash).logEvent("Login", bundle)
                }
                showUpdateDialog()
            }


            override fun onFallback() {
                // Without a country, eligibility comes from time zone and language: UTC+8
                // (28800000) with "en" gives true, while UTC+8 with "fr" gives false.
                FeatureFlags.setResult(isAsiaTimeZone && languageCodes.contains(language.lowercase(Locale.ROOT)))
                FeatureFlags.setChecked(true)
                val bundle = Bundle()
                bundle.putString("Result", FeatureFlags.getResult().toString())
                // Integer division truncates the offset to whole hours, so UTC+5:30 is logged as
                // "5".
                bundle.putString(
                    "TimeZone",
                    (timeZone.rawOffset / (1000 * 60 * 60)).toString()
                )
                bundle.putString("Language", language.lowercase(Locale.ROOT))
                FirebaseAnalytics.getInstance(this@Splash).logEvent("Login", bundle)
                showUpdateDialog()
            }

        })) { loadNextIp() }
    }

    private val isAsiaTimeZone: Boolean
        get() {
            // rawOffset ignores daylight saving, so the match depends on the zone's standard
            // offset only.
            val rawOffset = timeZone.rawOffset
            // UTC+7, UTC+8, UTC+9 and UTC+5:30
            return rawOffset == 25200000 || rawOffset == 28800000 || rawOffset == 32400000 || rawOffset == 19800000
        }

    private val timeZone: TimeZone
        get() = Calendar.getInstance().timeZone

    /**
     * Puts the configured main UI source first by enum name, uppercased for valueOf, then lets
     * pickDefaultSource choose. The chosen source is stored before MainActivity starts and the
     * splash finishes.
     */
    private fun loadSourcesAndStart() {
        Observable.create<AnimeSource> { e ->
            val providers = AnimeSources.sources().toMutableList()
            val preferredSource = AnimeSource.valueOf(AppConfig.instance.getMainUi().uppercase(Locale.ROOT))
            // Removing before inserting at index 0 keeps the preferred source in the list only
            // once; remove does nothing if it was absent.
            providers.remove(preferredSource)
            providers.add(0, preferredSource)
            e.onNext(pickDefaultSource(providers))
            e.onComplete()
        }.onErrorReturn {
            // An unknown name or any other failure still starts the main screen, on the default pick.
            ErrorLogger.recordException(Exception(it))
            pickDefaultSource(AnimeSources.sources())
        }.subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { source: AnimeSource ->
                ErrorLogger.log("startMain", source.name)
                FeatureFlags.setSource(source)
                startActivity(Intent(this@Splash, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                })
                finish()
            }
        ) { throwable: Throwable -> ErrorLogger.recordException(Exception(throwable)) }.also { disposables.add(it) }
    }

    // The ordered list is not consulted; the default source is always returned
    private fun pickDefaultSource(providers: List<AnimeSource>): AnimeSource {
        return AnimeSource.THEMOVIEDB
    }

    private val language: String
        get() = Locale.getDefault().language

    /**
     * The splash ad is tried only when the config enables it, the eligibility check is done and
     * positive, and the user is not VIP. A loaded ad cancels the timeout and is shown only if the
     * activity is still alive. Closing or failing the ad starts the main screen.
     */
    private fun showAdsOrNext() {
        if (AppConfig.instance.isShowAdSplash && FeatureFlags.isChecked() && FeatureFlags.getResult() && !FeatureFlags.isVip()) {
            ErrorLogger.log("SPLASH", "startMainWithAds")
            with(InterstitialChain(this)) {
                loadConfig((AppConfig.instance.adSplash))
                setRewardedListener(object : AdChain.AdListener2 {
                    override fun onAdLoaded() {
                        ErrorLogger.log("SPLASH", "onAdLoaded")
                        if (ActivityChecker.isAlive(this@Splash)) {
                            handler.removeCallbacks(delayedStartRunnable)
                            showAd()
                        }
                    }

                    override fun onAdClosed() {
                        AdCloseHandler.onAdClosed(this@Splash)
                        loadSourcesAndStart()
                    }

                    override fun onAdFailed() {
                        loadSourcesAndStart()
                    }

                    override fun onAdClicked() {

                    }

                    override fun onAdShown() {

                    }

                    override fun onAdRewarded() {

                    }
                })
                loadCurrentAd()
            }

            // Start anyway if the ad has not loaded within the configured time
            handler.postDelayed(delayedStartRunnable, AppConfig.instance.getTimeLimitAdSplash().toLong())
        } else {
            loadSourcesAndStart()
        }
    }

    /**
     * Splits the sp_ct string resource on commas without trimming, so "VN, US" yields " US", which
     * no country code equals.
     */
    private val supportedCountries: List<String>
        get() {
            val countries = getString(R.string.sp_ct)
            return countries.split(",").toTypedArray().toList()
        }

    /**
     * Compared against the default locale's language lowercased, so only these three exact codes
     * qualify.
     */
    private val languageCodes: List<String>
        get() = listOf("vi", "en", "fil")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the BillingManager instance for this context before the layout is set.
        BillingManager.getInstance(this)
        setContentView(R.layout.splash)
        initApp()
    }

    /**
     * All routing waits for the config callback because each branch reads AppConfig values.
     * Storage is reset before AppInitializer starts. A stored checked-and-positive result skips
     * both the version and the country check.
     */
    private fun initApp() {
        AppConfig.instance.loadConfig(this) {
            initSettings()
            AppInitializer.getInstance(this@Splash).start()
            if (FeatureFlags.isChecked() && FeatureFlags.getResult()) {
                showUpdateDialog()
            } else if (AppConfig.instance.isCheckVersion) {
                checkVersionAsync()
            } else {
                checkCountryLogin()
            }
        }
    }

    /**
     * Holds both Rx subscriptions; once disposed, any later add is disposed at once by
     * CompositeDisposable.
     */
    private val disposables = CompositeDisposable()
    override fun onDestroy() {
        disposables.dispose()
        // Drops a pending timeout so MainActivity is not launched from an already destroyed
        // splash.
        handler.removeCallbacks(delayedStartRunnable)
        super.onDestroy()
    }

}
