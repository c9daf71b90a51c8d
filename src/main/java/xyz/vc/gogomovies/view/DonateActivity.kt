/*
 * Lists donation packs and sells them through BillingManager. The packs come from a JSON array in
 * AppConfig's packsDonate, minus any id already bought for lifetime, and tapping a pack starts a
 * purchase for its id. onActivityResult passes billing results to the manager. Its listener then
 * either shows an error toast or rebuilds the list, so a bought pack drops out.
 */
package xyz.vc.gogomovies.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import org.json.JSONArray
import org.json.JSONException
import unnamed.AppConfig
import unnamed.BillingManager
import unnamed.ErrorLogger
import unnamed.GridSpacingDecoration
import unnamed.PackItem
import unnamed.PackageAdapter
import com.methuselah.R.id as ViewIds
import unnamed.PurchaseDetails as v30

class DonateActivity : BaseActivity() {

    private val billingManager by lazy { BillingManager.getInstance(this) }
    /**
     * Created with the activity and registered in onCreate after the list is built. It is an inner
     * class so its callbacks can reach this activity's context, strings and list.
     */
    private val billingListener = BillingListener()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        billingManager.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donate)
        initToolbar()
        initPackageList()
        registerBillingListener()
    }

    fun loadPackages(): List<PackItem> {
        val ret = mutableListOf<PackItem>()

        // A malformed array, or an entry missing any of the four string keys, throws
        // JSONException, which is logged. Entries read before the failure stay and the rest are
        // dropped. Example: if the third of five entries lacks "price", only the first two can be
        // returned.
        try {
            val json = JSONArray(AppConfig.instance.packsDonate)
            val len = json.length()
            for (i in 0 until len) {
                val obj = json.getJSONObject(i)

                val id = obj.getString("id")
                val title = obj.getString("title")
                val price = obj.getString("price")
                val icon = obj.getString("icon")

                // Packages already owned are not offered again
                if (!billingManager.isPurchasedLifetime(id)) {
                    ret.add(PackItem(id, title, price, icon))
                }
            }
        } catch (e: JSONException) {
            ErrorLogger.log(e)
        }

        return ret
    }

    fun registerBillingListener() {
        billingManager.addListener(billingListener)
    }

    fun initPackageList() {
        val list = loadPackages()
        val adapter = PackageAdapter(list)
        adapter.setOnItemClick {
            billingManager.purchaseProduct(this, it.id)
        }

        findViewById<RecyclerView>(ViewIds.packagesView).adapter = adapter
        findViewById<RecyclerView>(ViewIds.packagesView).layoutManager = LinearLayoutManager(this)

        // initPackageList runs again after every purchase, so the earlier spacing decoration is
        // removed first. Otherwise each rebuild would add another one and the gaps would grow.
        if (findViewById<RecyclerView>(ViewIds.packagesView).itemDecorationCount > 0)
            findViewById<RecyclerView>(ViewIds.packagesView).removeItemDecorationAt(0)
        findViewById<RecyclerView>(ViewIds.packagesView).addItemDecoration(GridSpacingDecoration(
                1, resources.getDimensionPixelOffset(R.dimen.padding_material)))
    }

    fun initToolbar() {
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    private inner class BillingListener : BillingManager.PurchaseListener {

        override fun onError(i: Int, e: Throwable) {
            Toast.makeText(this@DonateActivity,
                    getString(R.string.purchase_error),
                    Toast.LENGTH_SHORT).show()
        }

        override fun onPurchased(s: String, v: v30) {
            initPackageList()
        }
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, DonateActivity::class.java))
        }
    }
}
