/*
 * Hosts the app's main screen, a bottom tab bar that switches five root fragments under a
 * collapsing app bar, and starts side tasks once at launch: a Drive sync, a launch-count
 * interstitial, a rating dialog, a Play update check and an optional ad load. onCreate must call
 * setContentView before any view lookup, because every lookup goes through findViewCached and is
 * force-unwrapped. FeatureFlags and AppConfig gate almost every feature, and most gates require
 * both FeatureFlags.isChecked() and getResult(). Tab positions tie three things together: the
 * order of the fragment list, the switchTab indexes and the start_tab intent extra.
 */
package xyz.vc.gogomovies.view.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.PinkiePie
import com.fenreria.sdk.interactive.InteractiveAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.methuselah.R
import com.ncapdevi.fragnav.FragNavController
import com.roughike.bottombar.BottomBar
import unnamed.AdManager
import unnamed.AppConfig
import unnamed.ActivityChecker
import unnamed.ErrorLogger
import unnamed.FavoritesFragment
import unnamed.CollectionFragment
import unnamed.DisplayUtils
import unnamed.DeviceUtils
import unnamed.FeatureFlags
import com.ncapdevi.fragnav.FragNavTransactionOptions
import unnamed.InterstitialChain
import unnamed.InterstitialWrapperBase
import androidx.preference.PreferenceManager
import unnamed.RankFragment
import unnamed.RatingDialog
import unnamed.ScrollAwareFragment
import com.methuselah.R.id as ViewIds
import xyz.vc.gogomovies.databackupservice.SyncGoogleDriveService
import xyz.vc.gogomovies.view.BaseActivity
import xyz.vc.gogomovies.view.DonateActivity
import xyz.vc.gogomovies.view.SearchActivity
import xyz.vc.gogomovies.view.UpgradeVipActivity
import xyz.vc.gogomovies.view.widget.TextViewSmoothSwitch

class MainActivity : BaseActivity() {

    private val tag: String = MainActivity::class.java.simpleName
    /**
     * Position passed to selectTabAtPosition at the end of setupFragments; it is 0 unless the
     * launching intent carries start_tab.
     */
    private var startTab: Int = 0
    /**
     * Maps a view id to its view so repeated lookups skip findViewById; entries are never removed,
     * which holds only while the content view is set once.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTab = intent.getIntExtra("start_tab", 0)
        setContentView(R.layout.activity_main)

        refreshUserState()

        setupSearchButton()
        setupFragments(savedInstanceState)

        startDriveSync()
        showInterstitialAd()
        showRatePrompt()
        checkForAppUpdate()

        if (FeatureFlags.isChecked() && FeatureFlags.getResult()) {
            val mapConfig = AppConfig.instance.getAdConfigGoDetail()
            AdManager.create(this, mapConfig).load()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshUserState()
        showInteractiveAd()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T? {
        // The non-local return leaves getOrPut before it stores anything, so a missing id yields
        // null and is looked up again next time. The cast is unchecked: asking for the wrong type
        // fails with ClassCastException where the caller uses the result, not here.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null } as T
    }

    /**
     * Runs in onCreate and again in every onResume, so icon, visibility and click target pick up
     * VIP or network changes made elsewhere. Each call replaces the earlier click listener.
     */
    private fun refreshUserState() {
        // All four conditions must hold; losing network alone hides the user button on the next
        // resume.
        val userVisible = DeviceUtils.isNetworkAvailable(this)
                && FeatureFlags.isChecked()
                && FeatureFlags.getResult()
                && AppConfig.instance.isEnablePay()
        FeatureFlags.setUserVisible(userVisible)
        
        findViewCached<FrameLayout>(ViewIds.user)!!.visibility = if (userVisible) View.VISIBLE else View.GONE
        findViewCached<ImageView>(ViewIds.iconUser)!!.setImageResource(if (FeatureFlags.isVip()) R.drawable.crown else R.drawable.remove_ads)
        findViewCached<FrameLayout>(ViewIds.user)!!.setOnClickListener { view ->
            if (FeatureFlags.getVipPackId().contains("lifetime")) {
                DonateActivity.start(this)
            } else {
                UpgradeVipActivity.startUpgradeVip(this)
            }
        }
    }

    private fun setupFragments(savedInstanceState: Bundle?) {
        // The list order defines the tab indexes: home 0, rank 1, favorites 2, collection 3,
        // settings 4. It must stay in step with the switchTab calls below and with start_tab.
        val fragments = ArrayList<Fragment>().apply {
            add(HomeFragment())
            add(RankFragment())
            add(FavoritesFragment())
            add(CollectionFragment())
            add(SettingsFragment())
        }

        // Passing savedInstanceState lets the controller restore its fragment stacks after
        // recreation instead of adding fresh fragments.
        val fragNavController = FragNavController.newBuilder(savedInstanceState, supportFragmentManager, R.id.content)
            .rootFragments(fragments)
            .build()

        val transactionOptions: FragNavTransactionOptions = FragNavTransactionOptions.newBuilder()
            .customAnimations(R.anim.fade_in_replace_fragment, R.anim.fade_out_replace_fragment)
            .build()

        // Each branch switches the fragment, sets the title and sets the toolbar scroll behaviour.
        // Home and favorites let the toolbar scroll away and snap; the other tabs pass 0, which
        // pins it. When the tab-change ad is enabled and the user is not VIP, an ad is shown after
        // the configured delay and then the matching empty hook runs.
        findViewCached<BottomBar>(ViewIds.bottomBar)!!.setOnTabSelectListener { tabId ->
            when (tabId) {
                R.id.tab_movie -> {
                    fragNavController.switchTab(0, transactionOptions)
                    findViewCached<TextViewSmoothSwitch>(ViewIds.titleTab)!!.setText(R.string.tab_home)
                    setAppBarScrollFlags(SCROLL_FLAG_SCROLL or SCROLL_FLAG_SNAP)
                    if (AppConfig.instance.isShowAdsChangeTab() && FeatureFlags.isChecked() && FeatureFlags.getResult() && !FeatureFlags.isVip()) {
                        AdManager.get(this).showAfterDelay(AppConfig.instance.getTimeLimitActionAds()) { onHomeTabShown() }
                    }
                }
                R.id.tab_rank -> {
                    fragNavController.switchTab(1, transactionOptions)
                    findViewCached<TextViewSmoothSwitch>(ViewIds.titleTab)!!.setText(R.string.tab_rank)
                    setAppBarScrollFlags(0)
                    if (AppConfig.instance.isShowAdsChangeTab() && FeatureFlags.isChecked() && FeatureFlags.getResult() && !FeatureFlags.isVip()) {
                        AdManager.get(this).showAfterDelay(AppConfig.instance.getTimeLimitActionAds()) { onRankTabShown() }
                    }
                }
                R.id.tab_favorites -> {
                    fragNavController.switchTab(2, transactionOptions)
                    findViewCached<TextViewSmoothSwitch>(ViewIds.titleTab)!!.setText(R.string.tab_favorite)
                    setAppBarScrollFlags(SCROLL_FLAG_SCROLL or SCROLL_FLAG_SNAP)
                    if (AppConfig.instance.isShowAdsChangeTab() && FeatureFlags.isChecked() && FeatureFlags.getResult() && !FeatureFlags.isVip()) {
                        AdManager.get(this).showAfterDelay(AppConfig.instance.getTimeLimitActionAds()) { onFavoritesTabShown() }
                    }
                }
                R.id.tab_collection -> {
                    fragNavController.switchTab(3, transactionOptions)
                    findViewCached<TextViewSmoothSwitch>(ViewIds.titleTab)!!.setText(R.string.tab_collection)
                    setAppBarScrollFlags(0)
                    if (AppConfig.instance.isShowAdsChangeTab() && FeatureFlags.isChecked() && FeatureFlags.getResult() && !FeatureFlags.isVip()) {
                        AdManager.get(this).showAfterDelay(AppConfig.instance.getTimeLimitActionAds()) { onCollectionTabShown() }
                    }
                }
                R.id.tab_settings -> {
                    fragNavController.switchTab(4, transactionOptions)
                    findViewCached<TextViewSmoothSwitch>(ViewIds.titleTab)!!.setText(R.string.tab_settings)
                    setAppBarScrollFlags(0)
                    if (AppConfig.instance.isShowAdsChangeTab() && FeatureFlags.isChecked() && FeatureFlags.getResult() && !FeatureFlags.isVip()) {
                        AdManager.get(this).showAfterDelay(AppConfig.instance.getTimeLimitActionAds()) { onSettingsTabShown() }
                    }
                }
            }
        }

        // verticalOffset runs from 0 when expanded down to minus the scroll range. With a toolbar
        // height of 56, an offset of 0 or -20 passes true and -56 passes false. Only fragments
        // implementing ScrollAwareFragment are told.
        findViewCached<AppBarLayout>(ViewIds.appBarLayout)!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val collapseToolbarHeight = DisplayUtils.getToolbarHeight(this)
            val fragment = fragNavController.getCurrentFrag()
            if (fragment is ScrollAwareFragment) {
                fragment.setAppBarScrolled(-collapseToolbarHeight != verticalOffset)
            }
        })

        // Rank and collection tabs stay hidden unless both flag checks pass, matching the gate on
        // the search button.
        findViewCached<BottomBar>(ViewIds.bottomBar)!!
            .getTabWithId(R.id.tab_rank)
            .visibility = if (FeatureFlags.isChecked() && FeatureFlags.getResult()) View.VISIBLE else View.GONE

        findViewCached<BottomBar>(ViewIds.bottomBar)!!
            .getTabWithId(R.id.tab_collection)
            .visibility = if (FeatureFlags.isChecked() && FeatureFlags.getResult()) View.VISIBLE else View.GONE

        // Runs after the listener is attached, so the start tab goes through the same switch,
        // title and scroll-flag code as a tap.
        findViewCached<BottomBar>(ViewIds.bottomBar)!!.selectTabAtPosition(startTab)
    }

    private fun checkForAppUpdate() {
        val manager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask: Task<AppUpdateInfo> = manager.appUpdateInfo
        // Asks for an update only when the update type is IMMEDIATE. Request code 1000 identifies
        // the result. Any exception from starting the flow is swallowed, so the activity carries
        // on unchanged.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    manager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this@MainActivity, 1000)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private fun startDriveSync() {
        // Sync starts only when a user email is stored and the sync_drive preference, false by
        // default, is on.
        if (FeatureFlags.getUserEmail().isNotEmpty() && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sync_drive", false)) {
            try {
                val intent = Intent(this, SyncGoogleDriveService::class.java)
                intent.action = "xyz.wmfall.animetv.action.SYNC_TO_GOOGLE_DRIVE"
                // startService can throw, for example when background starts are refused. The
                // error is logged rather than allowed to crash onCreate.
                startService(intent)
            } catch (e: Exception) {
                ErrorLogger.logError(e)
            }
        }
    }

    private fun setupSearchButton() {
        findViewCached<ImageButton>(ViewIds.search)!!
            .visibility = if (FeatureFlags.isChecked() && FeatureFlags.getResult()) View.VISIBLE else View.GONE
        findViewCached<ImageButton>(ViewIds.search)!!.setOnClickListener { view ->
            startActivity(Intent(this, SearchActivity::class.java))
        }
    }

    private fun showRatePrompt() {
        // Only a RESULT_OK from the dialog opens this app's Play Store page and logs the Rate
        // event; other results do nothing.
        RatingDialog.create(this)
            .setThreshold(0)
            .setMaxStars(3)
            .setRetryCount(2)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setShowLater(false)
            .setResultListener { resultCode: Int ->
                if (resultCode == Activity.RESULT_OK) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    // NEW_TASK is added so the store page opens in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    FirebaseAnalytics.getInstance(this).logEvent("Rate", Bundle.EMPTY)
                }
            }
            .show()
        // Runs right after show() returns, before the user answers, so the prompt counts as shown
        // whatever the outcome.
        RatingDialog.markShown(this)
    }

    private fun showInterstitialAd() {
        // The count is read before this launch is recorded, and the comparison is strict. With a
        // threshold of 3, stored counts 0 to 3 show nothing and a stored count of 4 is the first
        // to show the ad.
        var count = FeatureFlags.getLaunchCount()
        if (AppConfig.instance.isShowAdAtStartApp() && count > AppConfig.instance.getShowStartAdAfterNumberLaunch()
            && !FeatureFlags.isVip() && FeatureFlags.isChecked() && FeatureFlags.getResult()) {
            val interstitial = InterstitialChain(this)
            interstitial.loadConfig(AppConfig.instance.getAdConfigStartApp())
            interstitial.setRewardedListener(object : InterstitialWrapperBase.RewardedListener {
                override fun onAdLoaded() {
                    // Loading finishes later, so the ad is shown only if the activity is still
                    // alive at that moment.
                    if (ActivityChecker.isAlive(this@MainActivity)) {
                        interstitial.showAd()
                    }
                }

                override fun onAdClicked() {}
                override fun onAdRewarded() {}
                override fun onAdClosed() {}
                override fun onAdFailed() {}
                override fun onAllAdsFinished() {}
            })
            interstitial.loadCurrentAd()
        }
        // Runs on every launch, whether or not the ad gates passed, so skipped launches still
        // advance toward the threshold.
        FeatureFlags.setLaunchCount(++count)
    }

    override fun onBackPressed() {
        // Back from any other tab returns to home and shows the bottom bar again instead of
        // leaving. Only back on home may show the exit ad, which checks the end-app setting and
        // VIP status but not the other flags, and then finishes normally.
        val currentTab = findViewCached<BottomBar>(ViewIds.bottomBar)!!.currentTabId
        if (currentTab != R.id.tab_movie) {
            findViewCached<BottomBar>(ViewIds.bottomBar)!!.selectTabWithId(R.id.tab_movie)
            findViewCached<BottomBar>(ViewIds.bottomBar)!!.shySettings.showBar()
        } else {
            if (AppConfig.instance.isShowAdAtEndApp() && !FeatureFlags.isVip()) {
                AdManager.get(this).showExitAd()
            }
            super.onBackPressed()
        }
    }

    private fun setAppBarScrollFlags(scrollFlags: Int) {
        // Expanding first keeps a tab that pins the toolbar from opening with the toolbar left
        // scrolled out of view.
        findViewCached<AppBarLayout>(ViewIds.appBarLayout)!!.setExpanded(true, true)
        findViewCached<RelativeLayout>(ViewIds.toolbar)!!.layoutParams.apply {
            (this as AppBarLayout.LayoutParams).scrollFlags = scrollFlags
        }
    }

    private fun showInteractiveAd() {
        // All five conditions must hold, including that the stored country code is in the
        // configured support list.
        if (AppConfig.instance.isFenreriaHomeScreen() && AppConfig.instance.getFenreriaSupportCountries().contains(FeatureFlags.getCountryCode()) && FeatureFlags.isChecked() && FeatureFlags.getResult() && !FeatureFlags.isVip()) {
            val interactiveAdView = findViewCached<InteractiveAdView>(ViewIds.interactiveAd)
            AppConfig.instance.getFenreriaWidgetId().toString()
            PinkiePie.DianePie()
        }
    }

    /**
     * Passed as the after-ad callback for the home tab; like the four hooks below it, its body is
     * empty.
     */
    private fun onHomeTabShown() {
    }

    private fun onRankTabShown() {
    }

    private fun onCollectionTabShown() {
    }

    private fun onFavoritesTabShown() {
    }

    private fun onSettingsTabShown() {
    }

    companion object
}
