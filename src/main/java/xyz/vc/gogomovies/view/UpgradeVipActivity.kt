/*
 * Shows VIP packages parsed from the remote config JSON, leaving out ones the user already owns,
 * and starts a subscription or one-time purchase through BillingManager when one is tapped. The
 * purchase listener is added in onCreate and removed in onDestroy; success closes the screen, and
 * errors show a toast. Activity results are forwarded to the billing manager. The first back press
 * by a non-VIP user is redirected once to the lifetime offer screen.
 */
package xyz.vc.gogomovies.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.methuselah.R
import kotlinx.android.synthetic.main.activity_upgrade_vip.*
import org.json.JSONArray
import org.json.JSONException
import unnamed.AppConfig
import unnamed.BillingManager
import unnamed.ErrorLogger
import unnamed.FeatureFlags
import unnamed.GridSpacingDecoration
import unnamed.PackagesAdapter
import unnamed.VipPackage
import unnamed.PurchaseDetails as v30

class UpgradeVipActivity : BaseActivity() {

    private val billingListener = object : BillingManager.PurchaseListener {
        // Finishes on any completed purchase, whichever product it was.
        override fun onPurchased(purchaseAppName: String, build: v30) {
            finish()
        }

        override fun onError(resultCode: Int, e: Throwable) {
            Toast.makeText(
                this@UpgradeVipActivity,
                getString(R.string.purchase_error),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    private val billingManager: BillingManager by lazy {
        BillingManager.getInstance(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so BillingManager can complete purchase flows launched from this activity.
        billingManager.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (FeatureFlags.isOneTimeOfferShown()
            or FeatureFlags.isVip()
        ) {
            super.onBackPressed()
        } else {
            // The flag is stored before leaving, so the offer screen is shown once and later back
            // presses behave normally.
            FeatureFlags.setOneTimeOfferShown(true)
            startActivity(
                Intent(this, OneTimeUpgradeLifetimeActivity::class.java)
            )
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_vip)
        initToolbar()
        initPackageList()
        registerBillingListener()
    }

    private fun registerBillingListener() {
        billingManager.addListener(billingListener)
    }

    override fun onDestroy() {
        billingManager.removeListener(billingListener)
        super.onDestroy()
    }

    private fun initPackageList() {
        val packages = loadPackages()
        val packageAdapter = PackagesAdapter(billingManager, packages).apply {
            // "sub" items subscribe, using the stored offer token when it is non-empty; every
            // other item is bought as a product. Since loadPackages keeps only "sub" and
            // "lifetime", the else branch handles lifetime packages.
            setOnPackageClick {
                if (it.type == "sub") {
                    if (FeatureFlags.getOfferToken().isEmpty())
                        billingManager.subscribeProduct(this@UpgradeVipActivity, it.id)
                    else {
                        billingManager.subscribeProductWithOffer(this@UpgradeVipActivity, it.id, FeatureFlags.getOfferToken())
                    }
                } else
                    billingManager.purchaseProduct(this@UpgradeVipActivity, it.id)
            }
        }
        packagesView.adapter = packageAdapter
        packagesView.layoutManager = LinearLayoutManager(this)
        packagesView.addItemDecoration(
            GridSpacingDecoration(
                1,
                resources.getDimensionPixelOffset(R.dimen.padding_material)
            )
        )
    }

    private fun loadPackages(): List<VipPackage> {
        val packages = mutableListOf<VipPackage>()
        try {
            // id, title, price, type and icon are required, while discount and alert default to
            // "". A malformed entry throws JSONException, which ends the loop but keeps the
            // packages parsed before it.
            val packagesArray = JSONArray(AppConfig.instance.packageVip)
            for (index in 0 until packagesArray.length()) {
                val packageItem = packagesArray.getJSONObject(index)
                val id = packageItem.getString("id")
                val title = packageItem.getString("title")
                val price = packageItem.getString("price")
                val discount =
                    if (packageItem.has("discount")) packageItem.getString("discount") else ""
                val type = packageItem.getString("type")
                val alert = if (packageItem.has("alert")) packageItem.getString("alert") else ""
                val icon = packageItem.getString("icon")
                // Keeps only unowned "sub" or "lifetime" entries; other types are dropped. For
                // example, with a "sub" entry "a" and a "lifetime" entry "b" already bought, only
                // "a" is listed.
                if ((type == "sub" && !billingManager.isSubscribed(id)) || (type == "lifetime" && !billingManager.isPurchasedLifetime(id))
                )
                    packages.add(VipPackage(id, title, price, discount, type, alert, icon))
            }
        } catch (jsonException: JSONException) {
            ErrorLogger.recordException(jsonException)
        }
        return packages
    }

    private fun initToolbar() {
        with(toolbar) {
            setNavigationOnClickListener { onBackPressed() }
            inflateMenu(R.menu.menu_upgrade_vip)
            // Returns false for every item, reporting the click as not consumed; only the restore
            // item opens the restore dialog.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.restore) {
                    showRestoreVipDialog(this@UpgradeVipActivity)
                }
                false
            }
        }
    }

    companion object {
        fun startUpgradeVip(context: Context) {
            Intent(context, UpgradeVipActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }
}
