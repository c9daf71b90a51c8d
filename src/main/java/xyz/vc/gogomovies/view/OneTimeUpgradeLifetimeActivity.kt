/*
 * Shows a timed lifetime-upgrade offer. onCreate registers the billing listener and fills the
 * discount text, preferring store prices from BillingManager and falling back to the JSON offer
 * config. The buy button starts a purchase of the configured product; success closes the screen
 * and an error shows a toast. A countdown runs only while the screen is resumed and resumes from
 * the stored remaining time, closing the activity when it reaches zero, with timeLeftMillis
 * starting at two minutes (120000 ms).
 */
package xyz.vc.gogomovies.view

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.methuselah.R

import org.json.JSONObject

import unnamed.AppConfig
import unnamed.BillingManager
import unnamed.PackDiscount
import unnamed.PurchaseDetails
import com.methuselah.R.id as ViewIds

class OneTimeUpgradeLifetimeActivity : BaseActivity() {

    private inner class BillingListener : BillingManager.PurchaseListener {
        /**
         * Every error shows the same toast; code and error are ignored and the screen stays open.
         */
        override fun onError(code: Int, error: Throwable?) {
            Toast.makeText(this@OneTimeUpgradeLifetimeActivity, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show()
        }

        override fun onPurchased(productId: String?, details: PurchaseDetails?) {
            finish()
        }
    }

    private val billingListener = BillingListener()

    private val billingManager by lazy { BillingManager.getInstance(this) }

    // Offer data comes from a JSON config string
    private val packDiscount by lazy {
        // Expects string fields id, discount, price and price_discount; getString throws if one is
        // missing, and onCreate always reads discount.
        val packDiscountStr = AppConfig.instance.packDiscount
        val jsonObject = JSONObject(packDiscountStr)
        PackDiscount(jsonObject.getString("id"), jsonObject.getString("discount"), jsonObject.getString("price"), jsonObject.getString("price_discount"))
    }

    /**
     * Held so pause and destroy can stop the running timer.
     */
    private var countDownTimer: CountDownTimer? = null

    // Remaining offer time, kept across pause and resume
    private var timeLeftMillis = 2 * 60 * 1_000L

    /**
     * Buys the product named by the config's id; the outcome comes back through billingListener.
     */
    fun buyNow(view: View) {
        billingManager.purchaseProduct(this@OneTimeUpgradeLifetimeActivity, packDiscount.id)
    }

    fun cancel(view: View) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        billingManager.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_time_offer)
        registerBillingListener()
        buildDiscountText().apply {
            findViewById<TextView>(ViewIds.descDiscount).text = this
        }
    }

    override fun onDestroy() {
        // Stops a pending onFinish and unhooks the listener so the manager no longer calls into
        // this activity.
        countDownTimer?.cancel()
        billingManager.removeListener(billingListener)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // timeLeftMillis keeps the last tick's value, so onResume continues from there instead of
        // restarting at two minutes.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // A fresh timer is built on every resume, ticking each second.
        object : CountDownTimer(timeLeftMillis, 1_000) {
            override fun onFinish() {
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {
                timeLeftMillis = millisUntilFinished
                millisUntilFinished.apply {
                    // For example, 95000 ms gives minute 1 and sec 35, shown as "01 : 35".
                    val minute = this / 1000 / 60
                    val sec = this / 1000 % 60
                    val timeTxt = "0$minute : ${if (sec < 10L) "0$sec" else sec}"
                    findViewById<TextView>(ViewIds.countdown).text = timeTxt
                }
            }
        }.apply {
            countDownTimer = this
            start()
        }

    }

    /**
     * The discounted price comes from the "lifetime_discount" listing and the full price from
     * "lifetime", each falling back to the config value when the listing is null, then fills the
     * template's placeholders.
     */
    private fun buildDiscountText() = billingManager.getPurchaseListingDetails("lifetime_discount").let { if (it != null) it.price else packDiscount.priceDiscount }.let { priceDiscount ->
        billingManager.getPurchaseListingDetails("lifetime").let { if (it != null) it.price else packDiscount.price }.let { price ->
            getString(R.string.text_discount_raw)
                    .replace("{price_discount}", priceDiscount, false)
                    .replace("{discount}", packDiscount.discount, false)
                    .replace("{price}", price, false)
                    .let { txt ->
                        SpannableString(txt)
                                .apply {
                                    // Spans are placed at the first occurrence of each price in
                                    // the finished text: bold on the discounted price, italic on
                                    // the full one.
                                    setSpan(StyleSpan(Typeface.BOLD), txt.indexOf(priceDiscount), txt.indexOf(priceDiscount) + priceDiscount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    setSpan(StyleSpan(Typeface.ITALIC), txt.indexOf(price), txt.indexOf(price) + price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                    }
        }
    }

    private fun registerBillingListener() {
        billingManager.addListener(billingListener)
    }
}
